/*
 * Defines the home screen's view and presenter pairing. View lists the UI operations a presenter
 * may call back into, such as showing the update dialog, invite red packet, popup image or dog
 * entrance. Presenter is an abstract BasePresenter bound to that View. Its methods start update
 * checks, scheme handling, menu and popup loading, token refresh and the dog entrance request, and
 * a concrete presenter answers them through the View.
 */
package com.meltezo.chbrowser.home.contract;

import android.content.Intent;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.dog.bean.DogEntranceBean;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;

public interface HomeContract {

    interface View extends ICView {
        void setSignStatus(boolean status);
        void setBottomMenuBanner(String icUrl, String menuUrl, String content);
        void goNewsTab();
        void goVideoTab();
        void goSearchActivity();
        void showUpDateDialog(UpdateBean data);
        void showInviteRedPacket(String iconUrl, String name);
        void showImgAlert(BannerAndPopupBean.BannerBean data);
        void checkRedBag();
        void showDogView(DogEntranceBean data);
    }

    abstract class Presenter extends BasePresenter<HomeContract.View> {

        public abstract void checkUpdate();

        public abstract void update(String url, UpdateDialog updateDialog);

        public abstract boolean checkClipboard4Invite();

        public abstract void loadMenuResource();

        public abstract void dealScheme(Intent intent);

        public abstract void loadImgAlert();

        public abstract void getTtToken();

        public abstract void checkReport();

        public abstract void getDogEntrance(int show_type);

    }
}
