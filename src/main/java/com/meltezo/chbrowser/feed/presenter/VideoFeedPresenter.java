/*
 * Presenter for a channel's video feed: loads pages through VideoManager, routes item clicks to
 * player or ad landings, and fetches one weighted end-of-video ad from either the TT or the GDT
 * SDK. Refresh and load-more differ only in the mode number sent to loadVideoData and in the
 * append flag given to showFeedList. Before navigating, a video click stores the clicked position
 * in the manager and, if that position is the one being played, the playback state in the item.
 * Each video click then sends a sensor event tagged with the channel category.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.gdt.remote.GdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.VideoEndGdtTemplateAdItem;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.model.hit.AdHit;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.player.standard.StandardVideoView;
import com.meltezo.router.landing.LandingRouter;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;
import java.util.Vector;

public class VideoFeedPresenter extends BaseFeedPresenter {

    /**
     * Channel passed to every loadVideoData call and read for the sensor event's category.
     */
    private ChannelBean mChannelBean;

    private boolean isNeedContinue = false;

    public VideoFeedPresenter(ChannelBean channelBean) {
        mChannelBean = channelBean;
    }

    @Override
    public void refreshData(boolean action) {
        super.refreshData(action);

        // Mode sent to loadVideoData: a pull-down refresh (action true) sends 1 and logs a
        // pull-down click, any other refresh sends 2, and load-more sends 0.
        int xila;
        if (action) {
            xila = 1;
            CommonSHit.appClick("视频feed页","下拉");
        } else {
            xila = 2;
        }
        VideoManager.getInstance().loadVideoData(xila, mChannelBean)
                .compose(getCView().<List<FeedItem>>untilEvent())
                .compose(RxUtil.<List<FeedItem>>rxSchedulerHelper())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> videoItem) {
                        // Refresh results replace the list. Both callbacks skip the call when the
                        // view is null by the time the response arrives.
                        if (getCView() != null) {
                            getCView().showFeedList(videoItem, false);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String msg) {
                        if (getCView() != null) {
                            getCView().showFeedList(null, false);
                        }
                    }
                });
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();

        CommonSHit.appClick("视频feed页","上拉");
        // Load-more logs a pull-up click, requests with mode 0, and appends its results (flag
        // true).
        VideoManager.getInstance().loadVideoData(0, mChannelBean)
                .compose(getCView().<List<FeedItem>>untilEvent())
                .compose(RxUtil.<List<FeedItem>>rxSchedulerHelper())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> videoItems) {
                        getCView().showFeedList(videoItems, true);
                    }

                    @Override
                    public void onWebReturnFailure(String msg) {
                        getCView().showFeedList(null, true);
                    }
                });
    }

    @Override
    public void goLanding(View view, int pos, Object o) {
        if (ObjUtils.isEmpty(o))
            return;

        // The position is saved on every video click. The play status is only updated when the
        // clicked position is the one the view is playing: 1 if its player reports playing, 0
        // otherwise. Clicks on other positions leave the item's earlier status untouched.
        if (o instanceof VideoItem) {
            //保存暂停位置
            VideoManager.getInstance().setPlayPosition(pos);

            //是否是点击播放的item
            if (getCView().getVideoView() != null && pos == getCView().getPlayPosition()) {
                StandardVideoView videoView = getCView().getVideoView();

                //判断当前视频是否在播放状态
                if (videoView != null && videoView.getVideoView() != null && videoView.getVideoView().isPlaying()) {
                    ((VideoItem) o).setPlayStatus(1);
                } else {
                    ((VideoItem) o).setPlayStatus(0);
                }
            }
            goVideoPlayerLanding((VideoItem) o);

        } else if (o instanceof GdtTemplateAdItem) {    //点击广告埋点
            // Template ad clicks only send a click hit with the item's position; no navigation
            // happens in this branch.
            AdHit.exposureGdtTemplateForVideoChannel("click", ((GdtTemplateAdItem) o).getPos());

        } else if (o instanceof ApiAdItem) {    //聚合广告跳转
            // API ads are cast to FeedAdItem and handed, with the clicked view, to the inherited
            // goApiAdLanding.
            goApiAdLanding(view,(FeedAdItem) o);
        }
    }

    private void goVideoPlayerLanding(VideoItem item) {
        // Play mode 2 opens the feed news landing with the video URL and logs a video-detail ad
        // hit with "2". Any other mode copies the view's current progress into the item, so it
        // travels with the item to the detail activity, then opens that activity and records the
        // click.
        if (item.getPlayMode() == 2) {
            LandingRouter.goFeedNewsLanding(item.getVideoUrl(), item, true);
            AdSHit.adDataVideoDetail("2");
        } else {
            //传递当前播放进度
            item.setVideoProgress(getCView().getVideoProgress());

            LandingRouter.goVideoDetailActivity(item, true, false);
            item.clickHit();
        }

        // Sent after either branch, so every video item click produces one AppClick event with the
        // channel category and the current time in milliseconds.
        SensorHit.hit("AppClick").put("element_page", "视频tab").put("element_name", "视频")
                .put("category", mChannelBean.getCategory())
                .put("client_time", System.currentTimeMillis())
                .send();
    }

    @Override
    public void fetchAd() {
        //获取广告
        ConfigBean.VideoAd videoAd = AdManager.getInstance().getWeightAd();

        // getWeightAd may return null, in which case no ad is fetched. Type 3 goes to the TT SDK,
        // type 6 to GDT, and any other type is ignored.
        if (videoAd != null) {
            switch (videoAd.getType()) {
                case 3:
                    fetchVideoTT(videoAd);
                    break;
                case 6:
                    fetchVideoGdt(videoAd);
                    break;
            }
        }
    }

    @Override
    public void NativeAdShow(List<View> viewList, Object o) {
        // Only TT native ads are registered. The first view in the list must be a ViewGroup and
        // acts as the container, while the whole list serves as both the clickable views and the
        // creative views.
        if (o instanceof TTNativeAd) {
            ((TTNativeAd) o).registerViewForInteraction((ViewGroup) viewList.get(0), viewList, viewList, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
        }
    }

    /**
     * The holder receives the configured app ID before the native loader is created from it, so
     * these two steps must stay in this order.
     */
    private void fetchVideoTT(ConfigBean.VideoAd config) {
        String codeId = config.getAdId();
        String appId = config.getAppId();
        //设置TTAdManager的appId
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);

        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(ContextUtil.getContext()).createAdNative(ContextUtil.getContext());

        // Requests a native ad of type 2 for the configured code ID, with deep-link support and an
        // accepted image size of 640 by 320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setNativeAdType(2)
                .setImageAcceptedSize(640, 320)
                .build();

        // Errors are only logged. On success, only the first ad is rendered as the video-end ad,
        // and only if the list is non-empty and that ad is non-null.
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                CLog.e("message" + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    getCView().renderVideoEndAd(list.get(0));
                }
            }
        });
    }

    private void fetchVideoGdt(ConfigBean.VideoAd config) {
        String appId = config.getAppId();
        String pos1Id = config.getAdId();
        // Loads template ad views for the config's app and position IDs, bound to the view's
        // lifecycle.
        GdtTemplateAdRemoteDataSource.getInstance()
                .getAd(appId, pos1Id)
                .compose(getCView().<Vector<NativeExpressADView>>untilEvent())
                .subscribe(new CDefaultObserver<Vector<NativeExpressADView>>() {
                    @Override
                    public void onNext(Vector<NativeExpressADView> nativeExpressADViews) {
                        if (ObjUtils.isNotEmpty(nativeExpressADViews)) {
                            // Takes the first view out of the vector, wraps it in an item
                            // registered with AdManager, and tags the view with that item's UUID
                            // before rendering, which links the view to the stored item. An empty
                            // result renders nothing.
                            NativeExpressADView adView = nativeExpressADViews.remove(0);
                            VideoEndGdtTemplateAdItem item = new VideoEndGdtTemplateAdItem(adView);
                            AdManager.getInstance().putAdItem(item);
                            adView.setTag(item.getUUID());

                            getCView().renderVideoEndAd(item);
                        }
                    }
                });
    }
}
