// Stand-in for Tencent GDT (not served): an ad a test queues with add(); each load hands queued ads to the app, else answers no ad.
package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GdtFill implements NativeADDataRef, NativeMediaADData {
    private static final List<GdtFill> sQueue = new ArrayList<>();

    /** Position id the ad is for; null fills any position. */
    public String posId;
    public String title, desc, iconUrl, imgUrl;
    public List<String> imgList = new ArrayList<>();
    /** true: an app download ad. patternType 2: a video ad. */
    public boolean app;
    public int patternType = 1, progress, appStatus;
    /** How often the app reported the ad seen and clicked. */
    public int exposures, clicks;
    NativeMediaAD.NativeMediaADListener mAdListener;
    private MediaListener mMediaListener;

    /** Queues an ad for the next load of posId (null: any position); returns it for more fields. */
    public static GdtFill add(String posId, String title, String desc, String imgUrl) {
        GdtFill ad = new GdtFill();
        ad.posId = posId;
        ad.title = title;
        ad.desc = desc;
        ad.imgUrl = imgUrl;
        synchronized (sQueue) {
            sQueue.add(ad);
        }
        return ad;
    }

    /** Takes up to count queued ads for posId. */
    public static List<GdtFill> take(String posId, int count) {
        List<GdtFill> ads = new ArrayList<>();
        synchronized (sQueue) {
            for (Iterator<GdtFill> it = sQueue.iterator(); it.hasNext() && ads.size() < count; ) {
                GdtFill ad = it.next();
                if (ad.posId == null || ad.posId.equals(posId)) {
                    it.remove();
                    ads.add(ad);
                }
            }
        }
        return ads;
    }

    /** Runs r on the main thread after delayMs. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    @Override
    public boolean isAPP() {
        return app;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getAdPatternType() {
        return patternType;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public List<String> getImgList() {
        return imgList;
    }

    @Override
    public void onExposured(View view) {
        exposures++;
        if (mAdListener != null) post(() -> mAdListener.onADExposure(this), 0);
    }

    @Override
    public void onClicked(View view) {
        clicks++;
        if (mAdListener != null) post(() -> mAdListener.onADClicked(this), 0);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getAPPStatus() {
        return appStatus;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    @Override
    public void preLoadVideo() {
        if (mAdListener != null) post(() -> mAdListener.onADVideoLoaded(this), 0);
    }

    @Override
    public boolean isVideoLoaded() {
        return true;
    }

    @Override
    public void stop() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void bindView(MediaView mediaView, boolean useDefaultController) {
    }

    /** Plays nothing: reports the video ready and started. */
    @Override
    public void play() {
        if (mMediaListener != null) post(() -> {
            mMediaListener.onVideoReady(0);
            mMediaListener.onVideoStart();
        }, 0);
    }

    @Override
    public void onScroll(int position, View listView) {
    }
}
