/*
 * Receives splash ad callbacks from the Baidu SDK and forwards them to a SplashPresenter held
 * through a ContextManager. Exposure and clicks are reported through hit, while dismissal or
 * failure sends the user home. isLoaded reports whether a present or failure callback has arrived,
 * and destroy releases the manager so any later callback does nothing.
 */
package com.meltezo.chbrowser.listener;

import com.baidu.mobads.SplashAdListener;
import com.meltezo.chbrowser.presenter.SplashPresenter;
import com.meltezo.commonutil.ContextManager;

public class BdSplashAdListener implements SplashAdListener {

    private ContextManager<SplashPresenter> mContextManager;
    private boolean mIsLoaded;

    public BdSplashAdListener(ContextManager<SplashPresenter> contextManager) {
        mContextManager = contextManager;
    }

    /**
     * True once destroy has run or once the manager no longer holds a presenter; every callback
     * checks this first.
     */
    private boolean checkNull() {
        return mContextManager == null || mContextManager.getContext() == null;
    }

    @Override
    public void onAdDismissed() {
        //开屏广告关闭回调方法，跳转主页面
        if (!checkNull()) {
            mContextManager.getContext().navHome();
        }
    }

    @Override
    public void onAdPresent() {
        //开屏广告曝光回调方法
        if (!checkNull()) {
            mContextManager.getContext().getCView().onAdPresent();
            mContextManager.getContext().hit("exposure", "1-2");
            mIsLoaded = true;
        }

    }

    @Override
    public void onAdClick() {
        if (!checkNull()) {
            mContextManager.getContext().hit("click", "1-2");
        }
    }

    @Override
    public void onAdFailed(String reason) {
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
