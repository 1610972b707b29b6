/*
 * Listens for package added or replaced broadcasts on behalf of one ad, whose id is given at
 * construction, and ties the installed app to that ad's download record. The record is fetched
 * from GdtAdRepository by that id on every broadcast, and only records that carry credit go
 * further. If the record already holds a usable package name, it must match the broadcast's
 * package. Otherwise the broadcast's package is written into the record and stored back. Matched
 * or updated records start AppActivateService and fire the install hit and report.
 * isInstalledPackageInGDTPackages checks whether any apk file in an external download directory
 * declares a given package name.
 */
package com.meltezo.chbrowser.landing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.meltezo.chbrowser.landing.hit.Hit;
import com.meltezo.commonbusiness.service.AppActivateService;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.DownloadedAppBean;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;

import java.io.File;
import java.io.FileFilter;

public class AppInstallReceiver extends BroadcastReceiver {

    /**
     * Ad id used to look up the download record; it stays 0 when the no-argument constructor is
     * used.
     */
    private int mInstallAdId;

    public AppInstallReceiver() {
    }

    public AppInstallReceiver(int adId) {
        mInstallAdId = adId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Fetched afresh on each broadcast, so a package name stored back by an earlier broadcast
        // is seen here.
        final DownloadedAppBean downloadedAppBean = GdtAdRepository.getInstance().getDownloadedAppBeanByAdId(mInstallAdId);
        // Nothing happens unless a record exists for the id, it has credit, and the action is
        // non-empty.
        if (downloadedAppBean != null && downloadedAppBean.isHasCredit() && !StringUtil.isEmpty(action)) {
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REPLACED:
                    // Package broadcasts carry a package: URI, so its scheme-specific part is the
                    // package name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    CLog.d("leownnn", "##== 广播接收，安装或更新应用， 包名：", packageName);

                    // A stored name counts as usable only if it is non-empty and not the
                    // "get_no_package_name" marker.
                    if (StringUtil.isNotEmpty(downloadedAppBean.getPackageName())          // 有包名
                            && !StringUtil.equals(downloadedAppBean.getPackageName(), "get_no_package_name")) {
                        if (StringUtil.equals(downloadedAppBean.getPackageName(), packageName)) {    // 包名匹配成功
                            AppActivateService.start(mInstallAdId);
                            CLog.d("leownnn", "##== 有包名 安装或替换 包名匹配成功：", packageName);
                        } else {    // 包名与包名不匹配
                            CLog.d("leownnn", "##== 有包名 安装或替换 包名与包名不匹配：", downloadedAppBean.getPackageName());
                            // Leaves the switch at once, so installing a different app leaves the
                            // record untouched and starts nothing.
                            break;
                        }
                    } else if (downloadedAppBean.getSource() == 1 && isInstalledPackageInGDTPackages(packageName)) {
                        downloadedAppBean.setPackageName(packageName);
                        // Stored back so later broadcasts and the activation service see the
                        // adopted package name.
                        GdtAdRepository.getInstance().replaceDownloadAppBean(mInstallAdId, downloadedAppBean);
                        AppActivateService.start(mInstallAdId);
                        CLog.d("leownnn", "##== 广点通（无包名） 安装或替换， 设置包名: ", packageName);
                    } else {    // 无包名
                        downloadedAppBean.setPackageName(packageName);
                        GdtAdRepository.getInstance().replaceDownloadAppBean(mInstallAdId, downloadedAppBean);
                        AppActivateService.start(mInstallAdId);
                        CLog.d("leownnn", "##== 无包名 安装或替换， 设置包名：", packageName);
                    }

                    // 上报安装完成
                    Hit.hitDownloadAd(downloadedAppBean.getFromPage(), "install_finish", downloadedAppBean.getAdPosition()
                            , downloadedAppBean.isHasCredit(), downloadedAppBean.getSource(), downloadedAppBean.getAdId());
                    // The install report runs after every branch except a package name
                    // mismatch.
                    AdRepository.getInstance().adReported(downloadedAppBean.getHitInstalledUrl(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断应用包名在GDTPackages目录下是否存在
     */
    public static boolean isInstalledPackageInGDTPackages(String packageName) {
        // Null, empty or whitespace-only names return false without touching storage.
        if (!StringUtil.isSpace(packageName)) {
            String gdtPackagesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "GDTDOWNLOAD" + File.separator + "apk";
            File gdtPackagesFile = new File(gdtPackagesDir);
            // listFiles returns null if the directory is missing or cannot be listed; the filter
            // keeps only paths ending in .apk.
            File[] packages = gdtPackagesFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getAbsolutePath().endsWith(".apk");
                }
            });

            if (!ObjUtils.isEmpty(packages)) {
                for (File file : packages) {
                    // Reads the package name declared inside each apk and returns true at the
                    // first match.
                    if (packageName.equals(ApkUtils.getPackageName(file.getAbsolutePath())))
                        return true;
                }
            }
        }

        return false;
    }
}
