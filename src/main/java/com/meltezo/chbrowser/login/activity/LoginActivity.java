/*
 * Deprecated host screen that shows a progress dialog, picks password or code login from the
 * login_type extra, and adds a single LoginFragment for that type into the fragment_login_type
 * container. The choice is made while the bundle is handled. The toolbar title is then set from
 * whatever the fragment step chose. The cached config is read into a field at the same time.
 */
package com.meltezo.chbrowser.login.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.fragment.LoginFragment;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonutil.FragmentUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;

/**
 * 不用了
 * 一键登录中转页面
 */
@Deprecated
@Route(name = "一键登录中转页面", path = "/login/LoginActivity")
public class LoginActivity extends CommonActivity {

    private static final long MAX_COUNT_TIME = 8000;

    private String mTitleTxt;
    /**
     * Defaults to 2306, the code-login value, when the bundle has no login_type key.
     */
    private int mLoginType = 2306;
    private ConfigBean mConfigBean;
    private boolean isExecGoLoginCode = false;

    @Override
    protected int initContentView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void handlerBundleParams(Bundle bundle) {
        super.handlerBundleParams(bundle);
        initConfig(bundle);
    }

    @Override
    protected void initUiAndListener() {
        mToolbar.setDividerVisible(false);
    }

    private void initConfig(Bundle bundle) {

        if (bundle != null && bundle.containsKey("login_type")) {
            mLoginType = bundle.getInt("login_type");
        }

        mConfigBean = CommonRepository.getInstance().getCacheConfig();

        initLoginFragment();
    }

    private void initLoginFragment() {
        // The dialog is shown here and hidden at the start of addCodeLoginFragment, so it lasts
        // only for this synchronous call.
        showProgressDialog("正在登录中");
        mToolbar.setVisibility(View.VISIBLE);
        // 2305 selects password login. Any other value falls back to 2306, so a login_type of 9999
        // opens code login.
        switch (mLoginType) {
            // 密码登录
            case 2305:
                addCodeLoginFragment(2305, "密码登录");
                break;
            default:
                addCodeLoginFragment(2306, "验证码登录");
                break;
        }
        mToolbar.setTitleMainText(mTitleTxt);
    }

    private void addCodeLoginFragment(int paramsLoginTypeCode, String titleTxt) {
        hideProgressDialog();
        Fragment topFragment = FragmentUtils.getTop(getSupportFragmentManager()); // 拿到当前的Fragment
        // Adds a fragment only when none is on top, so a recreated activity keeps its existing
        // fragment. In that case mTitleTxt is not assigned here.
        if (!ObjUtils.isNotEmpty(topFragment)) { // 已经添加了就不在添加
            FragmentUtils.add(
                    getSupportFragmentManager(),
                    LoginFragment.newInstance(paramsLoginTypeCode),
                    R.id.fragment_login_type
            );
            mTitleTxt = titleTxt;
        }
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
