/*
 * Handles the Toutiao splash ad load. On success it places the SDK's splash view in the
 * presenter's ad container and registers an interaction listener that reports clicks and exposure
 * through hit and goes home on skip or time-over. Errors and timeouts send the user home, and
 * errors are also logged. Every callback, including the nested listener's, goes through checkNull
 * because it can arrive after destroy has cleared the manager.
 */
package com.meltezo.chbrowser.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.meltezo.chbrowser.presenter.SplashPresenter;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.log.CLog;

public class TTSplashAdListener implements TTAdNative.SplashAdListener {

    private static final String TAG = "splash";
    private ContextManager<SplashPresenter> mContextManager;
    /**
     * Set to true only by onError and onTimeout in this class.
     */
    private boolean mIsLoaded;

    public TTSplashAdListener(ContextManager<SplashPresenter> contextManager) {
        mContextManager = contextManager;
    }

    private boolean checkNull() {
        return mContextManager == null || mContextManager.getContext() == null;
    }

    @Override
    public void onError(int code, String message) {
        CLog.d(TAG, "头条开屏广告error", "code:" + code, "msg:" + message);
        if (!checkNull()) {
            mContextManager.getContext().navHome();
            mIsLoaded = true;
        }
    }

    @Override
    public void onTimeout() {
        if (!checkNull()) {
            mContextManager.getContext().navHome();
            mIsLoaded = true;
        }
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        CLog.d("Jty", Thread.currentThread().getName());
        // The view is fetched before the null check, so it is taken from the ad even when the
        // presenter is already gone.
        View view = ttSplashAd.getSplashView();
        if (!checkNull()) {
            //把SplashView 添加到ViewGroup中
            mContextManager.getContext().getCView().getAdContainer().removeAllViews();
            mContextManager.getContext().getCView().getAdContainer().addView(view);

            mContextManager.getContext().getCView().onAdPresent();

            //设置SplashView的交互监听器
            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (!checkNull()) {
                        mContextManager.getContext().hit("click", "1-18");
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (!checkNull()) {
                        mContextManager.getContext().hit("exposure", "1-18");
                    }
                }

                @Override
                public void onAdSkip() {
                    if (!checkNull()) {
                        mContextManager.getContext().navHome();
                    }
                }

                @Override
                public void onAdTimeOver() {
                    if (!checkNull()) {
                        mContextManager.getContext().navHome();
                    }
                }
            });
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
