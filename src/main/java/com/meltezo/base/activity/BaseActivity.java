package com.meltezo.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meltezo.base.R;
import com.meltezo.base.helper.ToolBarHelper;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.widget.Immersionbar.ImmersionBar;
import com.meltezo.widget.dialog.widget.LoadingDialog;
import com.meltezo.widget.titlebar.TitleBarView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 基类Activity: the template that screens fill in. onCreate reads the bundle, sets the content
 * view, attaches the presenter, sets up the toolbar and status bar, then the UI, then the content.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements ICView {

    protected TitleBarView mToolbar;
    protected ImmersionBar mImmersionBar;

    private P mPresenter;
    private LoadingDialog mLoadingDialog;
    private ToolBarHelper mToolBarHelper;
    private ContextManager<BaseActivity> mContextManager = new ContextManager<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContextManager.init(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // The routers hand every parameter over as one bundle under "bundleParams".
        Bundle bundleParams = getIntent().getBundleExtra("bundleParams");
        handlerBundleParams(bundleParams == null ? new Bundle() : bundleParams);
        setContentView(initContentView());
        mToolbar = (TitleBarView) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            initToolbar();
        }
        initImmersionBar();
        initUiAndListener();
        updateContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView(false);
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (mToolBarHelper != null) {
            mToolBarHelper.destroy();
        }
        hideProgressDialog();
        mContextManager.destroy();
        super.onDestroy();
    }

    /**
     * Sets up the toolbar (R.id.toolbar) with the title from {@link #getTitleTxt()}.
     */
    protected void initToolbar() {
        mToolBarHelper = new ToolBarHelper(this);
        mToolBarHelper.initToolBar(getTitleTxt());
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected CharSequence getTitleTxt() {
        return "";
    }

    protected boolean isSupportSwipeBack() {
        return true;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * The content view must already be set. The cast is unchecked, so the caller's type must match.
     */
    public <T extends View> T $(int id) {
        try {
            return (T) findViewById(id);
        } catch (ClassCastException ex) {
            CLog.e("", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    public LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null && !isFinishing()) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("");
    }

    @Override
    public void showProgressDialog(String tips) {
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setMessage(tips);
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public ContextManager<BaseActivity> getContextManager() {
        return mContextManager;
    }

    @Override
    public <F> LifecycleTransformer<F> untilEvent() {
        // Streams bound with this are disposed at the activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * @return the layout of the screen
     */
    protected abstract int initContentView();

    /**
     * Reads the router's "bundleParams" (an empty bundle when there are none), before the views exist.
     */
    protected abstract void handlerBundleParams(Bundle bundleParams);

    protected abstract void initUiAndListener();

    protected abstract void updateContent();

    @Nullable
    protected abstract P createPresenter();
}
