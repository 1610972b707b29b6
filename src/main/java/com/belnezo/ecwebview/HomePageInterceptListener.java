package com.belnezo.ecwebview;

/**
 *
 * 首页 WebView 的拦截事件监听
 *
 */

public interface HomePageInterceptListener {
    /**
     * Each implementation decides per URL. The boolean returned is its interception decision.
     */
    boolean interceptUrl(String url);
}
