/*
 * Loads template ad views for video-channel items, using each item's own channel app id and
 * position id, and spreads the returned batch over video-channel GdtTemplateAdItems in the shared
 * AdManager map. getFeedVideoGdtTemplateAd requests a full-width, auto-height view through
 * GdtTemplateAdRemoteDataSource. putAdView attaches views, records UUIDs in mLoadedAds, marks
 * items loaded and broadcasts a video update action instead of the feed position update. Requests
 * are not gated by mLoadedAds, destroy only clears that record, and the other interface methods do
 * nothing.
 */
package com.meltezo.model.data.ad.gdt.remote;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.data.ad.gdt.GdtAdDataSource;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedVideoGdtAdRemoteDataSource implements GdtAdDataSource {
    private List<String> mLoadedAds = new ArrayList<>();

    @Override
    public void getGdtAd(GdtItem gdtItem) {
    }

    @Override
    public void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {

    }

    @Override
    public void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {
        // A null item is only logged and ignored; nothing is requested for it.
        if (ObjUtils.isEmpty(gdtTemplateAdItem)) {
            CLog.d("adtrace", "getFeedVideoGdtTemplateAd item is null ? "
                    + (ObjUtils.isEmpty(gdtTemplateAdItem) ? "true" : "false"));
            return;
        }
        final int position = gdtTemplateAdItem.getPos();
        CLog.d("adtrace getAd:", "getFeedVideoGdtAd load position --> " + position);
        // Both channel ids must be non-empty, since this overload passes the item's own app id
        // along with its position id.
        if (!StringUtil.isNotEmpty(gdtTemplateAdItem.getChannelAppId())
                || !StringUtil.isNotEmpty(gdtTemplateAdItem.getChannelPosId())) return;
        GdtTemplateAdRemoteDataSource.getInstance()
                .getAd(gdtTemplateAdItem.getChannelAppId(), gdtTemplateAdItem.getChannelPosId()
                        , new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT))
                .compose(RxUtil.rxObservableSchedulerHelper())
                .subscribe(new DefaultObserver<Vector<NativeExpressADView>>() {
                    @Override
                    public void onNext(Vector<NativeExpressADView> nativeExpressADViews) {
                        // position comes from the requesting item and is used only for logging;
                        // the views still go to any eligible item in the map.
                        CLog.d("adtrace getAd:", "getGdtVideo loadSuccess position --> "
                                + position + ", list size : " + ObjUtils.size(nativeExpressADViews));
                        putAdView(nativeExpressADViews);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are treated as an empty batch, so pending items are still marked
                        // successful.
                        putAdView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getFeedVideoAd(GdtVideoItem gdtTemplateAdItem) {

    }

    /**
     * Synchronized so batches are handed out one at a time. Only video-channel template items with
     * no entity are filled, each taking the front view in map iteration order; an item already
     * marked successful is taken only while views remain.
     */
    private synchronized void putAdView(List<NativeExpressADView> adViews) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        CLog.d("adtrace getAd:", "getGdtVideo loadSuccess adMap size  --> " + ObjUtils.size(mPosAdMap));
        for (String key : mPosAdMap.keySet()) {
            IAd feedAdItem = mPosAdMap.get(key);
            CLog.d("adtrace", "getGdtVideo feedAdItem is NULL ? " + ObjUtils.isNotEmpty(feedAdItem) + ", uuid : " + feedAdItem.getUUID());
            if (ObjUtils.isNotEmpty(feedAdItem)
                    && feedAdItem instanceof GdtTemplateAdItem
                    && ((GdtTemplateAdItem) feedAdItem).isVideoChannelAd()) {
                GdtTemplateAdItem adBean = (GdtTemplateAdItem) feedAdItem;
                CLog.d("adtrace", "getGdtVideo adEntity is NULL ? " + ObjUtils.isNotEmpty(adBean.getAdEntity()) + ", uuid : "
                        + adBean.getUUID() + ", pos : " + adBean.getPos());
                // Example: item A is already successful without a view, item B is pending, and the
                // batch holds two views; both get views in iteration order. With an empty batch, A
                // is skipped and B is marked successful without a view.
                if (adBean.getAdEntity() == null
                        && (!adBean.isLoadAdSuccess() || ObjUtils.isNotEmpty(adViews))) {
                    // With views exhausted, the item is still marked successful without an entity;
                    // a later batch with views still fills it.
                    if (ObjUtils.isNotEmpty(adViews)) {
                        if (mLoadedAds.contains(adBean.getUUID())) mLoadedAds.remove(adBean.getUUID());
                        NativeExpressADView adView = adViews.remove(0);
                        adView.setTag(adBean.getUUID());
                        adBean.setAdEntity(adView);
                    }
                    // Because of the remove above, an item passed over earlier and filled now
                    // keeps a single UUID entry.
                    mLoadedAds.add(adBean.getUUID());
                    CLog.d("adtrace", "getGdtVideo ad putAd Video ++ : " + mLoadedAds.contains(adBean.getUUID())
                            + ", uuid : " + adBean.getUUID() + "\uff0c pos : " + adBean.getPos());
                    adBean.setLoadAdSuccess();
                    AdManager.getInstance().putAdItem(adBean);
                    // Listeners for the video channel receive this action rather than the feed
                    // position update used for other items.
                    FeedManager.sendFeedEvent("com.huoguo.browser.AD_VIDEO_UPDATE_ACTION", adBean);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Emptiness is checked first, so destroy on an already empty record does nothing.
        if(ObjUtils.isNotEmpty(mLoadedAds)) mLoadedAds.clear();
    }
}
