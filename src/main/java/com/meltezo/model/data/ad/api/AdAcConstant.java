/*
 * Request paths for the ad endpoints, kept as compile-time constant strings so AdApi can use them
 * inside its Retrofit annotations. The class and its fields are package-private, so only this
 * package sees them. Paths built on AD_INFO_AC sit under /nap-api/ad and the read-times path sits
 * under /cap-web; the others start at the root.
 */
package com.meltezo.model.data.ad.api;

final class AdAcConstant {
    private static final String AD_INFO_AC = "/nap-api/ad";
    private static final String CAP_AC = "/cap-web";

    final static String AC_GET_AD_INFO = AD_INFO_AC + "/getAdInfoForBrower";

    /**
     * 浏览器广告
     */
    final static String AC_GET_SEARCH_AD_INFO = "/browser/ad/hotRedBag";


    /**
     * 影音广告
     */
    final static String AC_MINI_VEDIO_DETAIL_AD_INFO = AD_INFO_AC + "/miniVedioDetailAdInfo";

    /**
     * 三方广告(聚合广告)
     */
    final static String AC_GET_3RD_AD_INFO = "/ad/get3rdAdInfoBrowser";

    final static String AC_GET_MINI_AD = AD_INFO_AC + "/getMiniAd";

    final static String AC_IMP_AD = "/ad/impAd";

    final static String AC_CLICK_AD = "/ad/clickAd";

    final static String AC_UPLOAD_PKGS = "/ad/uploadPkgs";

    final static String AC_LOG_AD = "/ad/logAd";

    /**
     * The _TEST paths repeat the impression, click, package-upload and log routes under
     * /nap-api/ad instead of /ad.
     */
    final static String AC_IMP_AD_TEST = AD_INFO_AC + "/impAd";

    final static String AC_CLICK_AD_TEST = AD_INFO_AC + "/clickAd";

    final static String AC_UPLOAD_PKGS_TEST = AD_INFO_AC + "/uploadPkgs";

    final static String AC_LOG_AD_TEST = AD_INFO_AC + "/logAd";

    final static String AC_GET_MINI_AD_DETAIL = AD_INFO_AC + "/getMiniAdDetail";

    final static String AC_DDZ_ADD_READ_TIMES = CAP_AC + "/ad/ddz/addReadTimes";

    final static String AC_CIRCLE_READ = "/browser/ad/circleRead";

    final static String AC_CPW_SHARE = "/browser/cpw/share";


}
