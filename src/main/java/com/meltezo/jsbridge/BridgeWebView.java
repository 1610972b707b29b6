package com.meltezo.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与原生互调的 WebView。
 * 页面经 JS 接口调用这里按名注册的 handler ({handlerName, data, callbackId}), handler 的应答回到页面
 * ({responseId, responseData}); 原生经 callHandler 调用页面注册的 handler, 页面的应答交给 CallBackFunction。
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mCallbacks = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mUniqueId;

    @SuppressLint("AddJavascriptInterface")
    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(new JsInterface(), BridgeUtil.JS_INTERFACE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void unregisterHandler(String handlerName) {
        mHandlers.remove(handlerName);
    }

    /**
     * 调用页面注册的 handler, callBack 不为 null 时收到页面的应答
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Map<String, String> message = new HashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callBack != null) {
            String callbackId = "native_cb_" + (++mUniqueId);
            mCallbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    private void dispatchMessage(Map<String, String> message) {
        String json = new JSONObject(message).toString();
        BridgeUtil.webViewLoadJs(this, "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
    }

    private void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId");
            if (!responseId.isEmpty()) {
                CallBackFunction callBack = mCallbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(message.optString("responseData"));
                }
                return;
            }
            BridgeHandler handler = mHandlers.get(message.optString("handlerName"));
            if (handler == null) {
                return;
            }
            final String callbackId = message.optString("callbackId");
            handler.handler(message.optString("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (!callbackId.isEmpty()) {
                        Map<String, String> response = new HashMap<>();
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                        dispatchMessage(response);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class JsInterface {
        /**
         * 页面发来的消息, 在 JS 线程上收到, 转到主线程处理
         */
        @JavascriptInterface
        public void send(final String message) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessage(message);
                }
            });
        }
    }
}
