package com.meltezo.chbrowser.function.setting.bean;

/**
 * 默认浏览器页的文字项Bean，由BrowserTextCell显示标题
 */
public class BrowserGoBean {

    private String mTitle;

    public BrowserGoBean(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
