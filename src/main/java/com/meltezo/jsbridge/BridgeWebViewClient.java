package com.meltezo.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面加载完成后注入 WebViewJavascriptBridge
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BridgeUtil.webViewLoadJs(mWebView, BridgeUtil.BRIDGE_JS);
    }
}
