package com.meltezo.model.hit;

import android.content.pm.PackageInfo;

import com.meltezo.commonutil.ContextUtil;

/**
 * <p>
 * 通用的神策埋点，每个事件都带 client_time
 * <P/>
 */
public class CommonSHit {

    /**
     * 本次使用开始时间(毫秒)
     */
    public static long startTime;

    private static SensorHit hit(String event) {
        return SensorHit.hit(event).put("client_time", System.currentTimeMillis());
    }

    private static SensorHit hit(String event, String page) {
        return hit(event).put("element_page", page);
    }

    private static void feedNews(String event, String page, String newsType, String newsSource, String category, String newsId) {
        hit(event, page).put("news_type", newsType).put("news_source", newsSource).put("category", category)
                .put("news_id", newsId).send();
    }

    // 信息流内容点击
    public static void adFeedClick(String page, String newsType, String newsSource, String category, String newsId) {
        feedNews("AdFeedClick", page, newsType, newsSource, category, newsId);
    }

    // 信息流内容曝光
    public static void adFeedExposure(String page, String newsType, String newsSource, String category, String newsId) {
        feedNews("AdFeedExposure", page, newsType, newsSource, category, newsId);
    }

    // 阅读弹窗内容点击，最后一项为标题
    public static void adNewsDialogClick(String page, String newsType, String newsSource, String category, String title) {
        hit("AdNewsDialogClick", page).put("news_type", newsType).put("news_source", newsSource)
                .put("category", category).put("element_name", title).send();
    }

    public static void appClick(String page, String name) {
        hit("AppClick", page).put("element_name", name).send();
    }

    public static void appPageView(String page) {
        hit("AppPageView", page).send();
    }

    public static void appPageView(String page, int type) {
        hit("AppPageView", page).put("type", type).send();
    }

    // 分享渠道(或素材id)
    public static void appShare(String page, String channel) {
        hit("AppShare", page).put("element_name", channel).send();
    }

    public static void appShareHit(String page, String newsId) {
        hit("AppShareHit", page).put("news_id", newsId).send();
    }

    public static void appCommentHit(String page, String name, String newsId) {
        hit("AppCommentHit", page).put("element_name", name).put("news_id", newsId).send();
    }

    public static void appFavoriteHit(String page, String newsId) {
        hit("AppFavoriteHit", page).put("news_id", newsId).send();
    }

    // 收到推送
    public static void appFetch(String configId, String pushId, String articleId) {
        hit("AppFetch").put("config_id", configId).put("push_id", pushId).put("article_id", articleId).send();
    }

    // 推送点击，from: noti 通知栏 / center 消息中心
    public static void appPushClick(String configId, String from, String pushId, String articleId) {
        hit("AppPushClick", from).put("config_id", configId).put("push_id", pushId).put("article_id", articleId).send();
    }

    public static void appMiniVideoClick(String name, String newsId) {
        hit("AppMiniVideoClick").put("element_name", name).put("news_id", newsId).send();
    }

    public static void appNetWorkError(String url, String errorType, String message) {
        hit("AppNetWorkError").put("url", url).put("error_type", errorType).put("message", message).send();
    }

    // 刷新方式: 下拉 / 上拉
    public static void appNewsObtain(String category, String name) {
        hit("AppNewsObtain").put("category", category).put("element_name", name).send();
    }

    // 阅读时长(秒)
    public static void appNewsViewTime(String page, String newsId, int minus) {
        hit("AppNewsViewTime", page).put("news_id", newsId).put("minus", minus).send();
    }

    // 视频播放时长(秒)
    public static void appNewsViewVideoTime(String page, String newsId, int minus) {
        hit("AppNewsViewVideoTime", page).put("news_id", newsId).put("minus", minus).send();
    }

    // 已安装应用包名，逗号分隔
    public static void appPackage() {
        StringBuilder packages = new StringBuilder();
        for (PackageInfo packageInfo : ContextUtil.getContext().getPackageManager().getInstalledPackages(0)) {
            packages.append(packages.length() > 0 ? "," : "").append(packageInfo.packageName);
        }
        hit("AppPackage").put("packages", packages.toString()).send();
    }

    // 搜索类型: 网址 / 关键词
    public static void appSearch(String type, String content) {
        hit("AppSearch").put("type", type).put("content", content).send();
    }

    public static void appTaskMonitor(String message, String url, String code) {
        hit("AppTaskMonitor").put("url", url).put("message", message).put("code", code).send();
    }

    // 信息流加载失败: 0 无网络 / 1 无数据 / 2 未知错误
    public static void appTaskMonitor(int type) {
        hit("AppTaskMonitor").put("type", type).send();
    }

    // 阿里一键登录: 1 成功 / 0 失败
    public static void appTaskMonitorForALi(int success, String message) {
        hit("AppTaskMonitorForALi").put("is_success", success).put("message", message).send();
    }

    // 使用时长(毫秒)
    public static void appUse(int userId, int minus, long start, long end) {
        hit("AppUse").put("user_id", userId).put("minus", minus).put("start_time", start).put("end_time", end).send();
    }

    // 启动耗时(毫秒)，type: 1 Application / 3 启动页
    public static void applicationResquest(int type, long duration, boolean success) {
        hit("ApplicationRequest").put("type", type).put("duration", duration).put("is_success", success).send();
    }
}
