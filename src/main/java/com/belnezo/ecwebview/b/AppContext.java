package com.belnezo.ecwebview.b;

import android.content.Context;

/**
 * This is null until a ShareImageGenerator is built, and each new one replaces it.
 */
public final class AppContext {
    public static Context context;
}
