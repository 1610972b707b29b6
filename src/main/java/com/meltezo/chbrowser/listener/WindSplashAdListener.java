/*
 * Maps Sigmob splash ad callbacks onto a SplashPresenter held by a ContextManager. A successful
 * present notifies the view and records an exposure, a click records a click, and a failure or
 * close navigates home. isLoaded becomes true after success or failure, and destroy releases the
 * manager so later callbacks are skipped.
 */
package com.meltezo.chbrowser.listener;

import com.meltezo.chbrowser.presenter.SplashPresenter;
import com.meltezo.commonutil.ContextManager;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

public class WindSplashAdListener implements WindSplashADListener {

    /**
     * Cleared by destroy; checkNull treats a null manager the same as a manager whose presenter is
     * gone.
     */
    ContextManager<SplashPresenter> mContextManager;
    private boolean mIsLoaded;

    public WindSplashAdListener(ContextManager<SplashPresenter> contextManager) {
        mContextManager = contextManager;
    }

    private boolean checkNull() {
        return mContextManager == null || mContextManager.getContext() == null;
    }

    /**
     * 开屏广告成功展示
     */
    @Override
    public void onSplashAdSuccessPresentScreen() {
        if (!checkNull()) {
            mContextManager.getContext().getCView().onAdPresent();
            mContextManager.getContext().hit("exposure", "Sigmob");
            mIsLoaded = true;
        }
    }


    /**
     * 开屏广告加载出错
     */
    @Override
    public void onSplashAdFailToPresent(WindAdError error, String placementId) {
        // The error and placement id are not inspected; any failure ends the splash by going home.
        if (!checkNull()) {
            mContextManager.getContext().navHome();
            mIsLoaded = true;
        }
    }

    /**
     * 开屏广告的点击回调
     */
    @Override
    public void onSplashAdClicked() {
        if (!checkNull()) {
            mContextManager.getContext().hit("click", "Sigmob");
        }
    }

    /**
     * 开屏广告的关闭回调
     */
    @Override
    public void onSplashClosed() {
        if (!checkNull()) {
            mContextManager.getContext().navHome();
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
