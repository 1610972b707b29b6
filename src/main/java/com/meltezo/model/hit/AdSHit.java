/*
 * Builds and sends AdData analytics events through SensorHit. Each method starts an event, puts
 * the fields that kind of report needs under the key names in K, and calls send(). Where a field
 * is optional, it is put only when its string is non-empty, or for the video detail position, when
 * it is not negative. The nested classes hold the string values callers pass for action, ad type,
 * dsp type, page, source and ids, so the reported values are defined in one place.
 */
package com.meltezo.model.hit;

import com.meltezo.commonutil.StringUtil;

/**
 * <p>
 * 广告的神策埋点
 * <p/>
 */

public class AdSHit {

    // Event
    public static final String AD_DATA = "AdData";

    /**
     * 普通模式的广告埋点
     */
    public static void adDataNormal(String action, String adId, int position, String page, String dspType, String adType, boolean hasReward) {
        // Passes an empty region, which the full overload skips, so events from this overload
        // never carry ad_region.
        adDataNormal(action, adId, position, page, dspType, adType, hasReward, "");
    }

    /**
     * Action, position, page, reward flag and client time are always put; id, dsp type, ad type
     * and region only when non-empty. For example, adDataNormal("exposure", "", 3, "feed", "",
     * "2-4", true) sends ad_action=exposure, ad_position=3, ad_page=feed, is_ad_red="1",
     * client_time and ad_type=2-4, but no ad_id or ad_dsp_type. The reward flag goes out as the
     * string "1" or "0".
     */
    public static void adDataNormal(String action, String adId, int position, String page, String dspType, String adType, boolean hasReward, String adRegion) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_POSITION, position)
                .put(K.AD_PAGE, page)
                .put(K.IS_AD_RED, hasReward ? "1" : "0")
                .put(K.CLIENT_TIME, System.currentTimeMillis());
        if (StringUtil.isNotEmpty(adId)) {
            hit.put(K.AD_ID, adId);
        }
        if (StringUtil.isNotEmpty(dspType)) {
            hit.put(K.AD_DSP_TYPE, dspType);
        }
        if (StringUtil.isNotEmpty(adType)) {
            hit.put(K.AD_TYPE, adType);
        }
        if (StringUtil.isNotEmpty(adRegion)) {
            hit.put(K.AD_REGION, adRegion);
        }
        hit.send();
    }

    /**
     * 下载页统计专用
     */
    public static void adDataDownload(String action, String adId, String page, String packageName, String adType) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_ID, adId)
                .put(K.AD_PAGE, page)
                .put(K.AD_TYPE, adType)
                .put(K.CLIENT_TIME, System.currentTimeMillis());
        // Only the package name is optional; the id and ad type are put as given.
        if (StringUtil.isNotEmpty(packageName)) {
            hit.put(K.AD_PACKAGE, packageName);
        }
        hit.send();
    }

    /**
     * 搜索页统计专用
     */
    public static void adDataSearch(String action, String adId, int position, String page, String adType) {
        // Unlike adDataNormal, every field here is put unconditionally, including client time.
        SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_ID, adId)
                .put(K.AD_POSITION, position)
                .put(K.AD_PAGE, page)
                .put(K.AD_TYPE, adType)
                .put(K.CLIENT_TIME, System.currentTimeMillis())
                .send();
    }

    /**
     * 搜索页统计专用
     */
    public static void adDataSearchNonNap(String action, String network, String page) {
        // The network argument is recorded under ad_id, and no position or ad type is set.
        SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_ID, network)
                .put(K.AD_PAGE, page)
                .put(K.CLIENT_TIME, System.currentTimeMillis())
                .send();
    }

    /**
     * 资讯页统计专用
     *
     * @param category 当前头部模块
     */
    public static void adDataInNews(String action, int adId, String page, String adNewsId, String category, String adType) {
        // The ad id is an int here, and the news id and category are put as given alongside the
        // client time.
        SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_ID, adId)
                .put(K.AD_PAGE, page)
                .put(K.AD_TYPE, adType)
                .put(K.AD_NEWSID, adNewsId)
                .put(K.CATEGORY, category)
                .put(K.CLIENT_TIME, System.currentTimeMillis())
                .send();
    }

    /**
     * 广告浏览时间
     */
    public static void adDataViewTime(String ad_id, int position, String page, String adUrl, String dspType, String adType, int minus, boolean isAward) {
        // No ad_action or client_time is set on this event. minus is put as the caller passes it,
        // and is_ad_red is put as the boolean itself rather than as "1" or "0". URL, dsp type and
        // ad type are put only when non-empty.
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ID, ad_id)
                .put(K.AD_POSITION, position)
                .put(K.AD_PAGE, page)
                .put(K.MINUS, minus)
                .put(K.IS_AD_RED, isAward);
        if (StringUtil.isNotEmpty(adUrl)) {
            hit.put(K.AD_URL, adUrl);
        }
        if (StringUtil.isNotEmpty(dspType)) {
            hit.put(K.AD_DSP_TYPE, dspType);
        }
        if (StringUtil.isNotEmpty(adType)) {
            hit.put(K.AD_TYPE, adType);
        }
        hit.send();

    }

    /**
     * Action, id, position, page and client time are all put as given, with no optional field.
     */
    public static void adDataMini(String action, String ad_id, int position, String pageType) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, action)
                .put(K.AD_ID, ad_id)
                .put(K.AD_POSITION, position)
                .put(K.AD_PAGE, pageType)
                .put(K.CLIENT_TIME, System.currentTimeMillis());
        hit.send();
    }

    /**
     * The network argument is stored under ad_action; no id, position or client time is added.
     */
    public static void adDataSplash(String network, String pageType, String adType) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, network)
                .put(K.AD_PAGE, pageType)
                .put(K.AD_TYPE, adType);
        hit.send();
    }

    //视频详情页，带来源标识
    public static void adDataVideoDetail(String network, String pageType, String adType, String source, String dspType, int pos, String adId) {
        // Here too network is stored under ad_action, while the dsp type and source are put as
        // given.
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, network)
                .put(K.AD_PAGE, pageType)
                .put(K.AD_TYPE, adType)
                .put(K.AD_DSP_TYPE, dspType)
                .put(K.SOURCE, source);
        // A negative position, such as the -1 that AdHit uses for the end event, leaves
        // ad_position out.
        if (pos >= 0) {
            hit.put(K.AD_POSITION, pos);
        }
        if (StringUtil.isNotEmpty(adId)) {
            hit.put(K.AD_ID, adId);
        }
        hit.send();
    }

    /**
     * Only action, page and type are sent; unlike adDataVideoDetail, there is no source, position
     * or id.
     */
    public static void adDataVideoEnd(String network, String pageType, String adType) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, network)
                .put(K.AD_PAGE, pageType)
                .put(K.AD_TYPE, adType);
        hit.send();
    }

    /**
     * The action is always exposure and network is stored as ad_id; the region is put only when
     * non-empty.
     */
    public static void adDataDefault(String network, String adType, String region, String page) {
        SensorHit hit = SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, AdAction.exposure)
                .put(K.AD_ID, network)
                .put(K.AD_TYPE, adType)
                .put(K.AD_PAGE, page);
        if (StringUtil.isNotEmpty(region)) {
            hit.put(K.AD_REGION, region);
        }
        hit.send();
    }

    /**
     * taskhall_red_video
     */
    public static void adDataEncourageVideo(String network, String adType, String adAction) {
        // The page is fixed to taskhall_red_video, network goes under ad_id, and no client time is
        // added.
        SensorHit.hit(AD_DATA)
                .put(K.AD_PAGE, AdPage.TASKHALL_RED_VIDEO)
                .put(K.AD_ID, network)
                .put(K.AD_TYPE, adType)
                .put(K.AD_ACTION, adAction)
                .send();
    }

    /**
     * bird_video
     */
    public static void adDataBirdEncourageVideo(String network, String adType, String adAction) {
        // Same fields as adDataEncourageVideo, with the page fixed to bird_video.
        SensorHit.hit(AD_DATA)
                .put(K.AD_PAGE, AdPage.BIRD_VIDEO)
                .put(K.AD_ID, network)
                .put(K.AD_TYPE, adType)
                .put(K.AD_ACTION, adAction)
                .send();
    }

    /**
     * dog_video
     */
    public static void adDataDogEncourageVideo(String network, String adType, String adAction) {
        // Same as the other reward-video events but on dog_video, and is_ad_red is always "1".
        SensorHit.hit(AD_DATA)
                .put(K.AD_PAGE, AdPage.DOG_VIDEO)
                .put(K.IS_AD_RED, "1")
                .put(K.AD_ID, network)
                .put(K.AD_TYPE, adType)
                .put(K.AD_ACTION, adAction)
                .send();
    }

    /**
     * video_detail
     */
    public static void adDataVideoDetail(String product_id) {
        // This overload sends only the video_detail page and the product id, with no action.
        SensorHit.hit(AD_DATA)
                .put(K.AD_PAGE, AdPage.VIDEO_DETAIL)
                .put(K.PRODUCT_ID, product_id)
                .send();
    }

    /**
     * 小视频
     */
    public static void adDataSmallVideo(String adAction, String network) {
        // The page is AdPage.SMALL_VIDEO and the ad type is always AdType.BAIDU, so only the
        // action and network vary.
        SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, adAction)
                .put(K.AD_ID, network)
                .put(K.AD_PAGE, AdPage.SMALL_VIDEO)
                .put(K.AD_TYPE, AdType.BAIDU)
                .put(K.CLIENT_TIME, System.currentTimeMillis())
                .send();
    }

    /**
     * video_full_screen
     */
    public static void adDataVideoFullScreen(String adAction, String network) {
        // The page is fixed to video_full_screen and no ad type is sent.
        SensorHit.hit(AD_DATA)
                .put(K.AD_ACTION, adAction)
                .put(K.AD_ID, network)
                .put(K.AD_PAGE, AdPage.VIDEO_FULL_SCREEN)
                .put(K.CLIENT_TIME, System.currentTimeMillis())
                .send();
    }

    // K
    public static class K {
        /**
         * Key names under which fields are put into the SensorHit event; the builders above refer
         * to these constants rather than literal key strings.
         */
        public static final String AD_ACTIO = "ad_actio";
        public static final String AD_ACTION = "ad_action";
        public static final String AD_ID = "ad_id";
        public static final String AD_POSITION = "ad_position";
        public static final String AD_PAGE = "ad_page";
        public static final String CLIENT_TIME = "client_time";
        public static final String IS_AD_RED = "is_ad_red";
        public static final String AD_PACKAGE = "ad_package";
        public static final String AD_NEWSID = "ad_news_id";
        public static final String CATEGORY = "category";
        public static final String MINUS = "minus";
        public static final String PRODUCT_ID = "product_id";
        public static final String AD_DSP_TYPE = "ad_dsp_type";
        public static final String SOURCE = "source";
        public static final String AD_TYPE = "ad_type";// 广告类型
        public static final String TOTAL_CREDITS = "total_credits";
        public static final String AD_URL = "ad_url";
        public static final String AD_REGION = "ad_region";// 广告位信息

    }

    public static class AdAction {
        /**
         * Values put under ad_action; adDataDefault always uses exposure, and AdHit passes
         * exposure for its item-based exposure events.
         */
        public static final String exposure = "exposure";// 广告曝光
        public static final String click = "click";// 广告点击
        public static final String download = "download";// 点击下载
        public static final String activate = "activate";// 启动应用
        public static final String landing = "landing";// 点击查看
        public static final String downloadFinish = "download_finish";// 应用下载完成
        public static final String installFinish = "install_finish";// 应用安装完成
        public static final String open = "open";// 启动应用
        public static final String request = "request";// 请求广告
        public static final String CLOSE = "close";// 关闭
        public static final String RETURN = "return";// 返回
        public static final String share = "share"; // 分享
        public static final String search = "search"; // 搜索
        public static final String enter = "enter"; // 进入
        public static final String end = "end"; // 结束
        public static final String over = "over"; // 完成

    }

    public static class AdType {
        /**
         * Values for ad_type. Most are "group-code" strings; per their comments, group 1 is
         * splash, 3 and 4 are search and 5 is treasure, and the "2-" form is what AdHit builds for
         * feed ads. Some constants share a value, such as GDT_RD and GDT_DOWNLOAD ("2-4") and
         * ZK_FEED and TT_FULL ("2-7"), so a received value cannot be traced back to a single
         * constant.
         */
        public static final String NAP_AD = "nap_ad";
        public static final String NO_NAP_AD = "no_nap_ad";
        public static final String API = "2-6";// 三方传递
        public static final String GDT_RD = "2-4";// 广点通广告-自渲
        public static final String GDT = "2-1";// 广点通广告
        public static final String BAIDU = "2-2";// 百度广告联盟

        public static final String ZK_DOWNLOAD = "2-9";// 中控广告-下载
        public static final String ZK_FEED = "2-7";// 中控广告-feed
        public static final String ZK_VIDEO = "2-8";// 中控广告-视频
        public static final String TT = "2-18";// 头条广告流
        public static final String InMobi_STATIC = "2-12";// inmobi广告流
        public static final String InMobi_VIDEO = "2-10";// inmobi广告流
        public static final String GDT_VIDEO = "2-13";// 广点通广告流
        public static final String SHARE = "2-11";// 分享广告素材
        public static final String GDT_DOWNLOAD = "2-4";// 广点通广告 - 自游自渲
        public static final String BAIDU_DOWNLOAD = "2-20";// 百度联盟广告流-自玩自渲
        public static final String BAIDU_LU = "2-5";// 百度联盟落地页（效果）
        public static final String DADI = "2-3";// 大地(同步)或(微软)
        public static final String TOU_TIAO = "TouTiao";// 头条

        public static final String TT_AD = "2-0";// 头条广告流

        public static final String TT_FULL = "2-7";// 头条全屏视频

        public static final String SIGMOB = "Sigmob";// Sigmob广告流

        // 开屏
        public static final String GDT_SPLASH = "1-1";
        public static final String BAIDU_SPLASH = "1-2";
        public static final String TT_SPLASH = "1-18";

        public static final String ENCOURAGE_VIDEO_BAIDU = "baidu";

        // 搜索
        public static final String SEARCH_NORMAL = "4-1";// 首页关键字搜索
        public static final String SEARCH_TRADE = "4-2";// 行业难词搜索
        public static final String SEARCH_ZK = "4-3";// 中控难词搜索
        public static final String SEARCH_API = "4-4";// FeedsSDK意图API主动请求

        public static final String SEARCH_BOTTOM_API = "3-6";// 搜索下方API主动请求
        public static final String SEARCH_BOTTOM_BAIDU = "3-2";// 搜索下方百度广告
        public static final String SEARCH_BOTTOM_GDT = "3-1";// 搜索下方广点通广告

        // 宝箱
        public static final String TREASURE_BAIDU = "5-2";// 宝箱界面接百度联盟广告

        public static final String TREASURE_TT = "5-18";// 宝箱界面接头条广告
        public static final String TREASURE_GDT = "5-1";// 宝箱界面接广点通广告

        public static final String TREASURE_LUCKY = "5-7";// 二次宝箱接快手联运广告
        public static final String TREASURE_DADI = "5-3";// 宝箱界面接大地联运广告
        public static final String TREASURE_API = "5-6";// 宝箱界面API主动请求
        public static final String VIDEO_API = "API";
    }

    public static class AdId {
        /**
         * TT is an int while the other ids are strings, so it fits only where an int id is taken,
         * such as adDataInNews.
         */
        public static final int TT = -5;//头条
        public static final String UC = "-3";
        public static final String GDT = "1";
        public static final String BAIDU = "2";//百度联盟主ID
    }

    public static class AdDspType {
        /**
         * Values for ad_dsp_type; AdHit picks APP or PAGE from the ad entity.
         */
        public static final String APP = "APP";
        public static final String PAGE = "PAGE";
        public static final String DEEPLINK = "DEEPLINK";
        public static final String LU = "LU";
        public static final String SHARE = "SHARE";
        public static final String MDSP_D = "MDSP_D";
        public static final String TEMPLATE = "TEMPLATE";
        public static final String MINI_PROGRAM = "MINI_PROGRAM";
    }


    public static class AdPage {
        /**
         * Values for ad_page; SMALL_VIDEO is a non-ASCII string and is sent exactly as written.
         */
        public static final String feed = "feed";
        public static final String splash = "splash";
        public static final String ad_share = "ad_share";
        public static final String news = "news";
        public static final String news_detail = "news_detail";
        public static final String search = "search";
        public static final String TASKHALL_RED_VIDEO = "taskhall_red_video";
        public static final String VIDEO_DETAIL = "video_detail";
        public static final String BIRD_VIDEO = "bird_video";
        public static final String DOG_VIDEO = "dog_video";
        public static final String SMALL_VIDEO = "小视频";
        public static final String VIDEO_FULL_SCREEN = "video_full_screen";
        public static final String feed_video = "feed_video";//视频页
        public static final String mini_prog = "miniprog";//小程序
        public static final String TREASURE = "treasure"; //宝箱页

    }

    public static class Source {
        /**
         * Values for the source field that adDataVideoDetail records.
         */
        public static final String VIDEO_DETAIL = "video_detail";//详情页曝光
        public static final String VIDEO_END = "video_end";//详情页结束
        public static final String VIDEO_RECOM = "video_recom";//详情页下方推荐
    }

    public static class EncourageAd {
        /**
         * Codes for reward-video networks, a separate numbering from the AdType strings.
         */
        public static final String API = "2";
        public static final String QP = "6";
        public static final String DOUYIN = "5";
        public static final String BAIDU = "4";
        public static final String TT = "3";
        public static final String SIGMOB = "1";

    }
}
