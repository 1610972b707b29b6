package com.meltezo.commonutil;

import android.webkit.WebSettings;

/**
 * 系统 WebView 的默认 User-Agent，首次读取后缓存
 */
public class UserAgentManager {

    private static final UserAgentManager INSTANCE = new UserAgentManager();
    private String mUserAgent;

    public static UserAgentManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserAgent() {
        if (mUserAgent == null) {
            mUserAgent = WebSettings.getDefaultUserAgent(ContextUtil.getContext());
        }
        return mUserAgent;
    }
}
