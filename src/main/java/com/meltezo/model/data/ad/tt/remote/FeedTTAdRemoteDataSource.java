/*
 * Fetches feed ads for TTAdItem entries through the shared loader and spreads each response over
 * the waiting TTAdItems in AdManager's map. getFeedAd checks the item and its UUID against
 * mLoadedAds, then subscribes with the app ID from the ad config and the item's posId. putAd
 * assigns ads in map order, records UUIDs, flags items loaded, writes them back and posts a
 * position-update event. destroy clears the UUID list.
 */
package com.meltezo.model.data.ad.tt.remote;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.ad.tt.TTAdDataSource;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;

import io.reactivex.observers.DefaultObserver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FeedTTAdRemoteDataSource implements TTAdDataSource {


    private static final String TAG = "TTAd";
    /**
     * Guards against repeat requests: getFeedAd ignores any item whose UUID is in this list.
     */
    private List<String> mLoadedAds = new ArrayList<>();

    public FeedTTAdRemoteDataSource() {
    }


    @Override
    public void getFeedAd(TTAdItem mTTAdItem) {
        if (ObjUtils.isEmpty(mTTAdItem) || ObjUtils.isEmpty(mTTAdItem.getAdInfo()) || ObjUtils.isEmpty(mTTAdItem.getAdInfo().getExt())) {
            return;
        }
        //判断是否已经加载好广告
        boolean isLoad = mLoadedAds.contains(mTTAdItem.getUUID());
        if (isLoad) {
            return;
        }
        // The app ID is read from the global ad config rather than from the item, so every feed
        // item shares it; only posId comes from the item.
        String appId = AdRepository.getInstance().getAdConfig().getToutiaoAppId();
        String pid = mTTAdItem.getAdInfo().getExt().getPosId();
        int position = mTTAdItem.getPos();
        CLog.d(TAG, "getFeedTTAd load position --> " + position);
        // The item is not added to the map here, so putAd fills it only if it is already in
        // AdManager's map.
        TTFeedAdRemoteDataSource.getInstance().getAd(appId, pid).compose(RxUtil.rxObservableSchedulerHelper()).subscribe(new DefaultObserver<List<TTFeedAd>>() {

            @Override
            public void onNext(List<TTFeedAd> ttFeedAds) {
                putAd(ttFeedAds);
            }

            @Override
            public void onError(Throwable e) {
                // On error, putAd(null) passes the empty-list check and flags every waiting item
                // as loaded without an entity.
                putAd(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getFeedAdForVideo(TTAdItem ttAdItem) {

    }


    /**
     * 将穿山甲的feed广告 加入广告队列中
     *
     * @param list 广告entity
     */
    private void putAd(List<TTFeedAd> list) {
        // Fills every waiting TTAdItem in the map, not only the one requested, in map order.
        // Example: 2 ads and 3 waiting items means the third item gets no entity and stays
        // waiting for a later response.
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        // The AbstractMap cast binds keySet() to the plain Set-returning signature. Iteration over
        // the concurrent map is weakly consistent, so get may return null for a removed key, which
        // the instanceof test also rejects.
        Set<String> keySet = ((AbstractMap<String, IAd>) mPosAdMap).keySet();
        for (String key : keySet) {
            IAd iAd = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(iAd) && iAd instanceof TTAdItem) {
                TTAdItem ttAdItem = (TTAdItem) iAd;
                if (ttAdItem.getAdEntity() == null && !ttAdItem.isLoadAdSuccess()) {
                    if (list != null && list.isEmpty()) {
                        // No ad left in this response; the item stays waiting.
                        continue;
                    }
                    if (ObjUtils.isNotEmpty(list)) {
                        //删除已添加的
                        if (mLoadedAds.contains(ttAdItem.getUUID())) {
                            // Removing the entry first keeps a single entry for the UUID when it
                            // is added again below.
                            mLoadedAds.remove(ttAdItem.getUUID());
                        }
                        TTFeedAd ttFeedAd = list.remove(0);
                        CLog.d("devlog getAdSize :", "TT ad size : " + TTFeedAdRemoteDataSource.getInstance().getListSize(ttAdItem.getAdInfo().getExt().getPosId()));
                        ttAdItem.setAdEntity(ttFeedAd);
                    }
                    //置成已加载广告
                    mLoadedAds.add(ttAdItem.getUUID());
                    ttAdItem.setLoadAdSuccess();
                    CLog.d("devlog", "get TT ad putAd ++ : " + mLoadedAds.contains(ttAdItem.getUUID()));
                    AdManager.getInstance().putAdItem(ttAdItem);
                    FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", ttAdItem);
                }

            }

        }

    }

    @Override
    public void destroy() {
        mLoadedAds.clear();
    }

}
