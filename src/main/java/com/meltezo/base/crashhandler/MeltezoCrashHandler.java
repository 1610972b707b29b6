package com.meltezo.base.crashhandler;

import android.content.Context;

/**
 * Hands every uncaught exception to the installed handler instead of the default one.
 */
public final class MeltezoCrashHandler {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private MeltezoCrashHandler() {
    }

    public static void install(Context context, final ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handler.handlerException(thread, throwable);
            }
        });
    }
}
