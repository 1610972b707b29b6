package com.meltezo.chbrowser.landing.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.js.HelpCenterJsHandler;

/**
 * 帮助中心: 同简单落地页, 页面里打开的链接仍在帮助中心里打开
 */
@Route(path = "/landing/HelpLandingActivity")
public class HelpLandingActivity extends SimpleLandingActivity {

    @Override
    protected void initUiAndListener() {
        super.initUiAndListener();
        mWebView.registerJsHandler("BEH5CallNative", new HelpCenterJsHandler(mWebView));
    }
}
