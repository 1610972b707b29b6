/*
 * Routes to the landing screens. Each path constant is paired with go methods that build the
 * extras Bundle through LandingRouterParams. The bundle is then handed to BaseRouter's
 * navigationWithParams or navigationForResult, or, for the dog-food game, to an animated builder.
 * Overloads mostly fill in defaults and delegate to the fuller signature, so the extras a screen
 * receives depend on which overload the caller chose. LANDING_BROWSER_FRAGMENT is resolved to a
 * fragment instance rather than started, and LANDING_BROWSER_SERVICE is only a path constant.
 */
package com.meltezo.router.landing;

import android.app.Activity;
import android.support.v4.app.ActivityOptionsCompat;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.router.BaseRouter;

import java.util.ArrayList;

public class LandingRouter extends BaseRouter {
    /**
     * 【普通浏览器】
     * @param url url
     * @param isSaveHistory 是否需要保存到历史记录 true:保存
     * @param from 浏览器类型
     * @param shouldOpenUrlTask
     */
    public final static String LANDING_BROWSER_ACTIVITY = "/landing/BrowserActivity";
    public static void goBrowserLanding(String url, boolean isSaveHistory, String from, boolean shouldOpenUrlTask)
    {
        // Passes an empty cardUrl, so callers without a card get the same bundle layout as the
        // five-argument overload.
        navigationWithParams(LANDING_BROWSER_ACTIVITY, LandingRouterParams.getBrowserLandingParams(url, isSaveHistory, from, shouldOpenUrlTask, ""));
    }

    public static void goBrowserLanding(String url, boolean isSaveHistory, String from, boolean shouldOpenUrlTask, String cardUrl)
    {
        navigationWithParams(LANDING_BROWSER_ACTIVITY, LandingRouterParams.getBrowserLandingParams(url, isSaveHistory, from, shouldOpenUrlTask, cardUrl));
    }

    /**
     * 【circle新闻】
     * @param url url
     * @param newsItem newsItem
     * @param shouldAddCoin 是否加金币
     */
    public final static String LANDING_CIRCLE_FEED_NEWS_ACTIVITY = "/landing/CircleFeedNewsLandingActivity";
    public static void goFeedNewsLanding(String url, BaseSerializableBean newsItem, boolean shouldAddCoin)
    {
        // Both trailing flags are false here. The push call passes (true, false) and the
        // video-detail call passes (false, true), and both of those send a null newsItem.
        navigationWithParams(LANDING_CIRCLE_FEED_NEWS_ACTIVITY,
                LandingRouterParams.getFeedNewsLandingParams(url, newsItem, shouldAddCoin, false, false));
    }

    public static void goFeedNewsLandingForVideoDetail(String url, boolean shouldAddCoin)
    {
        navigationWithParams(LANDING_CIRCLE_FEED_NEWS_ACTIVITY,
                LandingRouterParams.getFeedNewsLandingParams(url, null, shouldAddCoin, false, true));
    }

    /**
     * 【从Push进入】
     * @param url url
     */
    public static void goFeedNewsLandingFromPush(String url)
    {
        // The push entry always forces shouldAddCoin to true, and it sets the fourth flag to true.
        navigationWithParams(LANDING_CIRCLE_FEED_NEWS_ACTIVITY,
                LandingRouterParams.getFeedNewsLandingParams(url, null, true, true, false));
    }

    /**
     * 【打开shopping页面】
     * @param url url
     */
    public static final String LANDING_SHOPPING_ACTIVITY = "/landing/ShoppingLandingActivity";
    public static void goShoppingLanding(String url)
    {
        // Carries only the url through getLandingParams, the same builder that the dog-food game
        // route uses.
        navigationWithParams(LANDING_SHOPPING_ACTIVITY, LandingRouterParams.getLandingParams(url));
    }

    /**
     * 【打开视频详情Activity】
     * @param videoItem videoItem
     * @param shouldAddCoin 是否加金币
     * @param isComment 跳转到视频详情，开启评论界面
     */
    public final static String LANDING_CIRCLE_VIDEO_DETAIL_ACTIVITY = "/landing/CircleVideoDetailLandingActivity";
    public static void goVideoDetailActivity(BaseSerializableBean videoItem, boolean shouldAddCoin, boolean isComment)
    {
        // videoItem travels as a Serializable extra, so everything it references must be
        // serializable too.
        navigationWithParams(LANDING_CIRCLE_VIDEO_DETAIL_ACTIVITY,
                LandingRouterParams.getVideoDetailParams(videoItem, shouldAddCoin, isComment));
    }

    /**
     * 【搜索赚】
     *
     * @param url          url
     * @param jumpTimes    jumpTimes
     * @param addCoinDelay addCoinDelay
     * @param shouldCost   true:该任务需要消耗用户搜索次数, 否则不消耗
     * @param gift         gift
     * @param adId         adId
     * @param adPos        adPos
     * @param adType       adType
     */
    public final static String LANDING_SEARCH_EARN_ACTIVITY = "/landing/SearchEarnLandingActivity";

    public static void goSearchEarnLanding(String url, int jumpTimes, int addCoinDelay, boolean shouldCost,
            BaseSerializableBean gift, String adId, int adPos, int adType)
    {
        // All eight arguments pass straight through in declaration order. For example, jumpTimes 3
        // and addCoinDelay 10 reach the screen unchanged, with no validation here.
        navigationWithParams(LANDING_SEARCH_EARN_ACTIVITY,
                LandingRouterParams
                        .getSearchEarnLandingParams(url, jumpTimes, addCoinDelay, shouldCost,
                                gift, adId, adPos, adType));
    }

    /**
     * 【简单的落地页】
     * @param url url
     * @param title title
     */
    public static final String LANDING_SIMPLE_ACTIVITY = "/landing/SimpleLandingActivity";
    public static void goSimpleLanding(String url, String title) {
        // Shares getSimpleLandingParams with the task-center and help routes, so all three screens
        // receive url and title under the same keys.
        navigationWithParams(LANDING_SIMPLE_ACTIVITY,
                LandingRouterParams.getSimpleLandingParams(url, title));
    }

    /**
     * 【DogFoodGameLandingActivity】
     * @param url url
     */
    public static final String LANDING_DOG_GAME_LANDING_ACTIVITY = "/landing/DogFoodGameLandingActivity"; // DogFoodGameLandingActivity
    public static void goDogFoodGameLanding(String url)
    {
        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(),
                com.meltezo.router.R.anim.slide_in_bottom,
                com.meltezo.router.R.anim.anim_none);
        // Unlike the other landings, this one slides in from the bottom while the old screen uses
        // anim_none. Its url bundle is nested under bundleParams via withBundle instead of going
        // through navigationWithParams.
        getARouterWithAnimBuild(LANDING_DOG_GAME_LANDING_ACTIVITY, activityOptionsCompat).withBundle("bundleParams"
                , LandingRouterParams.getLandingParams(url)).navigation();
    }

    /**
     * 【TaskCenterLandingActivity】
     */
    public static final String LANDING_TASK_CENTER_ACTIVITY = "/landing/TaskCenterLandingActivity";
    public static void goTaskCenterLanding(String url, String title) {
        navigationWithParams(LANDING_TASK_CENTER_ACTIVITY,
                LandingRouterParams.getSimpleLandingParams(url, title));
    }

    /**
     * 【AdDownloadLandingActivity，流ad】
     * @param pos      点击位置
     * @param adType   ad类型
     * @param channel  channel
     * @param fromPage fromPage
     */
    public static final String LANDING_AD_DOWNLOAD_ACTIVITY = "/landing/AdDownloadLandingActivity";
    public static void goFeedAdLanding(int pos, int adType, BaseSerializableBean channel, String fromPage) {
        // pos, adType, channel and fromPage pass through getFeedAdLandingParams unchanged. channel
        // must be serializable because it travels as an extra.
        navigationWithParams(LANDING_AD_DOWNLOAD_ACTIVITY,
                LandingRouterParams.getFeedAdLandingParams(pos, adType, channel, fromPage));
    }

    /**
     *【
     * BrowserAppAdLandingActivity, Api的广告
     * @param  url       url
     * @param  apiAdItem apiAdItem
     * @param  fromPage  fromPage
     * 】
     */
    public static final String LANDING_BROWSER_APP_AD_ACTIVITY = "/landing/BrowserAppAdLandingActivity";
    public static void goBrowserAppLanding(String url, BaseSerializableBean apiAdItem, String fromPage)
    {
        navigationWithParams(LANDING_BROWSER_APP_AD_ACTIVITY,
                LandingRouterParams.getApiAdLandingParams(url, apiAdItem, fromPage));
    }

    public static void goBrowserAppLandingForResult(Activity activity, String url, BaseSerializableBean apiAdItem, String fromPage) {

        // Starts the same ad landing for a result, using request code 102, which the calling
        // activity's result handling must check. The extras are identical to
        // goBrowserAppLanding's.
        navigationForResult(activity, LANDING_BROWSER_APP_AD_ACTIVITY, 102,
                LandingRouterParams.getApiAdLandingParams(url, apiAdItem, fromPage));
    }

    /**
     *【
     * HelpLandingActivity
     * @param url    url
     * @param title  title
     * 】
     */
    public static final String LANDING_HELP_ACTIVITY = "/landing/HelpLandingActivity";
    public static void goHelpLandingActivity(String url, String title) {
        navigationWithParams(LANDING_HELP_ACTIVITY, LandingRouterParams.getSimpleLandingParams(url, title));
    }

    /**
     *【
     * LuckyTreasureActivity
     * @param url            url
     * @param luckyDrawBeans luckyDrawBeans
     * 】
     */
    public static final String LANDING_LUCKY_TREASURE = "/landing/LuckyTreasureLandingActivity";
    public static void goLuckyTreasureActivity(String url, ArrayList<BaseSerializableBean> luckyDrawBeans) {
        // luckyDrawBeans keeps its ArrayList type through getLuckyTreasureParams, and an empty
        // list is forwarded as is.
        navigationWithParams(LANDING_LUCKY_TREASURE, LandingRouterParams.getLuckyTreasureParams(url, luckyDrawBeans));
    }

    /**
     *【
     *CpwActivity
     * @param feedAdItem     feedAdItem
     * 】
     */
    public static final String LANDING_CPW_ACTIVITY = "/landing/CpwLandingActivity";
    public static void goCpwLandingActivity(BaseSerializableBean feedAdItem) {
        navigationWithParams(LANDING_CPW_ACTIVITY, LandingRouterParams.getCpwParams(feedAdItem));
    }

    public static final String LANDING_BROWSER_SERVICE = "/landing/BrowserLandingService";
    public static final String LANDING_BROWSER_FRAGMENT = "/landing/BrowserFragment";
    public static BaseFragment getBrowserFragment() {
        // Resolves the browser fragment instance instead of starting a screen. The cast throws
        // ClassCastException if the registered class is not a BaseFragment.
        return (BaseFragment) getARouterBuild(LANDING_BROWSER_FRAGMENT).navigation();
    }

    /**
     *【
     * 小视频的landing
     * @param videoItems videoItems
     * @param pos        pos
     * 】
     */
    public static final String LANDING_SMALL_VIDEO_ACTIVITY = "/landing/SmallVideoLandingActivity";
    public static void goSmallVideoLandingActivity(ArrayList<BaseSerializableBean> videoItems, int pos) {

        // pos is forwarded with the list without any check, so a value outside
        // 0..videoItems.size()-1 reaches the landing screen as is.
        navigationWithParams(LANDING_SMALL_VIDEO_ACTIVITY,
                LandingRouterParams.getSmallVideoDetailParams(videoItems, pos));
    }

    /**
     *【
     * 定义跳转斗地主Activity的方法
     * @param ddzAdInfoBean ddzAdInfoBean ddz的广告
     * 】
     */
    public static final String LANDING_DDZ_ACTIVITY = "/landing/DDZLandingActivity";
    public static void goDDZLandingActivity(BaseSerializableBean ddzAdInfoBean) {
        navigationWithParams(LANDING_DDZ_ACTIVITY, LandingRouterParams.getDDZLandingParams(ddzAdInfoBean));
    }

    /**
     *【
     *
     * WebActivity
     * @param url        url
     * @param type       url打开类型
     * @param showNavBar 是否显示导航栏
     * @param from       from
     * 】
     */
    public static final String LANDING_WEB_ACTIVITY = "/landing/WebLandingActivity";
    public static void goWebLandingActivity(String url, int type, boolean showNavBar, String from)
    {
        // Defaults isSaveHistory to false. Callers that want the visit recorded must use the
        // five-argument overload.
        goWebLandingActivity(url, type, showNavBar, from, false);
    }

    /**
     * Writes showNavBar and isSaveHistory alongside the int type, and does no mapping of type
     * here.
     */
    public static void goWebLandingActivity(String url, int type, boolean showNavBar, String from, boolean isSaveHistory)
    {
        navigationWithParams(LANDING_WEB_ACTIVITY,
                LandingRouterParams.getWebLandingParams(url, type, showNavBar, from, isSaveHistory));
    }

    /**
     *【
     * 狗粮
     * @param url        url
     * @param newsItem   新闻详情
     * @param shouldAddCoin shouldAddCoin
     * 】
     */
    public static final String LANDING_DOG_FOOD_FEED_NEWS_ACTIVITY = "/landing/DogFoodFeedNewsLandingActivity";

    public static void goDogFoodLandingActivity(String url, BaseSerializableBean newsItem, boolean shouldAddCoin) {
        // Defaults isNews to true. The caller's shouldAddCoin is passed on as shouldAddDogFood in
        // the fuller overload.
        goDogFoodLandingActivity(url, newsItem, shouldAddCoin, true);
    }


    public static void goDogFoodLandingActivity(String url, BaseSerializableBean newsItem, boolean shouldAddDogFood, boolean isNews) {
        navigationWithParams(LANDING_DOG_FOOD_FEED_NEWS_ACTIVITY,
                LandingRouterParams.getDogFoodLandingParams(url, newsItem, shouldAddDogFood, isNews));
    }

    /**
     * 斗地主CPL
     */
    public static final String LANDING_DDZ_CPL_ACTIVITY = "/landing/DdzCplLandingActivity";

    public static void goDdzCplLandingActivity() {
        // Navigates by path alone with no extras, the only activity route in this class that sends
        // none.
        navigation(LANDING_DDZ_CPL_ACTIVITY);
    }
}
