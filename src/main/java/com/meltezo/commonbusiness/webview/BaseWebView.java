package com.meltezo.commonbusiness.webview;

import android.content.Context;

import com.meltezo.jsbridge.BridgeWebView;

/**
 * CommonWebView 内部的 WebView, 向外报告页面滚动
 */
public class BaseWebView extends BridgeWebView {

    /**
     * 暂停标记, CommonWebView 加载新地址时清除
     */
    public boolean pause;

    private ScrollInterface mScrollInterface;

    public BaseWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
