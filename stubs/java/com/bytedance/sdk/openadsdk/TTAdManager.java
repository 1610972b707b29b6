// Stand-in for Pangle (ByteDance, not served): makes ad loaders; each load answers with ads queued by TTFill.add, else an error (no ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdManager {

    public void setAppId(String appId) {
    }

    public TTAdNative createAdNative(final Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onFeedAdLoad(new ArrayList<>(ads));
                }, 0);
            }

            @Override
            public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onDrawFeedAdLoad(new ArrayList<>(ads));
                }, 0);
            }

            @Override
            public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onNativeAdLoad(new ArrayList<>(ads));
                }, 0);
            }

            @Override
            public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onRewardVideoAdLoad(ads.get(0));
                }, 0);
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onFullScreenVideoAdLoad(ads.get(0));
                }, 0);
            }

            @Override
            public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
                List<TTFill> ads = TTFill.take(context, slot);
                TTFill.post(() -> {
                    if (ads.isEmpty()) listener.onError(-1, "no ad");
                    else listener.onSplashAdLoad(ads.get(0));
                }, 0);
            }
        };
    }
}
