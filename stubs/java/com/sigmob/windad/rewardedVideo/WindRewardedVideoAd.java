// Stand-in for Sigmob (not served): reward video; loadAd takes an ad queued by WindFill.add (else a load error), show plays it without showing anything.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindFill;

import java.util.HashMap;
import java.util.Map;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sInstance = new WindRewardedVideoAd();
    private final Map<String, WindFill> mReady = new HashMap<>();
    private WindRewardedVideoAdListener mListener;

    public static WindRewardedVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(WindAdRequest request) {
        final String placementId = WindFill.placementId(request);
        WindFill ad = WindFill.take(request);
        if (ad != null) mReady.put(placementId, ad);
        WindFill.post(() -> {
            if (ad == null) mListener.onVideoAdLoadError(new WindAdError(), placementId);
            else mListener.onVideoAdLoadSuccess(placementId);
        }, 0);
    }

    public boolean isReady(String placementId) {
        return mReady.containsKey(placementId);
    }

    /** Started, clicked if asked, then closed as watched to the end or not. */
    public void show(Activity activity, WindAdRequest request) {
        final String placementId = WindFill.placementId(request);
        final WindFill ad = mReady.remove(placementId);
        if (ad == null) return;
        WindFill.post(() -> {
            mListener.onVideoAdPlayStart(placementId);
            if (ad.click) mListener.onVideoAdClicked(placementId);
            mListener.onVideoAdClosed(new WindRewardInfo(ad.complete), placementId);
        }, 0);
    }
}
