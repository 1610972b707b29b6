package com.meltezo.commonbusiness.commonbase;

import android.os.Bundle;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.presenter.EmptyPresenter;

/**
 * A screen without a presenter of its own: the bundle and the content step may be left out.
 */
public abstract class CommonActivity extends BaseActivity<EmptyPresenter> {

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
    }

    @Override
    protected void updateContent() {
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }
}
