/*
 * Drives the download button of an API-delivered ad: a press launches the app if it is installed,
 * installs the saved APK if it is downloaded, and otherwise starts a download. Download state is
 * kept in mDownloadStatus, which the download listener callbacks set, and in mApkPath, which
 * isDownloaded recomputes from the expected file in the configured download folder. Monitor URLs
 * from the ad's extension are reported when a download starts, when it ends and when an install
 * starts. The view is told to refresh on each state change. The other methods read mAdEntity and
 * mAdExt, which only initAdEntity fills.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.net.Uri;
import android.webkit.URLUtil;

import com.meltezo.chbrowser.landing.hit.Hit;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.manager.SettingManager;
import com.meltezo.commonbusiness.service.AppActivateService;
import com.meltezo.commonbusiness.utils.ApkUtils;
import com.meltezo.commonbusiness.view.RedPacketToast;
import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.FileUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdExt;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.widget.radius.RadiusTextView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.io.File;

/**
 * <p>
 * {@link ApiAdItem}
 */
public class BrowserAppAdPresenter extends AdDownloadLandingPresenter {

    /**
     * The three statuses are 16 for none, 17 for downloading and 18 for downloaded. They are only
     * ever tested for equality.
     */
    public static final int DOWNLOAD_NONE_STATUS = 16;
    public static final int DOWNLOAD_ING_STATUS = DOWNLOAD_NONE_STATUS + 1;
    public static final int DOWNLOAD_ED_STATUS = DOWNLOAD_NONE_STATUS + 2;

    private AdInfoBean mAdEntity;
    private AdExt mAdExt;
    private int mDownloadStatus = DOWNLOAD_NONE_STATUS;   //  没有下载的状态
    /**
     * Path of the finished APK, or empty. The completed callback sets it, and each isDownloaded
     * call overwrites it.
     */
    private String mApkPath;

    /**
     * 广告是否正在下载
     */
    @Override
    public boolean isDownloading() {
        return mDownloadStatus == DOWNLOAD_ING_STATUS;
    }

    /**
     * 广告是否安装
     */
    @Override
    public boolean isInstalled() {
        return mAdExt != null && CAppUtils.isAppInstalled(mAdExt.getAppPkgName());
    }

    /**
     * 广告是否下载完成
     */
    @Override
    public boolean isDownloaded() {
        String url = mAdExt != null ? mAdExt.getDownloadUrl() : "";
        String fileName = URLUtil.guessFileName(url, null, null);
        File apkFile = new File(BrowserConfig.getInstance().getDownloadPath(), fileName);
        // isDownloaded has a side effect: it resets mApkPath according to whether the expected
        // file exists, and clickBtnAction then uses that path to install.
        mApkPath = FileUtils.isFileExists(apkFile) ? apkFile.getPath() : "";
        // True when the listener marked the download complete, or when a file with the guessed
        // name is already on disk, for example from an earlier download.
        return mDownloadStatus == DOWNLOAD_ED_STATUS || StringUtil.isNotSpace(mApkPath);
    }

    @Override
    protected void initAdEntity() {
        if (mFeedAdItem instanceof ApiAdItem) {
            mAdEntity = (AdInfoBean) mFeedAdItem.getAdEntity();
            // mAdExt stays null when there is no entity or the entity has no extension.
            mAdExt = mAdEntity != null && mAdEntity.hasExt() ? mAdEntity.getExt() : null;
        }
    }

    /**
     * Does nothing for this ad type; only clickBtnAction acts on a press.
     */
    @Override
    public void clickAd(RadiusTextView clickView) {

    }

    @Override
    public void clickBtnAction(RadiusTextView clickView) {
        if (ObjUtils.isEmpty(mAdEntity) || !mAdEntity.hasExt())
            return;

        // While the download setting screen is due, it is shown instead, and no launch, install,
        // download, credit countdown or click stat happens.
        if (SettingManager.isShowDownloadSetting()) {   // 是否显示设置界面
            showOpenSettings();
        } else {
            AdExt adExt = mAdEntity.getExt();
            // The cases are checked in order: installed, then downloaded, then neither. An
            // installed app is therefore opened even while its APK is still on disk.
            if (CAppUtils.isAppInstalled(adExt.getAppPkgName())) {
                CAppUtils.launchApp(adExt.getAppPkgName());
                if (isHasAward()) {
                    CLog.d("##== package already installed, just start checking");
                    // For award ads the activation service starts for mDownloadAdId. The toast is
                    // wrapped in try/catch so that a failure there does not stop the open stat
                    // below.
                    AppActivateService.start(mDownloadAdId);

                    // 提示用户要玩XX分钟才会激活，才能领取红包
                    try {
                        RedPacketToast.showExternalToast(ContextUtil.getContext(), "体验试玩这个应用一段时间\n即可获得红包");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CLog.d("##== newsItem.hasGift() is false");
                }

                Hit.hitDownloadAd(mFromPage, "open", mFeedAdItem.getHitPos(), mFeedAdItem.hasCredit(),
                        mAdEntity.getType(), mAdEntity.getId());
            } else if (isDownloaded()) {
                // Installs only when a file path is known. A downloaded state that comes from the
                // status alone, with an empty path, does nothing here.
                if (StringUtil.isNotSpace(mApkPath)) {
                    AdRepository.getInstance().adReported(adExt.getStartInstallMonitorUrls(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
                    ApkUtils.installApk(mApkPath);
                }
            } else {
                startDownload();
                getCView().onDownloadStateChange();


                Hit.hitDownloadAd(mFromPage, "download", mFeedAdItem.getHitPos(), mFeedAdItem.hasAward(),
                        mAdEntity.getType(), mAdEntity.getId());
            }

            // The credit countdown and the click stat run in all three cases.
            startCountDownAddCredit();

            CAdHit.clickAd(mAdEntity.getStrId());
        }

    }

    private void startDownload() {
        if (ObjUtils.isEmpty(mAdEntity) || !mAdEntity.hasExt())
            return;

        String downloadUrl = mAdEntity.getExt().getDownloadUrl();
        String realDownloadUrl;

        // 下载地址可能带有真实地址的 url 参数，此时原地址用于上报
        try {
            // For a link that carries url=<real link>, the file comes from the url value, and the
            // outer link, with its fields filled in, is reported.
            Uri uri = Uri.parse(downloadUrl);
            String realUrl = uri.getQueryParameter("url");
            if (StringUtil.isNotEmpty(realUrl)) {
                realDownloadUrl = realUrl;
                String replaceUrl = AdRepository.getReplaceFieldUrl(
                        downloadUrl,
                        getCView().getScreenPoints(),
                        getCView().getViewPointer(),
                        DisplayUtil.getScreenWidth(),
                        DisplayUtil.getScreenHeight());
                AdRepository.getInstance().adReported(replaceUrl);
            } else {
                realDownloadUrl = downloadUrl;
            }
        } catch (Exception e) {
            // If parsing fails, the link is downloaded exactly as given.
            realDownloadUrl = downloadUrl;
        }

        // The name is guessed from the outer link, not the real one, matching the name that
        // isDownloaded looks for.
        String fileName = URLUtil.guessFileName(downloadUrl, null, null);
        AdRepository.getInstance().adReported(mAdEntity.getExt().getStartDownloadMonitorUrls(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());

        DownloadManager.getInstance().startDownload(realDownloadUrl, fileName, new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                // The status becomes downloading only on the first progress callback, not while
                // the task is pending.
                mDownloadStatus = DOWNLOAD_ING_STATUS;
                // Without a length from the server the share is unknown, and 0 is shown.
                int progress = totalBytes > 0 ? (int) (soFarBytes * 1f / totalBytes * 100) : 0;
                // The share is truncated: 2,999 of 10,000 bytes gives 29.99, which becomes 29.
                getCView().setDownloadProgress(progress);
            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Status and path are set before the view refreshes, so the refreshed view sees
                // the downloaded state. Installation then starts at once.
                mDownloadStatus = DOWNLOAD_ED_STATUS;
                mApkPath = task.getPath();
                getCView().setDownloadProgress(100);

                Hit.hitDownloadAd(mFromPage, "download_finish", mFeedAdItem.getHitPos(), mFeedAdItem.hasAward(),
                        mAdEntity.getType(), mAdEntity.getId());

                AdRepository.getInstance().adReported(mAdEntity.getExt().getEndInstallMonitorUrls(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());

                getCView().onDownloadStateChange();

                // If the task reports no path, only the stats and the refresh happen.
                if (StringUtil.isNotSpace(mApkPath)) {

                    if (mAdExt != null) {
                        AdRepository.getInstance().adReported(mAdExt.getStartInstallMonitorUrls(), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
                    }
                    ApkUtils.installApk(mApkPath);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // A failed download returns to the none state, so the next press starts the
                // download again.
                mDownloadStatus = DOWNLOAD_NONE_STATUS;
                getCView().onDownloadStateChange();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
    }
}
