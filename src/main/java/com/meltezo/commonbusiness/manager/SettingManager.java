/*
 * Static helpers that decide whether to prompt for usage-stats access and that open the system
 * usage-access screen. isShowDownloadSetting is true only when that screen resolves, the
 * usage-stats query comes back empty, and the OS is not Flyme.
 */
package com.meltezo.commonbusiness.manager;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.OSUtils;

import java.util.List;

public class SettingManager {

    /**
     * 闲赚是否展示去下载权限页面
     */
    public static boolean isShowDownloadSetting() {
        return hasUsageStatsOption() && !isSwitchOn() && !OSUtils.isFlymeOS();
    }

    public static boolean hasUsageStatsOption() {
        boolean hasActivity = false;
        // Below KitKat the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PackageManager packageManager = ContextUtil.getContext().getPackageManager();
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // MATCH_DEFAULT_ONLY counts only activities that accept an implicit start like the one
            // startUsageStats sends.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                hasActivity = true;
            }
        }
        return hasActivity;
    }

    public static boolean isSwitchOn() {
        boolean isOpen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            long ts = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) ContextUtil.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
            // 低版本系统上没有该服务
            if (usageStatsManager != null) {
                // Asks for all stats from time 0 to now; a non-empty answer counts as access
                // granted, and null or empty counts as off.
                List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
                isOpen = !(queryUsageStats == null || queryUsageStats.isEmpty());
            }
        }
        return isOpen;
    }

    public static void startUsageStats() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // NEW_TASK is needed because the ContextUtil context may not be an Activity; the
            // resolveActivity check skips the start when nothing handles the action.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(ContextUtil.getContext().getPackageManager()) != null) {
                ContextUtil.getContext().startActivity(intent);
            }
        }
    }
}
