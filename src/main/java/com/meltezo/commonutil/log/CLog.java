package com.meltezo.commonutil.log;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * App log. Lines reach logcat only after init(true). Several messages after the tag are joined
 * with spaces, and a Throwable among them is written with its stack trace.
 */
public class CLog {
    private static final String TAG = "CLog";
    private static boolean sDebug;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static void d(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void i(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void w(String tag, Object... msgs) {
        log(Log.WARN, tag, msgs);
    }

    public static void e(Object msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    public static void a(String tag, Object... msgs) {
        log(Log.ASSERT, tag, msgs);
    }

    /**
     * Logs the error and hands it to the crash reporter whether or not logging is on. The message
     * and the labels (e.g. "Recycler_bug") go with it as the reported exception's message.
     */
    public static void reportError(Throwable e, String tag, String msg, String... labels) {
        StringBuilder text = new StringBuilder(tag + ": " + msg);
        for (String label : labels) {
            text.append(' ').append(label);
        }
        log(Log.ERROR, tag, text, e);
        CrashReport.postCatchedException(new Exception(text.toString(), e));
    }

    private static void log(int priority, String tag, Object... msgs) {
        if (sDebug) {
            Log.println(priority, tag, join(msgs));
        }
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : msg);
        }
        return sb.toString();
    }
}
