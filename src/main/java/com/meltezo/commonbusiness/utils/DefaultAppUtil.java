/*
 * Detects and changes which app is the system's default web browser. getDefaultBrowserList
 * resolves a browsable http VIEW intent, then keeps each resolved activity whose package holds a
 * preferred-activity filter for http; the two query methods read that list. The other methods
 * start the system app-details screen or the platform resolver so the user can choose a default.
 */
package com.meltezo.commonbusiness.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.log.CLog;

import java.util.ArrayList;
import java.util.List;

public class DefaultAppUtil {

  /**
   * Request codes passed to startActivityForResult, so the caller's onActivityResult can tell
   * which screen returned.
   */
  public static final int SET_DEFAULT_BROWSER_REQUEST_CODE = 10;

  public static final int CLEAR_DEFAULT_BROWSER_REQUEST_CODE = 11;

  /**
   * Returns an empty list, never null, when nothing resolves or the query throws. A package is
   * added once per matching preferred filter, so the same entry can appear more than once.
   */
  public static List<ResolveInfo> getDefaultBrowserList() {
    List<ResolveInfo> resultResolveInfos = new ArrayList<>();
    PackageManager packageManager = ContextUtil.getContext().getPackageManager();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    // The probe only needs an http URL with the browsable category, because kept entries are
    // matched on the http scheme.
    intent.setData(Uri.parse("http://www.sample-host.example"));
    try {
      List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
      if (resolveInfos != null && !resolveInfos.isEmpty()) {
        ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
        ArrayList<ComponentName> activities = new ArrayList<ComponentName>();
        for (ResolveInfo resolveInfo : resolveInfos) {
          String packageName = resolveInfo.activityInfo.packageName;
          // 只检查当前包的首选项
          filters.clear();
          activities.clear();
          packageManager.getPreferredActivities(filters, activities, packageName);
          for (IntentFilter filter : filters) {
            if ((filter.hasCategory(Intent.CATEGORY_BROWSABLE) || filter
                .hasCategory(Intent.CATEGORY_DEFAULT)) && filter.hasDataScheme("http")) {
              resultResolveInfos.add(resolveInfo);
            }
          }
        }
      }
    } catch (Exception e) {
      CLog.d("queryIntentActivities Exception: %s", e.getMessage());
    }
    return resultResolveInfos;
  }

  /**
   * 获取默认浏览器的包名
   */
  public static String findPackageNameOfDefaultBrowser() {
    // Takes the first entry's package, or returns an empty string when the list is empty; the
    // break stops after one element.
    String result = "";
    List<ResolveInfo> resolveInfos = getDefaultBrowserList();
    for (ResolveInfo ri : resolveInfos) {
      result = ri != null ? ri.activityInfo.packageName : "";
      break;
    }
    return result;
  }

  /**
   * 启动指定包名的系统设置
   */
  public static void startAppInfoForPackageName(Activity activity, String packageName, int requestCode) {
    // Opens the system details screen for packageName, where the user can clear that app's
    // defaults. The result comes back under requestCode.
    Intent settingsIntent = new Intent();
    settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
    Uri value = Uri.fromParts("package", packageName, null);
    settingsIntent.setData(value);
    activity.startActivityForResult(settingsIntent, requestCode);
  }

  /**
   * 弹出系统选择器以设置默认浏览器
   */
  public static void sendSetDefaultBrowserRequestIntent() {
    try {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.putExtra("set_browser_congratulation", "set_browser_congratulation");
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setData(Uri.parse("http://www.sample-host.example"));
      // Explicitly targets the platform's internal resolver activity. If it cannot start, or there
      // is no current activity, the exception is only printed.
      intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
      AppManager.getInstance().currentActivity().startActivityForResult(intent, SET_DEFAULT_BROWSER_REQUEST_CODE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 是否是默认浏览器
   */
  public static boolean isDefaultBrowser() {
    boolean isDefault = false;
    List<ResolveInfo> resolveInfos = getDefaultBrowserList();
    // True when this app's own package name is among the packages that hold an http preferred
    // filter.
    String defaultBrowserName = ContextUtil.getPackageName();
    for (ResolveInfo ri : resolveInfos) {
      if(ri.activityInfo != null && defaultBrowserName.equals(ri.activityInfo.packageName)) {
        isDefault = true;
        break;
      }
    }
    return isDefault;
  }

  /**
   * 是否可以设置默认浏览器
   */
  public static boolean isCanSetDefault() {
    // Always true; no device or version check is made.
    return true;
  }

}
