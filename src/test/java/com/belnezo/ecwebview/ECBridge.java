package com.belnezo.ecwebview;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowLooper;

/** Plays the page: a call through window._ecbridge.call(method, argsJson). */
public final class ECBridge {

    private ECBridge() {
    }

    public static String call(ECBaseWebView web, String method, String argsJson) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("_ecbridge");
        Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class);
        call.setAccessible(true);
        String result = (String) call.invoke(bridge, method, argsJson);
        ShadowLooper.idleMainLooper();
        return result;
    }
}
