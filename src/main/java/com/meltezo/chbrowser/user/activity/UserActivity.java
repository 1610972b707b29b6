/*
 * Hosts the personal home page, supplying only its layout and a status bar setup;
 * initUiAndListener has nothing to wire.
 */
package com.meltezo.chbrowser.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.user.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;

/**
 * <p>
 * Desc: 个人主页
 */
@Route(path = "/user/UserActivity")
public class UserActivity extends CommonActivity {

    @Override
    protected int initContentView() {
        return R.layout.activity_user;
    }

    @Override
    protected void initUiAndListener() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // fitsSystemWindows needs a status bar color, set here; the 0.2f is the status bar alpha
        // the library falls back to where dark status icons are unsupported.
        mImmersionBar
                .fitsSystemWindows(true)    //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.blue_439aff)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
