package com.belnezo.ecwebview;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * 电商 H5 页面的 WebView: 开 JS 与 DOM 存储, 链接由 ECWebViewClient 处理
 */
public class ECWebView extends ECBaseWebView {

    public ECWebView(Context context) {
        this(context, null);
    }

    public ECWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new ECWebViewClient());
    }

    public void setOnWebChromeClientListener(ECWebChromeClient client) {
        setWebChromeClient(client);
    }

    public void setOnWebViewClientListener(ECWebViewClient client) {
        setWebViewClient(client);
    }

    /**
     * 淘宝授权结果交给页面的 authoParams(结果)
     */
    public void authoParams(JSONObject result) {
        loadUrl("javascript:authoParams(" + result + ")");
    }
}
