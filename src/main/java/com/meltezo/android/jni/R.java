package com.meltezo.android.jni;

/**
 * Func: com.meltezo.android.jni.R
 */
public final class R {
    private R() {}
    public static final class string {
        private string() {}

        public static final int app_name = 2131689569;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131755020;

        public static final int AppTheme = 2131755021;
    }
}
