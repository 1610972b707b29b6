/*
 * Handles the Baichuan login result. On success it loads the authorization page into the supplied
 * ECWebView through AlibcTrade.show. The page address depends on the shared config's isDebug flag
 * and ends with its client id.
 */
package com.belnezo.alibaichuan;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.belnezo.ecwebview.ECWebChromeClient;
import com.belnezo.ecwebview.ECWebView;
import com.belnezo.ecwebview.ECWebViewClient;
import com.belnezo.ecwebview.b.StringUtils;

public final class AuthLoginCallback implements AlibcLoginCallback {
    final AlibcAuthConfig config;
    final Activity activity;
    final ECWebView webView;

    public AuthLoginCallback(AlibcAuthConfig config, Activity activity, ECWebView webView) {
        this.config = config;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onSuccess(int code) {
        // String.valueOf turns a null client id into the text "null", so the concatenation below
        // cannot throw.
        String clientId = config.clientId;
        String url;
        //根据调试模式选择授权页地址
        if (config.isDebug) {
            url = "https://auth-test.example/h5/v1/taobaooauth/".concat(String.valueOf(clientId));
        } else {
            url = "https://auth.example/h5/v1/taobaooauth/".concat(String.valueOf(clientId));
        }
        if (StringUtils.isEmpty(url)) {
            Toast.makeText(activity, "URL为空", Toast.LENGTH_SHORT).show();
        } else {
            ECWebViewClient webViewClient = new ECWebViewClient();
            ECWebChromeClient webChromeClient = new ECWebChromeClient();
            // The same ECWebViewClient instance is both registered on the ECWebView and handed to
            // AlibcTrade.show, so both use one client object for this page load.
            webView.setOnWebViewClientListener(webViewClient);
            // This loads the page inside the caller's web view with the given clients, the shared
            // display and extra parameters, and a TradeResultCallback for the outcome.
            AlibcTrade.show(activity, webView, webViewClient, webChromeClient, new AlibcPage(url),
                    config.showParams, null, config.extraParams, new TradeResultCallback());
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
    }
}
