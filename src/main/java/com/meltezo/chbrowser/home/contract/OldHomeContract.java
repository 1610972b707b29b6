/*
 * Declares a home-screen contract with a web-browsing side. Its View adds tab and page operations
 * such as reporting web mode, returning the active WindowTabItem, loading a URL with title, reward
 * type and type arguments, reloading, refreshing and showing a clipboard popup. Its Presenter is
 * an abstract BasePresenter bound to that View and adds a clipboard search check, a bottom-menu
 * jump and access to a ReadStatusBean. Apart from these, both sides repeat most of HomeContract's
 * operations.
 */
package com.meltezo.chbrowser.home.contract;

import android.content.Intent;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;

public interface OldHomeContract {

    interface View extends ICView {
        boolean isWebMode();
        void saveFavorite();
        WindowTabItem getActiveTab();
        void hideMenu();
        void goInformationMode();
        void checkRedBag();
        void goSearchActivity();
        void goVideoTab();
        void loadUrl(String url, boolean titleVisible, String rewardType, int type);
        void setSignStatus(boolean status);
        void setBottomMenuBanner(String icUrl, String menuUrl, String content);
        void refreshList();
        void reload();
        void showUpDateDialog(UpdateBean data);
        void showClipboardPop(String type, CharSequence inhterText, String url);
        void showInviteRedPacket(String iconUrl, String name);
        void showImgAlert(BannerAndPopupBean.BannerBean data);
    }

    abstract class Presenter extends BasePresenter<OldHomeContract.View> {

        public abstract void checkUpdate();

        public abstract void update(String url, UpdateDialog updateDialog);

        public abstract boolean checkClipboard4Invite();

        public abstract void checkClipboard4Search();

        /**
         * Unlike the other presenter methods, this returns a value directly rather than pushing
         * results to the view.
         */
        public abstract ReadStatusBean getReadStatusBean();

        public abstract void menuJump(BottomMenuItemBean url);

        public abstract void loadMenuResource();

        public abstract void dealScheme(Intent intent);

        public abstract void loadImgAlert();

        public abstract void getTtToken();

    }

}
