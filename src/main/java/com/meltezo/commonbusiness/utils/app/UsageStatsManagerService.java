/*
 * Estimates running and foreground apps from usage statistics instead of process lists. The
 * constructor fetches UsageStatsManager once and throws NoClassDefFoundError when the service is
 * unavailable. getRunningApps returns only apps used in the last ten minutes. getTopRunningPackage
 * sorts that list newest first and returns the first package.
 */
package com.meltezo.commonbusiness.utils.app;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UsageStatsManagerService extends AbstractRunningService<UsageStats> {
    private UsageStatsManager mUsageStatsManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public UsageStatsManagerService() {
        // Throwing here means no instance exists without a manager, so the other methods use
        // mUsageStatsManager without a null check.
        mUsageStatsManager = (UsageStatsManager) ContextUtil.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        if (mUsageStatsManager == null) {
            throw new NoClassDefFoundError();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public List<UsageStats> getRunningApps() {
        // Queries daily buckets over the last 10 minutes: 1000 * 60 * 10 = 600,000 ms before now,
        // and keeps only apps last used within that window.
        long time = System.currentTimeMillis();
        long begin = time - 1000 * 60 * 10;
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, time);
        if (stats == null) {
            return null;
        }
        List<UsageStats> recent = new ArrayList<UsageStats>();
        for (UsageStats usageStats : stats) {
            // A daily bucket can include apps used earlier in the day, so entries last used before
            // begin are dropped; for example, with now at 12:00 begin is 11:50, and an app last
            // used at 11:45 is left out.
            if (usageStats.getLastTimeUsed() >= begin) {
                recent.add(usageStats);
            }
        }
        return recent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getTopRunningPackage() {
        List<UsageStats> runningApps = getRunningApps();
        if (ObjUtils.isEmpty(runningApps)) {
            return "";
        }
        // Sorting changes the fresh list from getRunningApps in place and leaves the most recently
        // used entry at index 0.
        Collections.sort(runningApps, UsageStatsSort.instance);
        UsageStats usageStats = runningApps.get(0);
        return usageStats.getPackageName();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean isHit(UsageStats runningAppProcessInfo, String competition) {
        // Exact match on the stats entry's package name.
        return competition.equals(runningAppProcessInfo.getPackageName());
    }


    /**
     * Orders by last-used time, newest first: for lhs used at 1000 and rhs at 2000 the difference
     * is 1000, which is above 0, so 1 is returned and rhs sorts first.
     */
    private static class UsageStatsSort implements Comparator<UsageStats> {

        /**
         * 以最近使用时间从大到小排序
         */

        public static UsageStatsSort instance = new UsageStatsSort();

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(UsageStats lhs, UsageStats rhs) {
            // Maps the long difference to -1, 0 or 1 rather than casting it to int, because a cast
            // could lose the sign for large gaps.
            long diff = rhs.getLastTimeUsed() - lhs.getLastTimeUsed();
            if (diff == 0) {
                return 0;
            }
            return diff > 0 ? 1 : -1;
        }
    }
}
