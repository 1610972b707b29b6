/*
 * Holds the relative request paths that CommonApi places in its POST annotations; being
 * compile-time constants, they are allowed inside annotation values.
 */
package com.meltezo.model.data.common.api;

public class CommonAcConstant {

    //升级接口
    public static final String AC_UPDATE = "/browser/config/appUpdate";
    public static final String AC_UPDATE_REPORT = "/browser/config/updateReport";
    public static final String AC_CONFIG = "/browser/config/appStart";
    //分享素材
    public static final String AC_SHARE_MATERIAL = "/browser/share/material";
    /**
     * Every path here starts with a slash, so Retrofit keeps only the host of the base URL and
     * drops any path the base URL carries.
     */
    public static final String AC_HOME_CARD = "/browser/config/card";
    public static final String AC_HOME_CARD_AD = "/browser/config/cardAd";
    public static final String AC_HOME_CARD_REPORT = "/browser/config/cardReport";
    public static final String AC_DOG_AD_CONFIG = "/browser/config/dogVideoAd";
    public static final String AC_VIDEO_CHANNEL = "/browser/config/video";

}
