/*
 * Holds string constants that serve as event names for ad updates: video and mini-video detail
 * refreshes, config clock, position and config changes, dog food updates, and template and feed ad
 * click or close events.
 */
package com.meltezo.model.data.ad;

public class AdEventBusHub {
    /**
     * These two action names use a dotted form, while the other names are slash-separated paths.
     */
    public static final String AD_SMALL_VIDEO_DETAIL_UPDATE_ACTION = "com.huoguo.browser.AD_SMALL_VIDEO_DETAIL_UPDATE_ACTION";

    public static final String AD_VIDEO_UPDATE_ACTION = "com.huoguo.browser.AD_VIDEO_UPDATE_ACTION";
    public static final String AD_CONFIG_CLOCK_UPDATE = "ad/adConfigClockUpdate";
    public static final String AD_CONFIG_POS_EVENT = "feed/FeedPageFragment/ad_pos_update";

    public static final String DOG_FOOD_UPDATE = "ad/updateDogFood";
    public static final String AD_CONFIG_UPDATE_EVENT = "feed/FeedPageFragment/ad_config_update";



    //广点通模板广告监听事件
    public static final String AD_GDT_TEMPLATE_CLICK_EVENT = "feed/FeedFragment/ad_gdt_template_click_event";
    public static final String AD_GDT_TEMPLATE_CLOSE_EVENT = "feed/FeedFragment/ad_gdt_template_close_event";

    //头条广告监听事件
    public static final String AD_TT_CLICK_EVENT = "feed/FeedFragment/ad_tt_click_event";

}
