/*
 * Central table of base URLs and host name labels for the app's remote services. Most getters
 * return the test URL when BaseEnvironmentHelper.isOnlineTest() is true and the production URL
 * otherwise; getTTHost and getBaiduNewsHost return one fixed value in every environment. The
 * *_NAME constants are plain string labels, not URLs, and the remaining public strings are fixed
 * endpoints read directly.
 */
package com.meltezo.model.net.manager.constant;

import com.meltezo.base.helper.BaseEnvironmentHelper;

public class HostConstant {

    /**
     * 默认 api
     */
    private static final String HUOGUO_HOST = "https://browser.vendor.example";

    /**
     * 默认 api_test
     */
    private static final String HUOGUO_HOST_TEST = "http://test-browser.vendor-test.example";
    public static final String DEFAULT_HOST_NAME = "browser";

    /**
     * 广告信息服务 ad_info
     */
    public static final String AD_INFO_HOST_NAME = "ad_info";

    /**
     * getApiAdHost returns the URL pair marked as the default api above, not a separate ad host.
     */
    public static final String API_AD_HOST_NAME = "api_ad";

    /**
     * 推荐展示流用
     */
    public static String getApiVideoHost() {
        // The environment flag is read on every call rather than cached, so the result follows
        // whatever isOnlineTest reports at that moment.
        if (BaseEnvironmentHelper.isOnlineTest()){
            // Both video URLs end with a slash, unlike the other hosts in this class.
            return API_VIDEO_TEST;
        }
        return API_VIDEO_PRODUCTION;
    }

    public static String getApiAdHost() {
        if (BaseEnvironmentHelper.isOnlineTest()){
            return HUOGUO_HOST_TEST;
        }
        return HUOGUO_HOST;
    }
    public static String getAdInfoHost(){
        if (BaseEnvironmentHelper.isOnlineTest()){
            // The HOST_AD_INFO constants are declared further down, but static final String
            // constants are compile-time constants, so their place in the file does not matter.
            return HOST_AD_INFO_TEST;
        }
        return HOST_AD_INFO;
    }

    private static final String HOST_AD_INFO = "http://www.adinfo.vendor.example";
    private static final String HOST_AD_INFO_TEST = "http://test-nap.vendor-test.example";

    /**
     * cap_web 服务
     */

    public static final String CAP_WEB_HOST_NAME = "cap_web";
    private static final String HOST_CAP_WEB = "https://capweb.vendor.example";
    private static final String HOST_CAP_WEB_TEST = "http://test-cap-web.vendor-test.example";

    public static String getCapWebHost() {
        if (BaseEnvironmentHelper.isOnlineTest()) {
            return HOST_CAP_WEB_TEST;
        }
        return HOST_CAP_WEB;
    }

    private static final String TT_URL = "http://open.snssdk.com";

    public static String getTTHost() {
        // There is no test variant, so this URL is returned in every environment.
        return TT_URL;
    }


    /**
     * S_HIT 上报地址
     */
    private static final String S_HIT_URL = "http://dcs.vendor.example/data/v1?project=browser";
    /**
     * The test and production values share a host and differ only in the project query parameter.
     */
    private static final String S_HIT_URL_TEST = "http://dcs.vendor.example/data/v1?project=browser_test";

    public static String getSHitHost() {
        if (BaseEnvironmentHelper.isOnlineTest()) {
            // This returns a full endpoint with a query string, unlike the bare hosts returned by
            // most of the other getters.
            return S_HIT_URL_TEST;
        }
        return S_HIT_URL;
    }

    /**
     * 商城服务
     */
    public static final String MALL_NAME = "mall";
    private static final String MALL_URL = "https://mall.vendor.example";
    private static final String MALL_URL_TEST = "http://test-mall.vendor-test.example";

    public static String getMallHost() {
        if (BaseEnvironmentHelper.isOnlineTest()) {
            return MALL_URL_TEST;
        }
        return MALL_URL;
    }

    /**
     * 【东方头条】用于请求东方头条服务
     */
    public static final String EAST_TT_NEWS_HOST_NAME = "east_tt_news";
    /**
     * The production value includes a path, while the test value is a bare IP address.
     */
    private static final String EAST_TT_URL = "http://newsapicom.dftoutiao.com/newsapi/newspool";
    private static final String EAST_TT_URL_TEST = "https://203.0.113.10";

    public static String getEastTtNewsHost() {
        if (BaseEnvironmentHelper.isOnlineTest()) {
            return EAST_TT_URL_TEST;
        }
        return EAST_TT_URL;
    }

    public static final String API_VIDEO_FEED_HOST_NAME = "video_feed";//视频自己服务端
    private static final String API_VIDEO_PRODUCTION = "https://reco.vendor.example/";
    private static final String API_VIDEO_TEST = "http://test-reco.vendor-test.example/";

    /**
     * 资讯服务
     */
    public static final String TAO_NEWS_NAME = "tao_news";
    private static final String TAO_NEWS_URL = "http://info.vendor.example";
    private static final String TAO_NEWS_URL_TEST = "http://test-info.vendor-test.example";


    public static String getTaoNewsHost() {
        if (BaseEnvironmentHelper.isOnlineTest()) {
            return TAO_NEWS_URL_TEST;
        }
        return TAO_NEWS_URL;
    }

    /**
     * 百度资讯服务
     */
    public static final String BAIDU_NEWS_NAME = "baidu_news";
    private static final String BAIDU_NEWS_URL = "https://cpu-openapi.baidu.com";
    /**
     * The test constant holds the same URL, and the getter returns the production constant in
     * every environment.
     */
    private static final String BAIDU_NEWS_URL_TEST = "https://cpu-openapi.baidu.com";

    public static String getBaiduNewsHost() {
        return BAIDU_NEWS_URL;
    }

    /**
     * 小狗返现
     */

    private static final String DOG_GAME_URL_TEST = "http://test-minigame.vendor-test.example";
    private static final String DOG_GAME_URL = "https://minigame.vendor.example";
    public static final String DOG_GAME_NAME = "dog_game";

    /**
     * This is a path fragment, not a host.
     */
    public static final String BROWSER_AC = "/browser";
    /**
     * This and the next constant are fixed third-party endpoints with no test variants, exposed
     * directly rather than through a getter.
     */
    public final static String DDZ_CPL_URL = "http://ifsapp.pceggs.com/Pages/IntegralWall/IW_Awall_adList.aspx";
    public static final String SHUMEI_URL = "http://api.fengkongcloud.com/v2/event";//数美url

    public static final String getDogGameHost() {
        // This is the same test and production switch as the other getters, written as a
        // conditional expression.
        return BaseEnvironmentHelper.isOnlineTest() ? DOG_GAME_URL_TEST : DOG_GAME_URL;
    }
}
