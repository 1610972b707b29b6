/*
 * Holds one mini program card, built by the list presenter from ad data. It carries the ad slot id
 * and position, the display text and card image, the start way, the launch and share targets, and
 * an exposure flag set by the list cell. Every String getter and setter turns null into "", so
 * callers can concatenate or compare these values without null checks. Numeric fields default to 0
 * and are never normalised, so a bean whose start way was never set reads as WAY_OWN.
 */
package com.meltezo.chbrowser.function.miniprogram.bean;

public class MiniProgramBean {

    /**
     * 小程序广告位id
     */
    private int adId;
    /**
     * 小程序广告位序号
     */
    private int adPos;
    /**
     * 小程序title
     */
    private String miniProgramName;
    /**
     * 小程序描述
     */
    private String miniProgramDesc;
    /**
     * 卡片图片地址
     */
    private String cardImgUrl;
    /**
     * 启动方式（0:自家小程序，1:三方广告小程序）
     */
    private int miniStartWay;

    /**
     * These are the only start-way values the presenter handles; it drops or ignores any bean
     * whose value is neither.
     */
    public static final int WAY_OWN = 0;
    public static final int WAY_AD = 1;

    /**
     * 微信小程序唯一标示
     */
    private String appId;
    /**
     * 微信小程序原始id
     */
    private String originalId;
    /**
     * 微信小程序路径
     */
    private String miniPath;
    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 分享标题
     */
    private String miniShareTitle;
    /**
     * Used as the image for a share; when it fails to load, the presenter falls back to the
     * launcher icon.
     */
    private String miniShareImage;

    /**
     * 是否曝光
     */
    private boolean exposure;
    /**
     * 小程序广告是否使用SDK
     */
    public static final int TYPE_SDK = 0;
    /**
     * These match the literal 0 and 1 cases the presenter switches on for the configured share
     * type.
     */
    public static final int TYPE_NO_SDK = 1;

    /**
     * No-argument constructor; the presenter fills every field through setters.
     */
    public MiniProgramBean() {
    }

    public String getPackageName() {
        // Null is turned into "" on both read and write, so this getter never returns null, even
        // when the field was never set.
        return packageName == null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getMiniProgramName() {
        return miniProgramName == null ? "" : miniProgramName;
    }

    public void setMiniProgramName(String miniProgramName) {
        this.miniProgramName = miniProgramName == null ? "" : miniProgramName;
    }

    public String getMiniProgramDesc() {
        return miniProgramDesc == null ? "" : miniProgramDesc;
    }

    public void setMiniProgramDesc(String miniProgramDesc) {
        this.miniProgramDesc = miniProgramDesc == null ? "" : miniProgramDesc;
    }

    public String getCardImgUrl() {
        return cardImgUrl == null ? "" : cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl == null ? "" : cardImgUrl;
    }

    public int getMiniStartWay() {
        return miniStartWay;
    }

    public void setMiniStartWay(int miniStartWay) {
        this.miniStartWay = miniStartWay;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getOriginalId() {
        return originalId == null ? "" : originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId == null ? "" : originalId;
    }

    public String getMiniPath() {
        return miniPath == null ? "" : miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath == null ? "" : miniPath;
    }

    public String getMiniShareImage() {
        return miniShareImage == null ? "" : miniShareImage;
    }

    public void setMiniShareImage(String miniShareImage) {
        this.miniShareImage = miniShareImage == null ? "" : miniShareImage;
    }

    public String getMiniShareTitle() {
        return miniShareTitle == null ? "" : miniShareTitle;
    }

    public void setMiniShareTitle(String miniShareTitle) {
        this.miniShareTitle = miniShareTitle == null ? "" : miniShareTitle;
    }

    /**
     * False for a new bean and set to true by the list cell once the exposure has been reported.
     */
    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
