/*
 * Hosts a rewarded video screen that hands nearly all work to EncourageVideoPresenter. The launch
 * bundle is forwarded to it, a progress dialog is shown while it loads ad data, and back, resume
 * and pause are relayed to it. The presenter closes the screen through finishSelf.
 */
package com.meltezo.chbrowser.function.video.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.video.contract.EncourageVideoContract;
import com.meltezo.chbrowser.function.video.presenter.EncourageVideoPresenter;
import com.meltezo.widget.Immersionbar.ImmersionBar;

@Route(path = "/function/EncourageVideoActivity")
public class EncourageVideoActivity extends BaseActivity<EncourageVideoContract.Presenter>
        implements EncourageVideoContract.View {

    @Nullable
    @Override
    protected EncourageVideoContract.Presenter createPresenter() {
        return new EncourageVideoPresenter();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_encourage_video;
    }

    @Override
    protected void updateContent() {

    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        getPresenter().handlerBundleParams(bundleParams);
    }

    @Override
    protected void initUiAndListener() {
        // The dialog is shown before the presenter starts loading, so the screen is covered while
        // ad data is fetched.
        showProgressDialog();


        getPresenter().loadAdData();
    }

    @Override
    protected void initImmersionBar() {
        // Unlike ApiEncourageVideoActivity, this does not call super and builds a fresh
        // ImmersionBar with a transparent status bar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarColor(R.color.transparent)
                .keyboardEnable(true).init();
    }


    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter decides whether back is consumed; the default close runs only when it
        // returns false.
        if (!getPresenter().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }
}
