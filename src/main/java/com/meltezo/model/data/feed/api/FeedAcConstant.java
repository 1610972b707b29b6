/*
 * Collects the relative request paths that FeedApi's annotations use. The public paths can be used
 * outside this package; the package-private ones serve only FeedApi. Under Retrofit's rules, a
 * path with a leading slash resolves from the host root, while one without resolves under the base
 * URL's path.
 */
package com.meltezo.model.data.feed.api;

public class FeedAcConstant {

    /**
     * 百度相关apijson
     */
    public static final String AC_BAIDU_NEWS = "/api/v2/data/list";

    public static final String AC_VIDEO_NEWS = "/api/video/list";

    public static final String AC_VIDEO_MORE = "/api/video/recom";

    public static final String AC_TAO_NEWS = "/api/news/";

    /**
     * 头条 获取token
     */

    static final String AC_TT_AUTH = "access_token/register/device/v1/";

    /**
     * 头条新闻
     */
    static final String AC_TT_NEWS = "data/stream/v3/";

    /**
     * 上报头条
     */
    static final String AC_TT_REPORT = "log/app_log_for_partner/v3/";

    static final String AC_EAST_TT_NEWS = "/newsapi/newspool";

    static final String AC_EAST_TT_NEWS_REFRESH = "/jsonnew/refresh";

    static final String AC_EAST_TT_NEWS_NEXT = "/jsonnew/next";
}
