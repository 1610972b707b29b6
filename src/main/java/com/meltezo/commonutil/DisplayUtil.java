package com.meltezo.commonutil;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算，按 Application 的 DisplayMetrics
 */
public class DisplayUtil {

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 3 gives 30.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The system's status_bar_height dimen; 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources res = ContextUtil.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static DisplayMetrics metrics() {
        return ContextUtil.getResources().getDisplayMetrics();
    }
}
