/*
 * ARouter service that builds web views for landing pages. init must run first, because
 * createWebView hands the stored context to each new CommonWebView. Each view gets a fixed class
 * tag and a "BEH5CallNative" JS handler.
 */
package com.meltezo.chbrowser.landing.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.service.BrowserLandingService;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.log.CLog;

@Route(path = "/landing/BrowserLandingService")
public class BrowserLandingWebViewServiceImpl implements BrowserLandingService {

    private static final String CLAZZ_TAG = "BrowserLandingWebView";

    private Context mContext;

    @Override
    public CommonWebView createWebView() {
        CommonWebView landingWebView = new CommonWebView(mContext);
        landingWebView.setClazzTag(CLAZZ_TAG);
        // The handler is bound to the view it is registered on, so calls from page script act on
        // that instance.
        landingWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(landingWebView));
        CLog.d("leownnn", "createWebView hasCode : " + landingWebView.hashCode());
        return landingWebView;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
