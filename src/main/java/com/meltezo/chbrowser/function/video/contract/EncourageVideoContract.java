/*
 * Declares the presenter and view pair for a video screen set up from a Bundle. The presenter
 * loads ad data, follows pause and resume, and answers back presses with a boolean. The view can
 * close itself.
 */
package com.meltezo.chbrowser.function.video.contract;

import android.os.Bundle;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface EncourageVideoContract {

    abstract class Presenter extends BasePresenter<EncourageVideoContract.View> {
        public abstract void loadAdData();
        public abstract void handlerBundleParams(Bundle bundle);
        public abstract boolean onBackPressed();
        public abstract void onPause();
        public abstract void onResume();
    }
    public interface View extends ICView {

        void finishSelf();
    }

}
