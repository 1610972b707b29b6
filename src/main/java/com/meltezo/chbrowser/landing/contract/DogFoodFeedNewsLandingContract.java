/*
 * Declares the view and presenter pair for a news page in a CommonWebView tied to
 * DogFoodFeedNewsLandingActivity. The presenter takes the launch bundle, sets the font size and
 * opens recommended news from a string map. It also starts a tip countdown, watches scrolling,
 * fetches its status and routes overridden URLs through jupmOverrideUrl. The view reflects
 * favourite state and the title.
 */
package com.meltezo.chbrowser.landing.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.landing.activity.DogFoodFeedNewsLandingActivity;
import com.meltezo.commonbusiness.webview.CommonWebView;

import java.util.Map;

public interface DogFoodFeedNewsLandingContract {
    interface View extends ICView{

        void setTitleState(boolean isFavourite);

        boolean isFinish();

        void setTitle(String title);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void showCircleView(DogFoodFeedNewsLandingActivity dogFoodFeedNewsLandingActivity);

        public abstract void handlerParams(Bundle bundle);

        public abstract void initNewsFontSize(CommonWebView webView);

        public abstract void openFeedNewsLandingForRecommend(Map<String, String> stringMap);

        public abstract void startCountDownForTip();

        public abstract void onPageScroll();

        public abstract void getDogFoodStatus();

        public abstract void onMoreItemClick(int position);

        public abstract void jupmOverrideUrl(CommonWebView webView, String url);
    }
}
