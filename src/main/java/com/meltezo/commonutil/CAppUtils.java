/*
 * Static helpers that query the package manager and activity manager. They answer whether a
 * service is running, whether an app is installed or in front, which activity is on top, and what
 * the app's signature and debug flag are. Other helpers launch apps by their launcher intent. The
 * launch helpers differ in how they start: from an activity, for a result, or from the application
 * context with the new-task flag. Most methods use ContextUtil's context, so ContextUtil.init must
 * have run.
 */
package com.meltezo.commonutil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.RequiresPermission;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.List;

/**
 * 应用程序辅助类
 *
 */
public class CAppUtils {

    /**
     * @param serviceClassName 服务的全路径:包名.服务类名(外部类名.内部类名)
     * @return 服务如果存在则为true，否则为false
     */
    public static boolean isServiceRunning(String serviceClassName) {
        // Integer.MAX_VALUE is passed as the limit so the running-service list is not cut short.
        // The match is an exact, case-sensitive comparison of the full component class name.
        final ActivityManager activityManager = (ActivityManager)
                ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = null;
        if (activityManager != null) {
            services = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
        }
        if (services != null) {
            for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
                if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断应用是在前台还是后台
     * <p>需添加权限
     * {@code <uses-permission android:name="android.permission.GET_TASKS"/>}</p>
     *
     * @return true: 前台<br>false: 后台
     */
    @RequiresPermission(Manifest.permission.GET_TASKS)
    public static boolean isAppOnForeground() {
        return isAppOnForeground(ContextUtil.getPackageName());
    }

    /**
     * 判断应用程序是否处于前台状态
     * <p>需添加权限</p>
     *
     * @return true 表示处于前台 否则返回false
     */
    @RequiresPermission(Manifest.permission.GET_TASKS)
    public static boolean isAppOnForeground(final String packageName) {
        ActivityManager activityManager = (ActivityManager)
                ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Only the single most recent task is requested. The app counts as in front when that
        // task's top activity belongs to the given package; an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        return tasksInfo.size() > 0 && tasksInfo.get(0).topActivity.getPackageName()
                .equals(packageName);
    }

    /**
     * 得到前台Activity完整类名
     * <p>需添加权限
     * {@code <uses-permission android:name="android.permission.GET_TASKS"/>}</p>
     *
     * @return 类名
     */
    public static String getTopActivityName() {
        ActivityManager am =
                (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Returns null when the activity manager or the task list is unavailable, so callers
            // must handle null.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        return null;
    }


    /**
     * 获取应用签名
     *
     * @return 当前应用签名
     */
    public static String getAppSignature() {
        PackageManager pm = ContextUtil.getContext().getPackageManager();
        try {
            PackageInfo packinfo = pm
                    .getPackageInfo(ContextUtil.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is returned, in the character form produced by
            // toCharsString; any failure yields null.
            return packinfo.signatures[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 传递包名,判断应用是否已安装
     */
    public static boolean isAppInstalled(String packageName) {
        boolean installed;
        try {
            // Existence is decided only by whether getPackageInfo throws NameNotFoundException;
            // the returned info is ignored.
            ContextUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void launchApp(Activity activity, String packageName,int requestcode) {
        final PackageManager packageManager = ContextUtil.getContext().getPackageManager();
        // A package with no launcher entry gives a null intent, and nothing is started.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivityForResult(launchIntent, requestcode);
        }
    }

    public static void launchApp(String packageName) {
        Intent intent = ContextUtil.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if(intent != null){
            // setFlags replaces every flag on the launch intent with the new-task flag alone,
            // which starting from the application context requires.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtil.getContext().startActivity(intent);
        }
    }

    /*packageName 已安装的包名*/
    public static boolean checkAndStartInstalledApp(Activity activity, String packageName) {
        /*初始化返回值*/
        boolean result = false;
        Intent intent;
        PackageManager mPackageManager;
        // Returns true only when the package is installed and has a launch intent. The activity
        // starts the intent itself, so no new-task flag is added.
        if(isAppInstalled(packageName)){
            mPackageManager = ContextUtil.getContext().getPackageManager();
            intent = mPackageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                activity.startActivity(intent);
                result = true;
            }
        }
        return result;
    }

    public static boolean isAppDebug() {
        return isAppDebug(ContextUtil.getPackageName());
    }

    /**
     * 判断App是否是Debug版本
     *
     * @return true: 是<br>false: 否
     */
    public static boolean isAppDebug(String packageName) {
        try {
            PackageManager pm = ContextUtil.getContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            // Reads FLAG_DEBUGGABLE from the installed application info; an unknown package gives
            // false.
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void killCurrentProcess() {
        // Kills this process by its own pid; System.exit(0) follows as a second way to end it.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static Intent getNewTaskIntent(Context context, Intent intent){
        // The intent is left unchanged when the context is an activity. Otherwise its flags are
        // overwritten with the new-task flag. The same intent object is returned either way.
        boolean isActivity = context instanceof Activity;
        if(!isActivity){
            //非Activity的Context启动Activity需要新任务栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void hideKeyboard(Activity context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The decor view's window token is used, so the keyboard is hidden for whichever
                // view in the window has focus.
                imm.hideSoftInputFromWindow(context.getWindow().getDecorView()
                        .getWindowToken(), 0);
            }
        }
    }

    /*返回 true 表示Activity 存活, false 表示不存在或者被销毁*/
    public static boolean isActivityAlive(Activity context) {
        // Only isFinishing is checked; a null activity counts as not alive.
        return context != null && !context.isFinishing();
    }

    public static List<ResolveInfo> getResolveInfos() {
        // The main/launcher intent lists every launcher entry on the device. The list is then
        // sorted in place by display label.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager packageManager = ContextUtil.getContext().getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0);

        Collections.sort(resolveInfoList, new ResolveInfo.DisplayNameComparator(packageManager));

        return resolveInfoList;
    }

}
