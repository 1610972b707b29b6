/*
 * Loads draw-feed ads for TTDrawFeedAdItem entries and attaches them to every waiting item in
 * AdManager's shared map. getAd checks the item, skips it if its UUID is already in mLoadedAds,
 * registers it in the map and subscribes to the shared loader. The response goes to putAd, which
 * assigns ads, marks items loaded, writes them back and sends an update event for each one.
 * destroy empties the UUID list so items can be loaded again.
 */
package com.meltezo.model.data.ad.tt.remote;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;

import io.reactivex.observers.DefaultObserver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DrawFeedTTAdRemoteDataSource {

    private static final String TAG = "TTDrawAd";
    /**
     * UUIDs of items already given an ad or marked loaded; getAd returns early for any UUID found
     * here.
     */
    private List<String> mLoadedAds = new ArrayList<>();

    public DrawFeedTTAdRemoteDataSource() {
    }

    public void getAd(TTDrawFeedAdItem mTTDrawFeedAdItem) {
        if (ObjUtils.isEmpty(mTTDrawFeedAdItem) || ObjUtils.isEmpty(mTTDrawFeedAdItem.getAdInfo()) || ObjUtils.isEmpty(mTTDrawFeedAdItem.getAdInfo().getExt())) {
            return;
        }
        //判断是否已经加载好广告
        boolean isLoad = mLoadedAds.contains(mTTDrawFeedAdItem.getUUID());
        if (isLoad) {
            return;
        }
        String appId = mTTDrawFeedAdItem.getAdInfo().getExt().getAppId();
        String pid = mTTDrawFeedAdItem.getAdInfo().getExt().getPosId();
        int position = mTTDrawFeedAdItem.getPos();
        CLog.d(TAG, "getDrawFeedTTAd load position --> " + position);
        // The item is put into the map before the request, because putAd only fills items it finds
        // in the map.
        AdManager.getInstance().putAdItem(mTTDrawFeedAdItem);
        // Here appId and posId come from the item's own ext data, unlike the feed source, which
        // takes the app ID from the ad config.
        TTDrawFeedAdRemoteDataSource.getInstance().getAd(appId, pid).compose(RxUtil.rxObservableSchedulerHelper()).subscribe(new DefaultObserver<List<TTDrawFeedAd>>() {

            @Override
            public void onNext(List<TTDrawFeedAd> ttDrawFeedAds) {
                putAd(ttDrawFeedAds);
            }

            @Override
            public void onError(Throwable e) {
                // A failed load still calls putAd, with null, which marks every waiting draw item
                // as loaded with no ad entity.
                putAd(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 将穿山甲的draw feed广告 加入广告队列中
     *
     * @param list 广告entity
     */
    private void putAd(List<TTDrawFeedAd> list) {
        // Fills every waiting draw item in the map, not only the one requested, taking ads from
        // the front of the list in map order. Once a non-null list runs out, the remaining items
        // keep waiting for a later response.
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        // Casting to AbstractMap makes keySet() resolve to the Map-level method, which returns a
        // plain Set instead of ConcurrentHashMap's KeySetView signature.
        Set<String> keySet = ((AbstractMap<String, IAd>) mPosAdMap).keySet();
        for (String key : keySet) {
            IAd iAd = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(iAd) && iAd instanceof TTDrawFeedAdItem) {
                TTDrawFeedAdItem ttAdItem = (TTDrawFeedAdItem) iAd;
                if (ttAdItem.getAdEntity() == null && !ttAdItem.isLoadAdSuccess()) {
                    if (list != null && list.isEmpty()) {
                        break;
                    }
                    if (ObjUtils.isNotEmpty(list)) {
                        //删除已添加的
                        if (mLoadedAds.contains(ttAdItem.getUUID())) {
                            mLoadedAds.remove(ttAdItem.getUUID());
                        }
                        TTDrawFeedAd ttFeedAd = list.remove(0);
                        CLog.d(TAG, "TT ad size : " + TTFeedAdRemoteDataSource.getInstance().getListSize(ttAdItem.getAdInfo().getExt().getPosId()));
                        ttAdItem.setAdEntity(ttFeedAd);
                    }
                    //置成已加载广告
                    mLoadedAds.add(ttAdItem.getUUID());
                    // Reached with or without an entity: after an error, each waiting item gets
                    // the success flag and its UUID recorded, so getAd will not request for it
                    // again until destroy.
                    ttAdItem.setLoadAdSuccess();
                    CLog.d(TAG, "get TT ad putAd ++ : " + mLoadedAds.contains(ttAdItem.getUUID()));
                    AdManager.getInstance().putAdItem(ttAdItem);
                    FeedManager.sendFeedEvent("com.huoguo.browser.AD_SMALL_VIDEO_DETAIL_UPDATE_ACTION", ttAdItem);
                }

            }

        }

    }

    public void destroy() {
        mLoadedAds.clear();
    }

}
