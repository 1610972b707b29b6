/*
 * Loads the ad for one feed slot and attaches it to that slot's ApiAdItem held in AdManager. getAd
 * filters out invalid or already-handled items and requests the item's single ad id through
 * ApiAdRemoteDataSource. On success or failure it hands the outcome to putAd. putAd matches the
 * returned ads against the stored item and marks it loaded. It then writes the item back to
 * AdManager and posts a video-channel or feed event carrying it. mLoadedAds, keyed by feed UUID,
 * is shared between these steps and cleared by destroy.
 */
package com.meltezo.model.data.ad.apiad.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.apiad.ApiAdDataSource;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FeedApiAdRemoteDataSource implements ApiAdDataSource {
    /**
     * UUIDs of feed items whose load has reached putAd; getAd skips any UUID listed here.
     */
    private List<String> mLoadedAds;

    public FeedApiAdRemoteDataSource() {
        mLoadedAds = new ArrayList<>();
    }

    @Override
    public void getAd(ApiAdItem apiAdItem) {
        if (ObjUtils.isEmpty(apiAdItem) || StringUtil.isEmpty(apiAdItem.getAdId()))
            return;

        //检测防止重复load
        boolean isLoad = mLoadedAds.contains(apiAdItem.getUUID());
        // A UUID is added only once a response reaches putAd, so repeat calls made while a request
        // is in flight still send requests.
        if (isLoad) {
            return;
        }

        // position is only logged; the later matching uses the UUID and the ad id.
        int position = apiAdItem.getPos();
        CLog.d("leownnn getAd:", "get ApiAd load position --> " + position);

        List<String> adIds = new ArrayList<>();
        adIds.add(apiAdItem.getAdId());
        ApiAdRemoteDataSource.getInstance().getAd(adIds)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<List<AdInfoBean>>() {
                    @Override
                    public void onWebReturnSuccess(List<AdInfoBean> adInfoBeans) {
                        CLog.d("leownnnnn", "get api ad puttttt : " + ObjUtils.size(adInfoBeans));
                        if (ObjUtils.size(adInfoBeans) > 0) {
                            CLog.d("leownnnnn", "get api ad puttttt : " + ">0");

                        }
                        putAd(adInfoBeans, apiAdItem.getUUID());
                    }

                    @Override
                    public void onWebReturnFailure(String ex) {
                        CLog.d("leownnnnn", "get api ad error : " + ex);
                        // A failed request still goes through putAd with null, so the item is
                        // marked loaded and its event is posted without an entity.
                        putAd(null, apiAdItem.getUUID());
                    }
                });

    }

    private void putAd(List<AdInfoBean> adInfoBeanList, String adFeedId) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        CLog.a("leownnnn", "get Api putAd ---- " + "Adinfo size : " + ObjUtils.size(adInfoBeanList) + ", posAd size : " + mPosAdMap.size());

        IAd ad = AdManager.getInstance().getAdItem(adFeedId);

        if (ObjUtils.isNotEmpty(ad) && ad instanceof ApiAdItem) {

            ApiAdItem adBean = (ApiAdItem) ad;
            //如果加载成功这不用继续匹配，直接等下次刷新调用putAd（）赋值
            if (adBean.getAdEntity() == null && !adBean.isLoadAdSuccess() && ObjUtils.isNotEmpty(adInfoBeanList)) {
                // Walking backwards keeps indices valid after remove(i), and the last entry whose
                // strId equals the ad id wins. For example, ids [7, 9] with ad id 9 attach the
                // entry at index 1 and leave [7].
                for (int i = adInfoBeanList.size() - 1; i >= 0; i--) {

                    AdInfoBean adInfoBean = adInfoBeanList.get(i);
                    CLog.d("leownnnnn ", "------ get ApiAd :" + adBean.getAdId() + ", adInfo id:" + adInfoBean.getId());
                    if (StringUtil.equals(adInfoBean.getStrId(), adBean.getAdId())) {

                        if (mLoadedAds.contains(adBean.getUUID())) {
                            mLoadedAds.remove(adBean.getUUID());
                        }
                        CLog.d("leownnnnn ", "get ApiAd :" + adBean.getAdId() + ", adInfo id:" + adInfoBean.getId());
                        /**
                         * 广告拉取成功
                         * **/
                        adBean.setAdEntity(adInfoBeanList.remove(i));
                        break;
                    }
                }
            }

            // The UUID is recorded even when nothing matched, so getAd will not request this item
            // again until destroy clears the list.
            mLoadedAds.add(adBean.getUUID());

            CLog.d("leownnn", "get Api ad putAd ++ : " + adBean.getAdId() + ", feedId : " + adBean.getUUID());
            /**
             * 更新adMap
             *
             * **/
            adBean.setLoadAdSuccess();
            AdManager.getInstance().putAdItem(adBean);

            /***
             * 通知刷新
             * */
            FeedManager.sendFeedEvent(adBean.isVideoChannelAd() ? "com.huoguo.browser.AD_VIDEO_UPDATE_ACTION" : "feed/FeedPageFragment/ad_pos_update", adBean);
        }
    }

    @Override
    public void destroy() {
        mLoadedAds.clear();
    }
}
