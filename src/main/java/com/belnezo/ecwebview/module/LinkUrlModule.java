/*
 * A plain holder for three link strings with a getter and setter each; setters store values as
 * given, null included, and unset fields stay null.
 */
package com.belnezo.ecwebview.module;

public class LinkUrlModule {

    /**
     * APP 跳转链接
     */
    private String appUrl;
    /**
     * 短链接
     */
    private String shortUrl;
    /**
     * 微信跳转链接
     */
    private String wechatUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getWechatUrl() {
        return wechatUrl;
    }

    public void setWechatUrl(String wechatUrl) {
        this.wechatUrl = wechatUrl;
    }
}
