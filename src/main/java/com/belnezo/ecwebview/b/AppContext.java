/*
 * Holds a static application Context and queues runnables on the main looper, even when already on
 * the main thread.
 */
package com.belnezo.ecwebview.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppContext {
    public static Context context;

    /**
     * 切到主线程执行
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
