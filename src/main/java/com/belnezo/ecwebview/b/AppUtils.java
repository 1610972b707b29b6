/*
 * Static helpers around PackageManager, URL checks and launching a view intent; each swallows its
 * own exceptions and reports failure as false or an empty string.
 */
package com.belnezo.ecwebview.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * <pre>
 *     desc   : App工具类
 * </pre>
 */
public final class AppUtils {

    /**
     * 传入包名查看是否存在此app包名支持以","隔开传入若,存在其中一个为true
     *
     * @param packageName 包名
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isPackageInstalled(final String packageName, Context ctx) {
        // Example: "a.b, c.d" splits on commas, each part is trimmed, and the first installed one
        // returns true; lookup failures count as not installed.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = ctx.getPackageManager();
            String[] packages = packageName.split(",");
            for (String packageinfo : packages) {
                PackageInfo info;
                try {
                    info = pm.getPackageInfo(packageinfo.trim(), 0);
                    if (info != null)
                        return true;
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * 获取App版本信息,如果无法获取则返回空字符串.
     */
    public static String getAppVersion(Context ctx) {
        String version = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            // The result is versionCode, not versionName, as a decimal string; it stays empty when
            // the package lookup fails.
            version = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


    /**
     * 检查URL地址是否正确
     */
    public static boolean isValidUrl(String url) {
        if (null == url){
            return false;
        }
        if (url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://")){
            return true;
        }
        if (url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://")){
            return true;
        }
        return false;
    }

    /**
     * 采用startActivity打开外部url
     */
    public static boolean openUrl(@NonNull String url, Context ctx) {
        boolean result = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-Activity context start the activity; any failure, such as no app
            // handling the URI, returns false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }


}
