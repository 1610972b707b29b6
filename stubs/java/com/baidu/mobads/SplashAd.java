// Stand-in for the Baidu ad SDK (not served): splash ad; with an ad queued by BdFill.add it shows for 3 s (a click on the container is the ad's click), else fails.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BdFill;

public class SplashAd {
    public SplashAd(Context context, ViewGroup parent, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        if (BdFill.take(adPlaceId, 1).isEmpty()) {
            BdFill.post(() -> listener.onAdFailed("no ad"), 0);
            return;
        }
        parent.setOnClickListener(v -> listener.onAdClick());
        BdFill.post(listener::onAdPresent, 0);
        BdFill.post(listener::onAdDismissed, 3000);
    }
}
