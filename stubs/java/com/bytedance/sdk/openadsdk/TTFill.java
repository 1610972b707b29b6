// Stand-in for Pangle (ByteDance, not served): an ad a test queues with add(); loads hand queued ads to the app, else answer no ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TTFill implements TTDrawFeedAd, TTRewardVideoAd, TTFullScreenVideoAd, TTSplashAd {
    private static final List<TTFill> sQueue = new ArrayList<>();
    private static final long SHOW_MS = 3000;

    /** Code id the ad is for; null fills any code id. */
    public String codeId;
    public String title, desc, iconUrl, source;
    public List<String> images = new ArrayList<>();
    /** imageMode 5: a video ad. interactionType 4: an app download ad. */
    public int imageMode = 3, interactionType = 3;
    /** Video ads: watched to the end (reward earned); clicked while playing. */
    public boolean complete = true, click;
    /** The ad's view (video or splash); a blank one when left null. */
    public View view;
    private Context mContext;
    private AdSlot mSlot;

    /** Queues an ad for the next load of codeId (null: any); returns it for more fields. */
    public static TTFill add(String codeId, String title, String desc, String imageUrl) {
        TTFill ad = new TTFill();
        ad.codeId = codeId;
        ad.title = title;
        ad.desc = desc;
        ad.images.add(imageUrl);
        synchronized (sQueue) {
            sQueue.add(ad);
        }
        return ad;
    }

    static List<TTFill> take(Context context, AdSlot slot) {
        List<TTFill> ads = new ArrayList<>();
        synchronized (sQueue) {
            for (Iterator<TTFill> it = sQueue.iterator(); it.hasNext() && ads.size() < slot.mAdCount; ) {
                TTFill ad = it.next();
                if (ad.codeId == null || ad.codeId.equals(slot.mCodeId)) {
                    it.remove();
                    ad.mContext = context;
                    ad.mSlot = slot;
                    ads.add(ad);
                }
            }
        }
        return ads;
    }

    static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    private static TTImage image(final String url) {
        return new TTImage() {
            @Override
            public boolean isValid() {
                return url != null;
            }

            @Override
            public String getImageUrl() {
                return url;
            }
        };
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        for (String url : images) list.add(image(url));
        return list;
    }

    @Override
    public TTImage getIcon() {
        return image(iconUrl);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public View getAdView() {
        if (view == null) view = new FrameLayout(mContext);
        return view;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View clickView, TTNativeAd.AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), null, null, listener);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           TTNativeAd.AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    /** A click on a click view or creative view is the ad's click; the ad counts as shown. */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, TTNativeAd.AdInteractionListener listener) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClicked(c, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(c -> listener.onAdCreativeClick(c, this));
        post(() -> listener.onAdShow(this), 0);
    }

    private RewardAdInteractionListener mRewardListener;
    private FullScreenVideoAdInteractionListener mFullScreenListener;

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mRewardListener = listener;
    }

    /** Plays nothing: shown, clicked if asked, then ends as complete says. */
    @Override
    public void showRewardVideoAd(Activity activity) {
        post(() -> {
            RewardAdInteractionListener l = mRewardListener;
            l.onAdShow();
            if (click) l.onAdVideoBarClick();
            if (complete) l.onVideoComplete();
            l.onRewardVerify(complete, mSlot.mRewardAmount, mSlot.mRewardName);
            l.onAdClose();
        }, 0);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mFullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        post(() -> {
            FullScreenVideoAdInteractionListener l = mFullScreenListener;
            l.onAdShow();
            if (click) l.onAdVideoBarClick();
            if (complete) l.onVideoComplete();
            else l.onSkippedVideo();
            l.onAdClose();
        }, 0);
    }

    @Override
    public View getSplashView() {
        return getAdView();
    }

    /** The splash view's click is the ad's click; it shows for 3 s. */
    @Override
    public void setSplashInteractionListener(TTSplashAd.AdInteractionListener listener) {
        getAdView().setOnClickListener(v -> listener.onAdClicked(v, interactionType));
        post(() -> listener.onAdShow(view, interactionType), 0);
        post(listener::onAdTimeOver, SHOW_MS);
    }
}
