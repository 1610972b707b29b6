/*
 * Tracks whether an ad delivered as an SDK NativeResponse has been downloaded or installed, while
 * the response itself runs the download once its click is handled. Install state comes from the
 * installed-package check. Download state comes from scanning a fixed external-storage folder for
 * APKs whose package matches the ad. After a click that starts a download, a one-second timer
 * polls that folder and refreshes the view until a matching APK appears.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.os.Environment;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.chbrowser.landing.hit.Hit;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.widget.radius.RadiusTextView;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * 百度信息流广告/Banner 下载、落地页
 */

public class BdAdDownloadLandingPresenter extends AdDownloadLandingPresenter {

    /**
     * isDownloaded scans this folder, reading the package name of each file whose path ends in
     * "apk".
     */
    private static final String BD_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.huoguo.browser/files/bddownload/";
    private NativeResponse mBdAd;
    /**
     * Set when the poll timer starts. It is cleared only when the ad is found installed or
     * downloaded.
     */
    private boolean mIsDownloading = false;

    @Override
    protected void initAdEntity() {
        // mBdAd stays null when the item is another type or has no entity, and isInstalled then
        // reports false.
        if (mFeedAdItem instanceof BdAdItem && ((BdAdItem) mFeedAdItem).getAdEntity() != null) {
            mBdAd = ((BdAdItem) mFeedAdItem).getAdEntity();
        }
    }

    @Override
    public boolean isDownloading() {
        return mIsDownloading;
    }

    /**
     * 广告是否安装
     */
    @Override
    public boolean isInstalled() {
        boolean result = (mBdAd != null && CAppUtils.isAppInstalled(mBdAd.getAppPackage()));
        // Once the app is installed the downloading state ends too, so the view no longer shows a
        // download in progress.
        if (result)
            mIsDownloading = false;
        return result;
    }

    /**
     * 广告是否下载完成
     */
    @Override
    public boolean isDownloaded() {
        File[] files = new File(BD_DOWNLOAD_DIR).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getAbsolutePath().endsWith("apk");
            }
        });
        if (!ObjUtils.isEmpty(files)) {
            for (File f : files) {
                // Each APK is parsed for its package name and compared with the ad's. The first
                // match ends the downloading state and returns true.
                String packageName = ApkUtils.getPackageName(f.getAbsolutePath());
                if (packageName.equals(mBdAd.getAppPackage())) {
                    mIsDownloading = false;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void clickAd(RadiusTextView clickView) {
        if (!ObjUtils.isEmpty(mBdAd)) {
            // The click is always passed to the ad response first. The timer and the download stat
            // follow only when the app is neither downloaded nor installed and a timer exists.
            mBdAd.handleClick(clickView);

            if (!isDownloaded()) {
                if (!isInstalled() && mRxTimer != null) {
                    if (!isDownloaded()) {
                        startDownloadTime();
                    }
                    getCView().onDownloadStateChange();

                    Hit.hitDownloadAd(mFromPage, "download", mFeedAdItem.getHitPos(), mFeedAdItem.hasCredit(),
                            mAdInfoBean.getType(), mAdInfoBean.getId());

                }
            }
        }
    }

    /**
     * 开启一个计时器
     */
    private void startDownloadTime() {
        mIsDownloading = true;
        // Fires at once and then every second. Each tick refreshes the view, and the tick that
        // finds the APK records the finish stat and destroys the timer.
        mRxTimer.postInterval(0L, 1L, TimeUnit.SECONDS, new Runnable() {      // 一秒一次
            @Override
            public void run() {
                if (isDownloaded()) {
                    Hit.hitDownloadAd(mFromPage, "download_finish", mFeedAdItem.getHitPos(), mFeedAdItem.hasAward(),
                            mAdInfoBean.getType(), mAdInfoBean.getId());
                }

                getCView().onDownloadStateChange();

                if (isDownloaded()) {
                    mRxTimer.onDestroy();

                }
            }
        });
    }
}
