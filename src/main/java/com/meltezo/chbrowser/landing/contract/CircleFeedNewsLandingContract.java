/*
 * Declares the view and presenter pair for a news landing page shown in a CommonWebView. The
 * presenter takes the launch bundle, sets the web view's font size and supplies a script string
 * through jsOnLoad. It opens related news from a string map or a category id. It also tracks
 * favourite state, which the view reflects through setTitleState. The view forwards scroll, back
 * press, onPause and onResume to the presenter.
 */
package com.meltezo.chbrowser.landing.contract;

import android.app.Activity;
import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.webview.CommonWebView;

import java.util.Map;

public interface CircleFeedNewsLandingContract {
    interface View extends ICView {

        void setTitle(String title);

        void setTitleState(boolean isFavourite);

        boolean isFinish();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract String jsOnLoad();

        public abstract void initNewsFontSize(CommonWebView webView);

        public abstract void goNewsLandingFromDetail(String categoryId);

        public abstract void openFeedNewsLandingForRecommend(Map<String, String> stringMap);

        public abstract void showCircleView(Activity activity);

        public abstract boolean onBackPress();

        /**
         * 监听页面滚动
         */
        public abstract void onPageScroll();

        public abstract void handlerParams(Bundle bundle);

        public abstract void onPause();

        public abstract void onResume();

        public abstract void onMoreItemClick(int position);

        public abstract void onFavouriteStatusChange(boolean isFavourite);

        public abstract boolean isFavourite();

        /**
         * 请求点赞数据
         */
        public abstract void requestDig();
    }
}
