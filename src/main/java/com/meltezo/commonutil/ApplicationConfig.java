/*
 * Reads manifest meta-data and package info through the global context held by ContextUtil, so
 * ContextUtil.init must run first. Each typed getter re-reads the meta-data bundle on every call.
 * When that bundle cannot be loaded they fall back to "", 0, 0L or false; a missing key returns
 * Bundle's own default. Version code and version name are cached in static fields after the first
 * successful lookup.
 */
package com.meltezo.commonutil;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class ApplicationConfig {

    public static Bundle getMetaData(){
        // Lookup failures are printed and swallowed, so callers get null instead of an exception.
        Bundle mMetaData = null;
        try {
            ApplicationInfo appInfo = ContextUtil.getContext().getPackageManager().getApplicationInfo(ContextUtil.getContext().getPackageName(), PackageManager.GET_META_DATA);
            mMetaData = appInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMetaData;
    }

    public static PackageInfo getPackageInfo(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = ContextUtil.getContext().getPackageManager().getPackageInfo(ContextUtil.getContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getString(String key) {
        Bundle mBundle = getMetaData();
        if (mBundle == null) return "";
        return mBundle.getString(key);
    }

    public static int getInt(String key) {
        Bundle mBundle = getMetaData();
        if (mBundle == null) return 0;
        return mBundle.getInt(key);
    }

    public static long getLong(String key) {
        Bundle mBundle = getMetaData();
        if (mBundle == null) return 0l ;
        return mBundle.getLong(key);
    }

    public static boolean getBoolean(String key) {
        Bundle mBundle = getMetaData();
        if (mBundle == null) return false;
        return mBundle.getBoolean(key);
    }

    private static int sVersionCode = 0;

    public static int getVersionCode(){
        // Only a positive value counts as cached. The -1 stored after a failed lookup is not
        // positive, so every later call retries.
        if (sVersionCode > 0) {
            return sVersionCode;
        }
        PackageInfo packageInfo = getPackageInfo();
        sVersionCode = packageInfo == null ? -1 : packageInfo.versionCode;
        return sVersionCode;
    }

    /**
     * 获取应用版本号
     *
     * @param pkgName 包名
     * @return 版本号
     */
    public static int getPackageVersionCode(String pkgName) {
        try {
            PackageInfo pi = ContextUtil.getContext().getPackageManager().getPackageInfo(pkgName, 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed yields -1 instead of an exception.
            return -1;
        }
    }

    private static String sVersionName = null;

    public static String getVersionName(){
        if (StringUtil.isNotEmpty(sVersionName)) {
            return sVersionName;
        }

        PackageInfo packageInfo = getPackageInfo();
        sVersionName = packageInfo == null ? "1.0.0.0" : packageInfo.versionName;
        return sVersionName;
    }

    /**
     * 获取应用程序名
     *
     * @return 当前应用的名称
     */
    public String getAppName() {
        String mAppName = null;
        PackageManager mPackageManager = ContextUtil.getContext().getPackageManager();
        try {
            ApplicationInfo mAppinfo = mPackageManager.getApplicationInfo(ContextUtil.getPackageName(), 0);
            mAppName = mAppinfo.loadLabel(mPackageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAppName;
    }

    public static String getAndroidId(){
        String mAndroidId = Settings.System.getString(ContextUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty id is normalized to "", so callers never receive null.
        return StringUtil.isEmpty(mAndroidId) ? "" : mAndroidId;
    }
}
