/*
 * Builds the android Bundle argument sets for landing, web, browser, ad, news, video and card-game
 * screens, keyed by the string constants declared here. Builders that take a url mostly start from
 * getLandingParams, so their bundles hold the url under PARAMS_URL before the screen-specific
 * extras are added; the other builders start from an empty Bundle. These keys are the contract
 * with whatever reads the bundle, so a reader must use the same key and the same value type the
 * builder wrote. No state is kept; every call returns a new Bundle.
 */
package com.meltezo.router.landing;

import android.os.Bundle;

import com.meltezo.base.bean.BaseSerializableBean;

import java.util.ArrayList;

public class LandingRouterParams {
    //通用
    public static final String PARAMS_URL = "url";
    /**
     * Written only by getSimpleLandingParams.
     */
    public static final String PARAMS_TITLE = "title";
    public static final String FROM_SEARCH = "from_search";

    //广告
    public static final String PARAMS_AD_TYPE = "adType";
    public static final String PARAMS_TASK_ID = "taskId";
    public static final String PARAMS_CARD_URL = "cardUrl";
    public static final String PARAMS_AD_ID = "adId";
    /**
     * Stored with putInt by getWebLandingParams, so a reader must fetch it with getInt, which
     * returns 0 when the key is missing.
     */
    public static final String PARAMS_SHOULD_AD_CREDIT_URL_TYPE = "shouldAdCreditUrlType";
    public static final String PARAMS_SHOULD_OPEN_URL_TASK = "shouldOpenUrlTask";

    //网页
    public static final String PARAMS_FROM = "from";
    public static final String PARAMS_SHOW_NAV_BAR = "showNavBar";

    //浏览器
    public static final String PARAMS_SAVE_HISTORY = "saveHistory";

    //搜一搜落地页
    public static final String PARAMS_JUMP_TIMES = "jumpTimes";
    public static final String PARAMS_ADD_COIN_DELAY = "addCoinDelay";
    public static final String PARAMS_SHOULD_COST = "shouldCost";
    public static final String PARAMS_GIFT = "gift";


    //news和狗粮落地页
    public static final String PARAMS_NEWS_ITEM = "news_item";
    /**
     * Shared by the feed-news and video-detail builders, so both screens read the coin flag under
     * one key.
     */
    public static final String PARAMS_SHOULD_ADD_COIN = "should_add_coin";
    public static final String PARAMS_SHOULD_ADD_DOG_FOOD = "should_add_dog_food";
    public static final String PARAMS_FROM_PUSH = "from_push";
    public static final String PARAMS_FROM_VIDEO_DETAIL = "from_detail";
    public static final String PARAMS_IS_NEWS = "is_news";


    //信息流广告
    public static final String PARAMS_AD_ITEM = "ad_item";
    /**
     * getSearchEarnLandingParams stores its pos argument under this key.
     */
    public static final String PARAMS_AD_POS = "adPos";
    public static final String PARAMS_FEED_CHANNEL = "feed_channel";
    public static final String PARAMS_FROM_PAGE = "from_page";
    public static final String PARAMS_API_AD = "api_ad";

    //幸运宝藏
    public static final String PARAMS_LUCKY_TREASURE = "lucky_treasure";

    //cpw
    public static final String PARAMS_FEED_AD_ITEM = "feed_ad_item";

    //视频详情
    public static final String PARAMS_VIDEO_ITEM = "video_item";
    public static final String PARAMS_IS_COMMENT = "is_comment";

    //小视频
    public static final String PARAMS_VIDEO_ITEMS = "video_items";
    public static final String PARAMS_POS = "pos";

    //斗地主
    public static final String PARAMS_DDZ_ITEM = "ddz_item";

    /**
     * Base builder: a new Bundle holding only the url, with a null url stored as a null value. The
     * other url builders call this first and then add their extras to the same bundle.
     */
    public static Bundle getLandingParams(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_URL, url);
        return bundle;
    }

    /**
     * Adds only the title on top of the url bundle.
     */
    public static Bundle getSimpleLandingParams(String url, String title) {
        Bundle bundle = getLandingParams(url);
        bundle.putString(PARAMS_TITLE, title);
        return bundle;
    }

    /**
     * Adds the web extras on top of the url bundle: the credit-url type as an int, the nav-bar and
     * save-history flags as booleans and the source as a string.
     */
    public static Bundle getWebLandingParams(String url, int shouldAdCreditUrlType, boolean showNavBar, String from, boolean isSaveHistory) {
        Bundle bundle = getLandingParams(url);
        bundle.putInt(PARAMS_SHOULD_AD_CREDIT_URL_TYPE, shouldAdCreditUrlType);
        bundle.putBoolean(PARAMS_SHOW_NAV_BAR, showNavBar);
        bundle.putString(PARAMS_FROM, from);
        bundle.putBoolean(PARAMS_SAVE_HISTORY, isSaveHistory);
        return bundle;
    }

    /**
     * Shares PARAMS_FROM and PARAMS_SAVE_HISTORY with the web builder, then adds the open-url-task
     * flag and a card url.
     */
    public static Bundle getBrowserLandingParams(String url, boolean isSaveHistory, String from, boolean shouldOpenUrlTask, String cardUrl) {
        Bundle bundle = getLandingParams(url);
        bundle.putBoolean(PARAMS_SAVE_HISTORY, isSaveHistory);
        bundle.putString(PARAMS_FROM, from);
        bundle.putBoolean(PARAMS_SHOULD_OPEN_URL_TASK, shouldOpenUrlTask);
        bundle.putString(PARAMS_CARD_URL, cardUrl);
        return bundle;
    }

    /**
     * Url plus jump count, coin delay, cost flag, the gift bean as one serializable value, ad id,
     * position and ad type, eight keys in all.
     */
    public static Bundle getSearchEarnLandingParams(String url, int jumpTimes, int addCoinDelay, boolean shouldCost, BaseSerializableBean gift, String adId, int pos, int adType) {
        Bundle bundle = getLandingParams(url);
        bundle.putInt(PARAMS_JUMP_TIMES, jumpTimes);
        bundle.putInt(PARAMS_ADD_COIN_DELAY, addCoinDelay);
        bundle.putBoolean(PARAMS_SHOULD_COST, shouldCost);
        bundle.putSerializable(PARAMS_GIFT, gift);
        bundle.putString(PARAMS_AD_ID, adId);
        bundle.putInt(PARAMS_AD_POS, pos);
        bundle.putInt(PARAMS_AD_TYPE, adType);
        return bundle;
    }

    /**
     * Package-private, so only code in this package can call it; the item goes under
     * PARAMS_NEWS_ITEM, the same key getDogFoodLandingParams writes.
     */
    static Bundle getFeedNewsLandingParams(String url, BaseSerializableBean item, boolean shouldAddCoin, boolean fromPush, boolean fromVideoDetail) {
        Bundle bundle = getLandingParams(url);
        bundle.putSerializable(PARAMS_NEWS_ITEM, item);
        bundle.putBoolean(PARAMS_SHOULD_ADD_COIN, shouldAddCoin);
        bundle.putBoolean(PARAMS_FROM_PUSH, fromPush);
        bundle.putBoolean(PARAMS_FROM_VIDEO_DETAIL, fromVideoDetail);
        return bundle;
    }

    /**
     * Starts from an empty Bundle, so this bundle carries no url; the pos argument is stored as an
     * int under PARAMS_AD_ITEM.
     */
    public static Bundle getFeedAdLandingParams(int pos, int adType, BaseSerializableBean channel, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_AD_ITEM, pos);
        bundle.putInt(PARAMS_AD_TYPE, adType);
        bundle.putSerializable(PARAMS_FEED_CHANNEL, channel);
        bundle.putString(PARAMS_FROM_PAGE, from);
        return bundle;
    }

    /**
     * Builds its own Bundle instead of calling getLandingParams, writing the url, the ad bean and
     * the source page.
     */
    public static Bundle getApiAdLandingParams(String url, BaseSerializableBean apiAdItem, String from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_URL, url);
        bundle.putSerializable(PARAMS_API_AD, apiAdItem);
        bundle.putString(PARAMS_FROM_PAGE, from);
        return bundle;
    }

    /**
     * The whole list of beans is stored as one serializable value beside the url.
     */
    public static Bundle getLuckyTreasureParams(String url, ArrayList<BaseSerializableBean> luckyTreasureBeans) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_URL, url);
        bundle.putSerializable(PARAMS_LUCKY_TREASURE, luckyTreasureBeans);
        return bundle;
    }

    /**
     * Holds only the feed ad bean, with no url.
     */
    public static Bundle getCpwParams(BaseSerializableBean feedAdItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_FEED_AD_ITEM, feedAdItem);
        return bundle;
    }

    /**
     * No url here; the video bean travels with the coin flag and the comment flag.
     */
    public static Bundle getVideoDetailParams(BaseSerializableBean videoItem, boolean shouldAddCoin, boolean isComment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_VIDEO_ITEM, videoItem);
        bundle.putBoolean(PARAMS_SHOULD_ADD_COIN, shouldAddCoin);
        bundle.putBoolean(PARAMS_IS_COMMENT, isComment);
        return bundle;
    }

    /**
     * The whole list goes in as one serializable value, with pos stored as an int beside it.
     */
    public static Bundle getSmallVideoDetailParams(ArrayList<BaseSerializableBean> videoItems, int pos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_VIDEO_ITEMS, videoItems);
        bundle.putInt(PARAMS_POS, pos);
        return bundle;
    }

    /**
     * Holds only the bean under PARAMS_DDZ_ITEM.
     */
    public static Bundle getDDZLandingParams(BaseSerializableBean ddzAdInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAMS_DDZ_ITEM, ddzAdInfoBean);
        return bundle;
    }

    /**
     * Package-private like the feed-news builder, and it writes the item under the same
     * PARAMS_NEWS_ITEM key, so a screen reading that key gets a bean from either builder.
     */
    static Bundle getDogFoodLandingParams(String url, BaseSerializableBean item, boolean shouldAddDogFood, boolean isNews) {
        Bundle bundle = getLandingParams(url);
        bundle.putSerializable(PARAMS_NEWS_ITEM, item);
        bundle.putBoolean(PARAMS_SHOULD_ADD_DOG_FOOD, shouldAddDogFood);
        bundle.putBoolean(PARAMS_IS_NEWS, isNews);
        return bundle;
    }


}
