/*
 * Static helpers for app packages: checking running processes, reading the package name inside an
 * APK file, opening a deep link and starting APK installation. The two launchers build an
 * ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK, which is needed because they start it from the
 * application context rather than an Activity.
 */
package com.meltezo.commonbusiness.utils;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.meltezo.commonbusiness.utils.app.RunningAppProcessService;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;

import java.io.File;
import java.util.List;

public class ApkUtils {
    /**
     * True only above KITKAT when the running-process list is non-empty and, after processes whose
     * name contains the fixed package string are discounted, at most one remains. Example: three
     * processes with two matching gives num 1, so the result is true.
     */
    public static boolean mustUseStat(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            RunningAppProcessService runningAppProcessService=new RunningAppProcessService();
            List<ActivityManager.RunningAppProcessInfo> apps=runningAppProcessService.getRunningApps();
            if (!ObjUtils.isEmpty(apps)){
                int num=apps.size();
                for (ActivityManager.RunningAppProcessInfo ai:apps){
                    if (ai.processName.contains("com.huoguo.browser")){
                        num--;
                    }
                }
                return num<=1;
            }
        }
        return false;
    }

    /**
     * 获得包名
     */
    public static String getPackageName(String filePath) {
        // Reads the archive without installing it; flags 0 asks for no extra data. A missing or
        // unparseable file gives an empty string, not null.
        PackageManager pm = ContextUtil.getContext().getPackageManager();
        PackageInfo info = pm
                .getPackageArchiveInfo(filePath, 0);
        if (info != null) {
            return info.packageName;
        }
        return "";
    }

    /**
     * Returns true once startActivity returns without throwing. Any exception, such as no activity
     * handling the URI, is printed and gives false. An empty packageName lets any matching app
     * take the link.
     */
    public static boolean startAppWithDeepLink(String packageName, String deepLink) {
        boolean isOpen = false;
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (StringUtil.isNotEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.getContext().startActivity(intent);
            isOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }
    /**
     * 安装Apk
     */
    public static void installApk(String filePath){
        // Exceptions are only printed, so the caller gets no signal when the installer does not
        // start.
        try {
            Intent intent = new Intent();
            // 设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
            // 设置intent的category属性
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 设置intent的flags及DATA属性
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            // 通知连接系统去安装Apk
            ContextUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
