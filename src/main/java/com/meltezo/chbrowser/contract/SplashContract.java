/*
 * Contract between the splash screen and its presenter. The view fetches splash ads from one of
 * four ad SDKs, each with its own listener. It supplies the ad container, shows the countdown
 * tick, holds the can-jump flag and reports when an ad is shown. The presenter moves on to home
 * and requests permissions.
 */
package com.meltezo.chbrowser.contract;

import android.view.ViewGroup;

import com.baidu.mobads.SplashAdListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.listener.WindSplashAdListener;
import com.qq.e.ads.splash.SplashADListener;
import com.sigmob.windad.WindAdRequest;

public interface SplashContract {

    interface View extends ICView {

        void fetchTTSplashAd(TTAdNative.SplashAdListener adListener, String appKey, String slotId);

        void fetchGdtSplashAd(SplashADListener adListener, String appKey, String slotId);

        void fetchBdSplashAd(SplashAdListener adListener, String appKey, String slotId);

        /**
         * Unlike the other fetch methods, this one takes a prepared WindAdRequest and a timeout
         * instead of an app key and a slot id.
         */
        void fetchWindSplashAd(WindSplashAdListener adListener, WindAdRequest windAdRequest, int timeOut);

        void finish();

        ViewGroup getAdContainer();

        void setTickTime(int tickTime);

        boolean isCanJump();

        void setCanJump();

        void onAdPresent();

    }

    abstract class Presenter extends BasePresenter<SplashContract.View> {

        public abstract void navHome();

        public abstract void requestPermission();

    }
}
