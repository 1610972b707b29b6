/*
 * Contract for handling a URL loaded in a web view by its scheme.
 */
package com.meltezo.commonbusiness.webview.strategy;

import android.webkit.WebView;

/**
 * 处理其他scheme
 */
public interface OtherSchemeStrategy {
    void dealScheme(WebView view, String url);
}
