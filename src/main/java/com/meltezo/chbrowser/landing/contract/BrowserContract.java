/*
 * Declares the view and presenter pair for a browser screen that hosts a BrowserFragment and a
 * bottom menu. The view exposes the page title, URL, fragment and scroll state. The presenter
 * handles URLs, the intent bundle, menu jumps and page-finish events, plus a credit flow made of
 * startCountDownAddCredit and tryAddCredit.
 */
package com.meltezo.chbrowser.landing.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.landing.fragment.BrowserFragment;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;

public interface BrowserContract {

    interface View extends ICView {

        String getWebTitle();

        String getUrl();

        void setBottomMenuBanner(String img, String url, String msg);

        BrowserFragment getBrowserFragment();

        boolean isScrollDone();//是否能够开始计时

        void setSignStatus(boolean isSign);

        void refreshBrowser();

        void saveFavorite();

        void hideMenu();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void dealUrl(String url);

        public abstract void dealIntent(Bundle bundle);

        public abstract void menuJump(BottomMenuItemBean item);

        public abstract void onPageFinish();

        public abstract void loadMenuResource();

        public abstract void startCountDownAddCredit();

        public abstract void tryAddCredit();
    }
}
