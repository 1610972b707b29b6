/*
 * Declares the presenter and view pair for an ad video screen. The presenter receives a task id
 * and ad data, runs an exit countdown, reacts to playback finishing and reports tracking events.
 * The view plays the video, shows end-card HTML and receives countdown ticks.
 */
package com.meltezo.chbrowser.function.video.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.ad.bean.AdInfoBean;

public interface ApiEncourageVideoContract {

    abstract class Presenter extends BasePresenter<ApiEncourageVideoContract.View> {
        public abstract void dealAdData(String taskId, AdInfoBean adInfoBean);
        public abstract void pauseExitCountDown(boolean pause);
        public abstract void startExitCountDown(int countDownSecond);
        public abstract void onVideoPlayFinish();
        public abstract void hit(int hitType);
    }
    public interface View extends ICView {
        void playVideo(String videoUrl);
        void showHtml(String html);
        void onExitCountDown(int second);
    }

}
