/*
 * Loads GDT template ad views for feed items and hands each batch to GdtTemplateAdItems in the
 * shared AdManager map that are not video-channel ads. getGdtTemplateAd requests a full-width,
 * auto-height view for the item's position id through GdtTemplateAdRemoteDataSource. putAdView
 * attaches views, records UUIDs in mLoadedAds, marks items loaded and posts a feed position
 * update. A request is issued on every call, with no check against mLoadedAds, and the other
 * interface methods do nothing.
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
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class FeedGdtTemplateAdRemoteDataSource implements GdtAdDataSource {
    private List<String> mLoadedAds = new ArrayList<>();

    @Override
    public void getGdtAd(GdtItem gdtItem) {
    }

    @Override
    public void getGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdItem) {
        // Without ad info and its ext section there is no position id to request with, so the call
        // returns.
        if (ObjUtils.isEmpty(gdtTemplateAdItem) || ObjUtils.isEmpty(gdtTemplateAdItem.getAdInfo()) || ObjUtils
                .isEmpty(gdtTemplateAdItem.getAdInfo().getExt())) return;
        final String pid = gdtTemplateAdItem.getAdInfo().getExt().getPosId();
        final int position = gdtTemplateAdItem.getPos();
        CLog.d("adtrace getAd:", "getFeedGdtAd load position --> " + position);
        GdtTemplateAdRemoteDataSource.getInstance().getAd(pid, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)).compose(RxUtil.rxObservableSchedulerHelper())
              .subscribe(new DefaultObserver<Vector<NativeExpressADView>>() {
                  @Override
                  public void onNext(Vector<NativeExpressADView> nativeExpressADViews) {
                      putAdView(nativeExpressADViews);
                  }

                  @Override
                  public void onError(Throwable e) {
                      // A failed request still runs putAdView, so pending items are marked loaded
                      // with no view.
                      putAdView(null);
                  }

                  @Override
                  public void onComplete() {

                  }
              });
    }

    @Override
    public void getFeedVideoGdtTemplateAd(GdtTemplateAdItem gdtTemplateAdBea) {

    }

    @Override
    public void getFeedVideoAd(GdtVideoItem gdtTemplateAdItem) {

    }

    /**
     * Synchronized so batches are distributed one at a time. Only items with no entity that are
     * not yet marked successful are filled, so an item passed over once stays empty. Example: one
     * view and two pending items gives the view to the first in iteration order. The second is
     * marked successful and is skipped by every later batch.
     */
    private synchronized void putAdView(List<NativeExpressADView> adViews) {
        ConcurrentHashMap<String, IAd> mPosAdMap = AdManager.getInstance().getAdMap();
        for (String key : mPosAdMap.keySet()) {
            IAd feedAdItem = mPosAdMap.get(key);
            if (ObjUtils.isNotEmpty(feedAdItem) && feedAdItem instanceof GdtTemplateAdItem && !((GdtTemplateAdItem) feedAdItem).isVideoChannelAd()) {
                GdtTemplateAdItem adBean = (GdtTemplateAdItem) feedAdItem;
                if (adBean.getAdEntity() == null && !adBean.isLoadAdSuccess()) {
                    if (ObjUtils.isNotEmpty(adViews)) {
                        if(mLoadedAds.contains(adBean.getUUID())) mLoadedAds.remove(adBean.getUUID());
                        NativeExpressADView adView = adViews.remove(0);
                        // Tagging the view with the item's UUID ties the view back to the item it
                        // was assigned to.
                        adView.setTag(adBean.getUUID());
                        adBean.setAdEntity(adView);
                    }
                    // The UUID is recorded whether or not a view was attached above.
                    mLoadedAds.add(adBean.getUUID());
                    CLog.d("adtrace", "get GdtTemplate ad putAd ++ : " + mLoadedAds.contains(adBean.getUUID()));
                    adBean.setLoadAdSuccess();
                    AdManager.getInstance().putAdItem(adBean);
                    FeedManager.sendFeedEvent("feed/FeedPageFragment/ad_pos_update", adBean);
                }

            }
        }

    }

    @Override
    public void destroy() {
        mLoadedAds.clear();
    }
}
