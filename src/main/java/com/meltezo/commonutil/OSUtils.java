package com.meltezo.commonutil;

import android.os.Build;

/**
 * 系统类型判断
 */
public class OSUtils {

    /**
     * 魅族 Flyme: its display id (ro.build.display.id) names Flyme.
     */
    public static boolean isFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
