// Stand-in for the Baidu ad SDK (not served): reward video; load() takes an ad queued by BdFill.add (else fails), show() plays it without showing anything.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

import com.baidu.mobad.feeds.BdFill;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;

import java.util.List;

public class RewardVideoAd {
    private final String mAdPlaceId;
    private final RewardVideoAdListener mListener;
    private BdFill mAd;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        mAdPlaceId = adPlaceId;
        mListener = listener;
    }

    public void load() {
        List<BdFill> ads = BdFill.take(mAdPlaceId, 1);
        mAd = ads.isEmpty() ? null : ads.get(0);
        if (mAd == null) BdFill.post(() -> mListener.onAdFailed("no ad"), 0);
        else BdFill.post(mListener::onVideoDownloadSuccess, 0);
    }

    /** Shown, clicked if asked, then closed at the end (complete) or halfway. */
    public void show() {
        final BdFill ad = mAd;
        if (ad == null) return;
        mAd = null;
        BdFill.post(() -> {
            mListener.onAdShow();
            if (ad.click) mListener.onAdClick();
            if (ad.complete) mListener.playCompletion();
            mListener.onAdClose(ad.complete ? 1 : 0.5f);
        }, 0);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setActivityState(IXAdConstants4PDK.ActivityState state) {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdClose(float playScale);

        void onAdClick();

        void onAdFailed(String reason);
    }
}
