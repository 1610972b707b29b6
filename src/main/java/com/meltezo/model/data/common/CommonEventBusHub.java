/*
 * Holds string keys for events passed between modules about app lifecycle, web view layout, home
 * tabs, screen orientation, login and comments. Each value is a distinct slash-separated path, and
 * a subscriber must use the same constant to match.
 */
package com.meltezo.model.data.common;

public class CommonEventBusHub {

    /***
     * app回到前台
     */
    public static final String APP_FOREGROUND_EVENT = "common/app/foreground_event";

    /***
     * app进入后台
     */
    public static final String APP_BACKGROUND_EVENT = "common/app/background_event";

    public static final String H5_HIDE_TITLE_BAR_EVENT = "common/webView/hide_title_bar_event";

    /**
     * 沉浸式状态栏
     */
    public static final String H5_IMMERSE_NAV_EVENT = "common/webView/immerse_nav_event";

    /***
     * 切换tab
     */
    public static final String VIDEO_TAB_CHANGE = "home/HomeActivity/tab_change";

    /***
     * 完成登录
     */
    public static final String FINISH_LOGIN_EVENT = "common/app/finish_login";

    /**
     * 屏幕竖切换为横屏(点击全屏获取横竖屏状态)
     */

    public static final String SCREEN_STATUS_CHANGE = "home/HomeActivity/screen_status_change";
     /**
     * 点击拉出评论弹窗
     */
    public static final String COMMENT_CLICK = "comment/comment_click";


}
