// Stand-in for the Baidu ad SDK (not served): an ad a test queues with add(); loads hand queued ads to the app, else fail.
package com.baidu.mobad.feeds;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.a.a.e;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BdFill implements NativeResponse, e {
    private static final List<BdFill> sQueue = new ArrayList<>();

    /** Ad place id the ad is for; null fills any place. */
    public String placeId;
    public String title, desc, iconUrl, imageUrl, brandName, appPackage, adLogoUrl, baiduLogoUrl;
    public List<String> multiPicUrls = new ArrayList<>();
    /** true: an app download ad of appSize bytes. */
    public boolean downloadApp;
    public long appSize;
    /** Reward videos: watched to the end; clicked while playing. */
    public boolean complete = true, click;
    /** How often the app reported the ad seen and clicked. */
    public int exposures, clicks;

    /** Queues an ad for the next load of placeId (null: any); returns it for more fields. */
    public static BdFill add(String placeId, String title, String desc, String imageUrl) {
        BdFill ad = new BdFill();
        ad.placeId = placeId;
        ad.title = title;
        ad.desc = desc;
        ad.imageUrl = imageUrl;
        synchronized (sQueue) {
            sQueue.add(ad);
        }
        return ad;
    }

    /** Takes up to count queued ads for placeId. */
    public static List<BdFill> take(String placeId, int count) {
        List<BdFill> ads = new ArrayList<>();
        synchronized (sQueue) {
            for (Iterator<BdFill> it = sQueue.iterator(); it.hasNext() && ads.size() < count; ) {
                BdFill ad = it.next();
                if (ad.placeId == null || ad.placeId.equals(placeId)) {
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
    public String a() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    @Override
    public boolean isDownloadApp() {
        return downloadApp;
    }

    @Override
    public long getAppSize() {
        return appSize;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    @Override
    public String getBaiduLogoUrl() {
        return baiduLogoUrl;
    }

    @Override
    public void recordImpression(View view) {
        exposures++;
    }

    @Override
    public void handleClick(View view) {
        clicks++;
    }
}
