/*
 * Defines the video tab's view and presenter. The presenter loads and refreshes video channels,
 * tracks page show and hide and video play and pause, and drives a circle-reading view. The view
 * shows the channel list and a dog status flag.
 */
package com.meltezo.chbrowser.feed.contract;

import android.app.Activity;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.common.bean.VideoChannelBean;

import java.util.List;

public interface VideoTabContract {
    interface View extends ICView {

        void setDogStatus(boolean canOpen);

        void setChannels(List<VideoChannelBean.ChannelBean> result);
    }

    abstract class Presenter extends BasePresenter<VideoTabContract.View> {

        public abstract void loadVideoChannel();

        public abstract void onPageShow();

        public abstract void refreshDogStatus();

        public abstract void initCircleRead();

        public abstract void onPageHide();

        public abstract void onVideoPause();

        public abstract void onVideoPlay(String numReqId);

        /**
         * Takes an Activity, unlike the other presenter calls.
         */
        public abstract void showCircleView(Activity activity);

        public abstract void setCircleVisibility(int visibility);

        public abstract void refreshVideoChannel();
    }
}
