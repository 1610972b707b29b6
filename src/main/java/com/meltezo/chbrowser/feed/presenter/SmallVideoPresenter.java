/*
 * Drives a small-video feed. Refresh and load-more requests go through SmallVideoManager, and
 * their results, or null on failure, are passed to the view's showFeedList with an append flag.
 * Clicks send video items to the small-video landing screen, and send ad items to a click hit plus
 * the shared ad click handler. fetchAd and NativeAdShow do nothing here.
 */
package com.meltezo.chbrowser.feed.presenter;

import android.view.View;

import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.commonbusiness.helper.AdClickHelper;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.router.landing.LandingRouter;

import java.util.List;

public class SmallVideoPresenter extends BaseFeedPresenter {

    /**
     * Instance obtained from SmallVideoManager.getInstance; the channel set in the constructor is
     * stored on that instance rather than on this presenter.
     */
    private SmallVideoManager mAdsManager;

    public SmallVideoPresenter(ChannelBean channel) {
        super();
        mAdsManager = SmallVideoManager.getInstance();
        mAdsManager.setChannel(channel);
    }

    @Override
    public void refreshData(boolean action) {
        // The base class refresh runs first, then the manager request is made, tagged with the
        // video feed page name.
        super.refreshData(action);

        mAdsManager.refreshData(action,"视频feed页")
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> videoItem) {
                        // Refresh results replace the list (append flag false). A failure still
                        // calls showFeedList, with null. Both callbacks skip the call when the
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
        mAdsManager.loadMoreData("视频feed页")
                .compose(getCView().<List<FeedItem>>untilEvent())
                .subscribe(new CommonSubscriber<List<FeedItem>>() {
                    @Override
                    public void onWebReturnSuccess(List<FeedItem> videoItems) {
                        // Load-more results are appended (flag true), and a failure passes null
                        // with the same flag.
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
        // Empty click payloads are ignored.
        if (ObjUtils.isEmpty(o)) {
            return;
        }
        if (o instanceof VideoItem) {
            // Opens the small-video landing at the item's detail position, then records the click
            // on the item.
            LandingRouter.goSmallVideoLandingActivity(null, ((VideoItem) o).getDetailPos());
            ((VideoItem) o).clickHit();
        }else if(o instanceof BdAdItem){


            // The click hit is sent only when a cached config exists, using its small-video feed
            // ad id. The ad click itself is handled either way.
            ConfigBean configBean = CommonRepository.getInstance().getCacheConfig();
            if(ObjUtils.isNotEmpty(configBean)){
                String adid = configBean.getSmallVideoFeedAdid();
                AdSHit.adDataSmallVideo("click",adid);

            }
            AdClickHelper.clickAd(view,(FeedAdItem) o);

        }
    }

    @Override
    public void fetchAd() {
    }

    @Override
    public void NativeAdShow(List<View> viewList, Object o) {

    }


}
