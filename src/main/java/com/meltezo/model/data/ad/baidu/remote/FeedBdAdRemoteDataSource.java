/*
 * Asks the shared per-position cache for ads and fills the waiting ad items in the global ad map.
 * getAd and getAdForVideo skip any item whose UUID is already recorded as loaded, subscribe to the
 * cache, and pass the emitted Vector, or null on error, to putAd or putAdForVideo. Those walk each
 * BdAdItem in the ad map that has no ad entity, give it the next ad from the Vector, record its
 * UUID, store it back and post an event. The UUID list keeps an item from being requested twice.
 */
package com.meltezo.model.data.ad.baidu.remote;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.baidu.BdAdDataSource;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedBdAdRemoteDataSource implements BdAdDataSource {
    /**
     * UUIDs of items that already got a result, with or without an ad. getAd and getAdForVideo
     * skip these.
     */
    private List<String> mLoadedAds;
    public FeedBdAdRemoteDataSource() {
        mLoadedAds = new ArrayList<>();
    }

    @Override
    public void getAd(BdAdItem itemBean) {
        // The item, its ad info and its ext part are all required, because the position id is read
        // from ext.
        if (!ObjUtils.isEmpty(itemBean)
                && !ObjUtils.isEmpty(itemBean.getAdInfo())
                && !ObjUtils.isEmpty(itemBean.getAdInfo().getExt())) {
            boolean load = mLoadedAds.contains(itemBean.getUUID());
            if (!load) {
                String pid = itemBean.getAdInfo().getExt().getPosId();
                int position = itemBean.getPos();
                CLog.d("tracer getAd:", "getFeedBdAd load position --> " + position);
                BdAdRemoteDataSource.getInstance()
                        .getAd(pid)
                        .compose(RxUtil.rxObservableSchedulerHelper())
                        .subscribe(new DefaultObserver<Vector<NativeResponse>>() {
                            @Override
                            public void onNext(Vector<NativeResponse> baiduAdList) {
                                // The emitted Vector is the cache's own, so the ads handed out
                                // here are also removed from the cache.
                                putAd(baiduAdList);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error passes null, so the waiting items are still marked
                                // loaded, only without an ad.
                                putAd(null);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    @Override
    public void getAdForVideo(BdAdItem bdAdItem, String appId, String pId) {
        // appId and pId come from the caller rather than from the item's ad info, and the app id
        // also replaces the one held by the cache.
        boolean load = mLoadedAds.contains(bdAdItem.getUUID());
        if(!load){
            int position = bdAdItem.getPos();
            CLog.d("tracer getAd:", "getFeedBdAd load position --> " + position);
            BdAdRemoteDataSource.getInstance()
                    .getAd(appId, pId)
                    .compose(RxUtil.rxObservableSchedulerHelper())
                    .subscribe(new DefaultObserver<Vector<NativeResponse>>() {
                        @Override
                        public void onNext(Vector<NativeResponse> baiduAdList) {
                            //返回广告
                            putAdForVideo(baiduAdList);
                        }

                        @Override
                        public void onError(Throwable e) {
                            putAdForVideo(null);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void destroy() {
        // Only the UUID record is cleared. Items in the ad map that already hold ads keep them.
        mLoadedAds.clear();
    }

    private void putAd(List<NativeResponse> baiduAdList) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        // Every BdAdItem without an ad entity is filled, not only the one that made the request.
        // Each gets one ad, in map iteration order, until the batch runs out: a batch of 2 with 3
        // waiting items leaves the third with no entity.
        for (String key : mPosAdMap.keySet()) {
            IAd feedAdItem = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof BdAdItem) {
                BdAdItem baiduItem = (BdAdItem) feedAdItem;
                if (baiduItem.getAdEntity() == null) {
                    if (ObjUtils.isNotEmpty(baiduAdList)) {
                        if(mLoadedAds.contains(baiduItem.getUUID())){
                            mLoadedAds.remove(baiduItem.getUUID());
                        }
                        // remove(0) takes ads from the front of the shared Vector, so the size
                        // logged after it shows what the cache has left.
                        NativeResponse baiduAd = baiduAdList.remove(0);
                        CLog.d("tracer getAdSize :", "bd ad size : " + BdAdRemoteDataSource.getInstance().getListSize(baiduItem.getAdInfo().getExt().getPosId()));
                        baiduItem.setAdEntity(baiduAd);
                    }
                    // This runs even when no ad was left, so the item is marked loaded and
                    // successful without an entity, and later getAd calls skip it.
                    mLoadedAds.add(baiduItem.getUUID());
                    baiduItem.setLoadAdSuccess();
                    CLog.d("tracer", "get Bd ad putAd ++ : " + mLoadedAds.contains(baiduItem.getUUID()));
                    AdManager.getInstance().putAdItem(baiduItem);
                    // Each filled or marked item is stored back in the ad map and announced by a
                    // feed event.
                    FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", baiduItem);
                }
            }
        }
    }

    private void putAdForVideo(List<NativeResponse> baiduAdList) {
        ConcurrentHashMap<String, IAd> mAdMap = AdManager.getInstance().getAdMap();
        for (String key : mAdMap.keySet()) {
            IAd feedAdItem = mAdMap.get(key);
            if (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof BdAdItem) {
                BdAdItem bdItem = (BdAdItem) feedAdItem;
                // Unlike putAd, items already marked loaded are skipped when there is no ad left
                // to give them.
                if (bdItem.getAdEntity() == null
                        && (!bdItem.isLoadAdSuccess() || ObjUtils.isNotEmpty(baiduAdList))) {
                    if (ObjUtils.isNotEmpty(baiduAdList)) {
                        if(mLoadedAds.contains(bdItem.getUUID())){
                            mLoadedAds.remove(bdItem.getUUID());
                        }
                        NativeResponse ksAd = baiduAdList.remove(0);
                        CLog.d("tracer getAdSize :", "bd ad size : " + BdAdRemoteDataSource.getInstance().getListSize(bdItem.getAdInfo().getExt().getPosId()));
                        bdItem.setAdEntity(ksAd);
                    }
                    mLoadedAds.add(bdItem.getUUID());
                    bdItem.setLoadAdSuccess();
                    CLog.d("tracer", "get Bd ad putAd ++ : " + mLoadedAds.contains(bdItem.getUUID()));
                    AdManager.getInstance().putAdItem(bdItem);
                    // Apart from the skip rule above, this matches putAd except for the event,
                    // which here is the video update action.
                    FeedManager.sendFeedEvent("com.huoguo.browser.AD_VIDEO_UPDATE_ACTION", bdItem);
                }
            }
        }
    }
}
