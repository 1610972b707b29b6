/*
 * Chooses a running-app source by platform level and returns it through the common interface.
 */
package com.meltezo.commonbusiness.utils.app;

import android.os.Build;

import com.meltezo.commonbusiness.utils.ApkUtils;

public class RunningServiceFactory {
    /**
     * Below Lollipop it uses running tasks; from Lollipop on, ApkUtils.mustUseStat selects usage
     * statistics when true and running app processes otherwise.
     */
    public static RunningService createRunningService() {
        AbstractRunningService abstractRunningService;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abstractRunningService = new RunningTaskService();
        } else {
            boolean mustUseStat = ApkUtils.mustUseStat();
            if (mustUseStat) {
                abstractRunningService = new UsageStatsManagerService();
            } else {
                abstractRunningService = new RunningAppProcessService();
            }
        }
        return abstractRunningService;
    }
}
