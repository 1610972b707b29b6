/*
 * Loads the native library once when the class is first used, then startMonitor asks native code
 * how many processes match a fixed library path. Only when that count is zero or below does it
 * hand the target pid's /proc directory to native monitoring.
 */
package com.meltezo.android.jni;

import android.text.TextUtils;

/**
 * Func: com.meltezo.android.jni.ProcessMonitor
 * Desc：进程监听
 */
public class ProcessMonitor {

    private static final String PROCESS_NAME = "/data/data/com.coohuaclient/lib/libmonitor.so";

    static {
        try {
            // A load failure is only printed, so the later native calls throw instead, and the
            // catch in startMonitor absorbs that.
            System.loadLibrary("monitor-entry");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Desc:启动进程监听
     **/
    public static void startMonitor(int postPid, int apiLevel, String processV) {
        // A zero pid or an empty or null processV returns without touching native code.
        if (postPid != 0 && !TextUtils.isEmpty(processV)) {
            try {
                int ret = equalsProgressNameCount(PROCESS_NAME);
                if (ret <= 0) {
                    // For postPid 1234 the path is /proc/1234, and apiLevel goes across as its
                    // decimal string.
                    String pidPath = "/proc/" + postPid;
                    monitor(String.valueOf(apiLevel), processV, pidPath);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * JNI 获取相同进程名的个数
     */
    private static native int equalsProgressNameCount(String name);

    /**
     * 监听进程
     */
    private static native void monitor(String apiLevel, String processV, String pidPath);


}
