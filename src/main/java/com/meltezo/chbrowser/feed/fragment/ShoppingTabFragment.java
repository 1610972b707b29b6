package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.contract.ShoppingTabContract;
import com.meltezo.chbrowser.feed.presenter.ShoppingTabPresenter;

/**
 * 首页底部"购物赚"页
 */
@Route(path = "/feed/ShoppingTabFragment")
public class ShoppingTabFragment extends BaseFragment<ShoppingTabContract.Presenter> implements ShoppingTabContract.View {

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_tab, container, false);
    }

    @Nullable
    @Override
    protected ShoppingTabContract.Presenter createPresenter() {
        return new ShoppingTabPresenter();
    }

    @Override
    public void handlerIntent(Bundle bundle) {
    }

    @Override
    public void initUI(View view) {
    }

    @Override
    public void initListener(View view) {
    }

    @Override
    public void updateContent() {
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
