/*
 * Runs the download-style landing page for an ad whose entity is a NativeADDataRef held inside a
 * GdtItem. initAdEntity pulls that entity out of the feed item, and it must run first: every
 * status query returns false while mGdt is null. clickAd hands the click to the entity. If the app
 * is neither downloaded nor installed and a timer exists, it starts polling that copies the
 * entity's progress to the view until status 8 is read.
 */
package com.meltezo.chbrowser.landing.presenter;

import com.meltezo.chbrowser.landing.hit.Hit;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.widget.radius.RadiusTextView;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.concurrent.TimeUnit;

public class GdtAdDownloadLandingPresenter extends AdDownloadLandingPresenter {
    private NativeADDataRef mGdt;

    @Override
    protected void initAdEntity() {
        if (mFeedAdItem instanceof GdtItem) {
            mGdt = ((GdtItem) mFeedAdItem).getAdEntity();
        }
    }

    @Override
    public void clickAd(RadiusTextView textView) {
        if (ObjUtils.isEmpty(mGdt)) return;
        mGdt.onClicked(textView);
        // The timer branch needs mRxTimer, because startDownloadTime posts its polling task on it;
        // without a timer only the click is forwarded.
        if (!isDownloaded() && !isInstalled() && mRxTimer != null) {
            if (!isDownloaded()) {
                startDownloadTime();
            }
            getCView().onDownloadStateChange();
            Hit.hitDownloadAd(mFromPage, "download", mFeedAdItem.getHitPos(), mFeedAdItem.hasAward(), mAdInfoBean.getType(), mAdInfoBean.getId());
        }
    }

    /**
     * 进度定时器，1秒钟更新一次，直到下载完成
     */
    private void startDownloadTime() {
        getCView().setDownloadProgress(0);
        mRxTimer.postInterval(0, 1, TimeUnit.SECONDS, new Runnable() {
            @Override
            public void run() {
                // The finish hit is sent in the same tick in which the timer is destroyed.
                if (isDownloaded()) {
                    Hit.hitDownloadAd(mFromPage, "download_finish", mFeedAdItem.getHitPos(), mFeedAdItem.hasAward(), mAdInfoBean.getType(), mAdInfoBean.getId());
                }
                if (!isDownloaded()) {
                    // Progress is read straight from the entity on each tick; the view was first
                    // set to 0 before polling began.
                    getCView().setDownloadProgress(mGdt.getProgress());
                } else {
                    mRxTimer.onDestroy();
                    getCView().onDownloadStateChange();
                }
            }
        });
    }

    @Override
    public boolean isDownloading() {
        return mGdt != null && mGdt.getAPPStatus() == 4;
    }

    @Override
    public boolean isInstalled() {
        return mGdt != null && mGdt.getAPPStatus() == 1;
    }

    @Override
    public boolean isDownloaded() {
        return mGdt != null && mGdt.getAPPStatus() == 8;
    }
}
