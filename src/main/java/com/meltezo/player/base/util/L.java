/*
 * Static logging helpers that pass messages to android.util.Log under one fixed tag, but only
 * while the shared debug flag is on.
 */
package com.meltezo.player.base.util;

import android.util.Log;

public class L {
    private static final String TAG = "MelteZoPlayer";
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean isDebug = false;

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void e(String msg, Exception e) {
        if (isDebug)
            Log.e(TAG, msg, e);
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void setDebug(boolean isDebug) {
        L.isDebug = isDebug;
    }

}
