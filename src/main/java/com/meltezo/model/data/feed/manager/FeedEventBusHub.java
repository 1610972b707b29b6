/*
 * String keys for feed and video page events sent through an event bus. Each key follows the
 * pattern feed/<page>/<event>, and a receiver matches on the exact string, so each value must stay
 * unique.
 */
package com.meltezo.model.data.feed.manager;

/**
 * Feed事件名
 */
public class FeedEventBusHub {
    /**
     * 更新视频列表
     */
    public static final String VIDEO_PAGE_UPDATE_LIST = "feed/VideoPageFragment/video_page_update_list";

    /**
     * Differs from FEED_PAGE_UPDATE_ALL only in its last path segment. The two keys are separate
     * events.
     */
    public static final String FEED_LIST_UPDATE_ALL_EVENT = "feed/FeedPageFragment/feed_list_update_all";
    /**
     * 更新全部
     */
    public static final String FEED_PAGE_UPDATE_ALL = "feed/FeedPageFragment/feed_page_update_all";
    /**
     * 字体设置更新
     */
    public static final String FEED_PAGE_UPDATE_FONT = "feed/FeedPageFragment/feed_page_update_font";

    /**
     * 视频流播放视频事件
     */
    public static final String VIDEO_PAGE_PLAY_VIDEO = "feed/FeedPageFragment/video_page_play_video";

    /**
     * 视频流播放广告事件
     */
    public static final String VIDEO_PAGE_PLAY_VIDEO_AD = "feed/FeedPageFragment/video_page_play_video_ad";

    /**
     * 更新推荐流
     */
    public static final String FEED_UPDATE_LIST_EVENT = "feed/FeedPageFragment/feed_update_list";

}
