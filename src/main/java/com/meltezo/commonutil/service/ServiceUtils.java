package com.meltezo.commonutil.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.meltezo.commonutil.ContextUtil;

public class ServiceUtils {

    public static void startService(Class<?> cls) {
        ContextUtil.getContext().startService(new Intent(ContextUtil.getContext(), cls));
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public static void startService(Class<?> cls, Bundle extras) {
        ContextUtil.getContext().startService(new Intent(ContextUtil.getContext(), cls).putExtras(extras));
    }

    /**
     * From Android 8.0 a service running while the app is in the background must go foreground.
     */
    public static boolean needMakeServiceForeground(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ContextUtil.isIsAppOnForeground();
    }
}
