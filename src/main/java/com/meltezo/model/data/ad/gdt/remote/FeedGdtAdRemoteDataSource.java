/*
 * Loads native GDT ads for feed items and spreads each returned batch over every GdtItem in the
 * shared AdManager map that still has no ad entity. getGdtAd asks GdtAdRemoteDataSource for the
 * item's position id unless the item's UUID is already recorded in mLoadedAds. putAd fills items,
 * records their UUIDs, marks them loaded and posts a feed position update. destroy clears the
 * record so those items can be requested again; the other interface methods do nothing here.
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
import com.qq.e.ads.nativ.NativeADDataRef;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedGdtAdRemoteDataSource implements GdtAdDataSource {
    /**
     * UUIDs of items that putAd has already handled, whether or not an ad entity was attached.
     */
    private List<String> mLoadedAds = new ArrayList<>();

    @Override
    public void getGdtAd(GdtItem gdtItem) {
        // Items missing ad info or its ext section cannot supply a position id, so nothing is
        // requested.
        if (ObjUtils.isEmpty(gdtItem) || ObjUtils.isEmpty(gdtItem.getAdInfo()) || ObjUtils
                .isEmpty(gdtItem.getAdInfo().getExt())) return;
        boolean isLoad = mLoadedAds.contains(gdtItem.getUUID());
        if (!isLoad) {
            String pid = gdtItem.getAdInfo().getExt().getPosId();
            final int position = gdtItem.getPos();
            CLog.d("adtrace getAd:", "getFeedGdtAd load position --> " + position);
            // The result is not tied to this item: putAd hands the batch to whichever empty
            // GdtItems are in the map. A failed request calls putAd with null, so waiting items
            // are still marked loaded, just without an entity.
            GdtAdRemoteDataSource.getInstance().getAd(pid)
                    .compose(RxUtil.rxObservableSchedulerHelper())
                    .subscribe(new DefaultObserver<Vector<NativeADDataRef>>() {
                        @Override
                        public void onNext(Vector<NativeADDataRef> nativeADDataRefs) {
                            putAd(nativeADDataRefs);
                        }

                        @Override
                        public void onError(Throwable e) {
                            putAd(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {

    }

    @Override
    public void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBea) {

    }

    @Override
    public void getFeedVideoAd(GdtVideoItem gdtTemplateAdItem) {

    }

    @Override
    public void destroy() {
        mLoadedAds.clear();
    }

    /**
     * Synchronized so two batches never hand out ads at once. Example: three empty GdtItems and a
     * batch of two. The first two in map iteration order each take the front ad, and the third
     * gets none but is still recorded, marked successful and announced. getGdtAd will not request
     * for that third item again until destroy.
     */
    private synchronized void putAd(List<NativeADDataRef> gdtAdList) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        for (String key : mPosAdMap.keySet()) {
            IAd feedAdItem = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof GdtItem) {
                GdtItem adBean = (GdtItem) feedAdItem;
                if (adBean.getAdEntity() == null) {
                    if (ObjUtils.isNotEmpty(gdtAdList)) {
                        // Removing before the add below keeps a single UUID entry when an item
                        // recorded on an earlier empty pass is filled now.
                        if (mLoadedAds.contains(adBean.getUUID())) mLoadedAds.remove(adBean.getUUID());
                        // remove(0) consumes the emitted Vector itself, so each ad goes to at most
                        // one item.
                        NativeADDataRef gdtAd = gdtAdList.remove(0);
                        CLog.d("adtrace getAdSize :", "gdt ad size : " + GdtAdRemoteDataSource.getInstance().getListSize(adBean.getAdInfo().getExt().getPosId()));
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
