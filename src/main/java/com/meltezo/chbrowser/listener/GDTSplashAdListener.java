/*
 * Bridges GDT splash ad callbacks to a SplashPresenter reached through a ContextManager. It
 * reports exposure and clicks through hit, pushes the countdown to the view, and sends the user
 * home on dismissal or when no ad is available. isLoaded turns true after a present or no-ad
 * callback, and destroy drops the manager so later callbacks are ignored.
 */
package com.meltezo.chbrowser.listener;

import com.meltezo.chbrowser.presenter.SplashPresenter;
import com.meltezo.commonutil.ContextManager;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashAdListener implements SplashADListener {

    private ContextManager<SplashPresenter> mContextManager;
    /**
     * Set by onADPresent and onNoAD but not by dismissal, so it shows whether the ad request has
     * reached an outcome.
     */
    private boolean mIsLoaded;

    public GDTSplashAdListener(ContextManager<SplashPresenter> contextManager) {
        mContextManager = contextManager;
    }

    private boolean checkNull() {
        return mContextManager == null || mContextManager.getContext() == null;
    }

    @Override
    public void onADDismissed() {
        //开屏广告关闭回调方法，跳转主页面
        if (!checkNull()) {
            mContextManager.getContext().navHome();
        }
    }

    @Override
    public void onADPresent() {
        //开屏广告曝光回调方法
        if (!checkNull()) {
            mContextManager.getContext().getCView().onAdPresent();
            mContextManager.getContext().hit("exposure", "1-1");
            mIsLoaded = true;
        }

    }

    @Override
    public void onADClicked() {
        //开屏广告点击回调
        if (!checkNull()) {
            mContextManager.getContext().hit("click", "1-1");
        }
    }

    @Override
    public void onADTick(long l) {
        //开屏广告剩余展示时间，单位毫秒
        if (!checkNull()) {
            // Converts the remaining milliseconds to whole seconds with integer division, so 4500
            // ms shows 4 and anything under 1000 shows 0.
            mContextManager.getContext().getCView().setTickTime((int) (l / 1000));
        }
    }

    @Override
    public void onADExposure() {
        //不处理
    }

    @Override
    public void onNoAD(AdError adError) {
        //开屏广告加载失败回调方法
        if (!checkNull()) {
            mContextManager.getContext().navHome();
            mIsLoaded = true;
        }
    }

    /**
     * 广告是否已有结果（展示或失败）
     */
    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void destroy() {
        if (mContextManager != null) {
            mContextManager.destroy();
            mContextManager = null;
        }
    }

}
