/*
 * Base for bridge handlers. The bridge passes a raw JSON message to handler, which parses it with
 * Gson into JsDataBean and hands the function name, params map and callback to the subclass's
 * dealHandler.
 */
package com.meltezo.commonbusiness.webview.js.base;

import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.jsbridge.BridgeHandler;
import com.meltezo.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.Map;

public abstract class BaseJsHandler implements BridgeHandler {
    protected CommonWebView mWebView;
    protected Gson mGson = new Gson();

    public BaseJsHandler(CommonWebView mWebView) {
        this.mWebView = mWebView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        //{"func": "share", "params": {"title": "xxx", "content":"xxx"}}
        CLog.d("Js", "onHandler");
        try {
            // A null or empty message makes fromJson return null, so reading func throws. That
            // throw and malformed JSON are both caught and logged. In those cases dealHandler is
            // not called, and the callback is not invoked here.
            JsDataBean dataBean = mGson.fromJson(data, JsDataBean.class);
            dealHandler(dataBean.func, dataBean.params, function);
        } catch (Exception e) {
            e.printStackTrace();
            CLog.e("Js", e.getMessage());
        }
    }

    /**
     * params is null when the message has no "params" object. Implementations must check for this
     * before reading keys.
     */
    public abstract void dealHandler(String func, Map<String, String> params
            , CallBackFunction function);
}
