package com.belnezo.ecwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONTokener;

/**
 * 带 JS 桥的 WebView: 页面调用 window._ecbridge.call(方法名, 参数JSON),
 * 由注册的 JSApi 上同名、标了 @JavascriptInterface 的方法处理 (参数按 JSON 解析: 对象为 JSONObject, 字符串为 String)。
 * 返回值以字符串交回页面。
 */
public class ECBaseWebView extends WebView {

    private JSApi mJsApi;
    private HomePageInterceptListener mHomePageInterceptListener;

    public ECBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(JSApi api) {
        mJsApi = api;
        api.setWebView(this);
        addJavascriptInterface(new Bridge(), "_ecbridge");
    }

    HomePageInterceptListener getHomePageInterceptListener() {
        return mHomePageInterceptListener;
    }

    private class Bridge {

        @JavascriptInterface
        public String call(String method, String args) {
            try {
                Object arg = args == null ? null : new JSONTokener(args).nextValue();
                for (Method m : JSApi.class.getDeclaredMethods()) {
                    if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                        m.setAccessible(true);
                        return String.valueOf(m.getParameterTypes().length == 0 ? m.invoke(mJsApi) : m.invoke(mJsApi, arg));
                    }
                }
            } catch (Exception e) {
                Log.e("ecwebview", "call " + method + " failed", e);
            }
            return null;
        }
    }
}
