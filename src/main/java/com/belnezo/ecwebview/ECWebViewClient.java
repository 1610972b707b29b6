package com.belnezo.ecwebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnezo.ecwebview.b.AppUtils;

/**
 * http(s) 链接在本页打开; 其他协议 (淘宝、拼多多、京东等 app 的链接) 交给对应的 app
 */
public class ECWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppUtils.isValidUrl(url)) {
            return false;
        }
        AppUtils.openUrl(url, view.getContext());
        return true;
    }
}
