/*
 * Loads native media ads for GdtVideoItems and spreads each batch over every GdtVideoItem in the
 * shared AdManager map that still lacks an entity. getFeedVideoAd asks GdtVideoAdRemoteDataSource
 * with the item's app id and ad id unless its UUID is already in mLoadedAds. putAd attaches ads,
 * records UUIDs, marks items loaded and posts a feed position update. destroy clears the record so
 * handled items can be requested again; the other interface methods do nothing.
 */
package com.meltezo.model.data.ad.gdt.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.ad.gdt.GdtAdDataSource;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.qq.e.ads.nativ.NativeMediaADData;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedVideoGdtNativeAdRemoteDataSource implements GdtAdDataSource {
    private List<String> mLoadedAds = new ArrayList<>();

    @Override
    public void getFeedVideoAd(GdtVideoItem gdtItem) {
        // Only the ad id is checked here; the app id is passed on as it is.
        if (ObjUtils.isEmpty(gdtItem) || ObjUtils.isEmpty(gdtItem.getAdId()))
            return;
        // An item recorded by an earlier putAd, with or without an ad, is not requested again
        // until destroy.
        boolean isLoad = mLoadedAds.contains(gdtItem.getUUID());
        if (!isLoad) {
            String pid = gdtItem.getAdId();
            String appid = gdtItem.getAppId();
            final int position = gdtItem.getPos();
            CLog.d("adtrace getAd:", "getFeedGdtAd load position --> " + position);
            GdtVideoAdRemoteDataSource.getInstance().getAd(appid, pid)
                    .compose(RxUtil.rxObservableSchedulerHelper())
                    .subscribe(new DefaultObserver<Vector<NativeMediaADData>>() {
                        @Override
                        public void onNext(Vector<NativeMediaADData> nativeADDataRefs) {
                            putAd(nativeADDataRefs);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure runs putAd with null, so waiting items are still marked
                            // loaded with no entity.
                            putAd(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void getGdtAd(GdtItem gdtItem) {

    }

    @Override
    public void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {

    }

    @Override
    public void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBea) {

    }

    @Override
    public void destroy() {
        mLoadedAds.clear();
    }

    /**
     * Synchronized so batches are distributed one at a time. There is no isLoadAdSuccess check, so
     * an item left without an ad takes one from the next batch that has any. Example: two empty
     * items and one ad gives the ad to the first in iteration order. The second is still marked
     * successful, recorded and announced.
     */
    private synchronized void putAd(List<NativeMediaADData> gdtAdList) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        for (String key : mPosAdMap.keySet()) {
            IAd feedAdItem = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof GdtVideoItem) {
                GdtVideoItem adBean = (GdtVideoItem) feedAdItem;
                if (adBean.getAdEntity() == null) {
                    if (ObjUtils.isNotEmpty(gdtAdList)) {
                        // Removing before the add below keeps a single UUID entry when an earlier
                        // empty pass already recorded this item.
                        if (mLoadedAds.contains(adBean.getUUID()))
                            mLoadedAds.remove(adBean.getUUID());
                        // remove(0) consumes the emitted Vector, so no ad is given to two items.
                        NativeMediaADData gdtAd = gdtAdList.remove(0);
                        CLog.d("adtrace getAdSize :", "gdt videoad size : " + GdtVideoAdRemoteDataSource.getInstance().getListSize(adBean.getAdId()));
                        adBean.setAdEntity(gdtAd);
                    }
                    mLoadedAds.add(adBean.getUUID());
                    adBean.setLoadAdSuccess();
                    CLog.d("adtrace", "get Gdt ad putAd ++ : " + mLoadedAds.contains(adBean.getUUID()));
                    AdManager.getInstance().putAdItem(adBean);
                    FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", adBean);
                }
            }
        }

    }
}
