/*
 * Declares the view and presenter pair for a video detail page that plays a VideoItem and shows
 * comments, a list of more videos and several kinds of ads. The presenter loads its item from the
 * bundle and reacts to playback, full screen, favourite and lifecycle events. It fetches ads and
 * the more list. Results come back through the View as native video items, a Vector of express ad
 * views, an H5 url or a list of AdInfoBean, matching the source that served them.
 */
package com.meltezo.chbrowser.landing.contract;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.landing.comment.view.CommentView;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailAdItem;
import com.meltezo.model.data.feed.bean.video.VideoDetailApiAdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;
import java.util.Vector;

public interface CircleVideoDetailLandingContract {
    interface View extends ICView {

        /**
         * Takes a plain Object, so the presenter and the view must agree on the runtime type of
         * the end ad item passed here.
         */
        void renderVideoEndAd(Object videoDetailApiAdItem);

        void renderBigAd(VideoDetailAdItem circleBannerAdItems);

        void showCommentView();

        void showCommentViewTop();

        void setCommentNum(int commentNum);

        boolean isPlayerFullScreen();

        CommentView getCommentView();

        void showNativeVideoMoreList(List<VideoItem> obj);

        void showGdtTemplateForMoreList(Vector<NativeExpressADView> adViewVector);

        void showH5VideoMoreList(String url);

        void showApiAdForMoreList(List<AdInfoBean> beanList);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void onDigPause();

        public abstract void onDigResume();

        public abstract void showCircleView(Activity activity);

        public abstract boolean onBackPress();

        public abstract void onFavouriteStatusChange(boolean isFavorite);

        public abstract VideoItem getVideoItem();

        public abstract void handlerBundleParams(Bundle bundle);

        public abstract void onVideoPlay();

        public abstract void onVideoPause();

        public abstract void onExitFullScreen(Activity activity);

        public abstract void onPause();

        public abstract void onResume();

        public abstract void onMoreItemClick(int position);

        public abstract void getVideoMoreList();

        public abstract boolean isFavourite();

        // ad
        public abstract void fetchAd();
        public abstract void fetchEndAd();
        public abstract void fetchAdForMoreList();


        public abstract void onFullScreen();


        /**
         * Receives the screen and view pointers as string arrays plus integer move offsets along x
         * and y. This lets the API ad landing be opened with the touch data that led to it.
         */
        public abstract void goApiAdLanding(VideoDetailApiAdItem videoDetailApiAdItem, String[] screenPointers,
                                            String[] viewPointers,int moveX, int moveY);

        /**
         * The fully qualified android.view.View is needed here because this contract's nested View
         * interface shadows the platform type inside the Presenter.
         */
        public abstract void tTNativeAdShow(List<android.view.View> asList, TTNativeAd tTNativeAd);
    }
}
