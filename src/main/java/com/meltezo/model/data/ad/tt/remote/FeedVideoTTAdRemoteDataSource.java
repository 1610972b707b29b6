/*
 * Loads feed ads for video TTAdItems using the app ID and ad ID carried on the item itself, and
 * fills waiting TTAdItems in AdManager's map from each response. getFeedAdForVideo skips items
 * whose UUID is in mLoadedAds, notes whether a load for the same ad ID is already pending, and
 * subscribes to the shared loader. putAd then hands out ads in map order, flags items loaded,
 * writes them back and posts the position-update event. destroy clears the UUID list.
 */
package com.meltezo.model.data.ad.tt.remote;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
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

/**
 * <p>
 * 穿山甲获取列表/视频广告
 */
public class FeedVideoTTAdRemoteDataSource implements TTAdDataSource {

    private static final String TAG = "TTAd";
    private List<String> mLoadedAds = new ArrayList<>();

    public FeedVideoTTAdRemoteDataSource() {
    }


    @Override
    public void getFeedAd(TTAdItem ttAdItem) {
    }

    @Override
    public void getFeedAdForVideo(TTAdItem ttAdItem) {
        // Only the item's own appId and adId are checked, not its ad info, because both IDs used
        // for the request come from the item.
        if (ObjUtils.isEmpty(ttAdItem) || StringUtil.isEmpty(ttAdItem.getAppId()) || StringUtil.isEmpty(ttAdItem.getAdId())) {
            return;
        }
        // 判断是否已经加载好广告 防止重复加载 UUID用来标识ttAdItem的唯一性
        boolean isLoad = mLoadedAds.contains(ttAdItem.getUUID());
        if (isLoad) {
            return;
        }
        String appId = ttAdItem.getAppId();
        String pid = ttAdItem.getAdId();
        int position = ttAdItem.getPos();
        CLog.d(TAG, "getFeedTTAd load position --> " + position);
        // 获取广告 这里是以TTFeedAd的类型拿到广告数组
        final boolean inFlight = TTFeedAdRemoteDataSource.getInstance().isLoading(pid);
        TTFeedAdRemoteDataSource.getInstance().getAd(appId, pid).compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(new DefaultObserver<List<TTFeedAd>>() {

                    @Override
                    public void onNext(List<TTFeedAd> ttFeedAds) {
                        // An empty list while a batch for this code is in flight leaves the
                        // waiting items for that batch
                        if (inFlight && ObjUtils.isEmpty(ttFeedAds)) {
                            return;
                        }
                        // 将这个广告加入缓存 进行展示
                        putAd(ttFeedAds);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 加载失败 同样标记为已加载
                        putAd(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 将穿山甲的feed广告 加入广告队列中
     *
     * @param list 广告entity
     */
    private void putAd(List<TTFeedAd> list) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        // The AbstractMap cast selects the Set-returning keySet(); keys removed during the walk
        // make get return null, which instanceof rejects.
        Set<String> keySet = ((AbstractMap<String, IAd>) mPosAdMap).keySet();
        for (String key : keySet) {
            IAd iAd = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(iAd) && iAd instanceof TTAdItem) {
                TTAdItem ttAdItem = (TTAdItem) iAd;
                if (ttAdItem.getAdEntity() == null && !ttAdItem.isLoadAdSuccess()) {
                    // Unlike the feed source, there is no empty-list guard here. With two ads and
                    // three waiting items, the first two get entities and the third is still
                    // flagged loaded with none.
                    if (ObjUtils.isNotEmpty(list)) {
                        // 删除已添加的
                        if (mLoadedAds.contains(ttAdItem.getUUID())) {
                            // Clearing an earlier entry first keeps the UUID from being listed
                            // twice after the add below.
                            mLoadedAds.remove(ttAdItem.getUUID());
                        }
                        // 从返回列表中提取广告
                        TTFeedAd ttFeedAd = list.remove(0);
                        CLog.d("devlog getAdSize :", "TT ad size : " + TTFeedAdRemoteDataSource.getInstance().getListSize(ttAdItem.getAdId()));
                        // 对象关联
                        ttAdItem.setAdEntity(ttFeedAd);
                    }
                    // 填充完毕 置成已加载广告
                    mLoadedAds.add(ttAdItem.getUUID());
                    // Once flagged, the item fails the entity-and-flag test above, so later
                    // responses skip it.
                    ttAdItem.setLoadAdSuccess();
                    CLog.d("devlog", "get TT ad putAd ++ : " + mLoadedAds.contains(ttAdItem.getUUID()));
                    // 缓存回写
                    AdManager.getInstance().putAdItem(ttAdItem);
                    // 广告发送事件 通知界面使用广告更新item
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
