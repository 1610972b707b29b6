/*
 * Maps the feed module's route paths to ARouter lookups made through BaseRouter's builders. The
 * fragment getters resolve a path to an instance and cast it to BaseFragment, and the activity
 * method only navigates. The service paths are constants that other callers resolve for
 * themselves. In each path, the first segment, feed, is the ARouter group.
 */
package com.meltezo.router.feed;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.commonutil.router.BaseRouter;

public class FeedRouter extends BaseRouter {
    /**
     * feed首页fragment
     */
    public static final String FEED_FRAGMENT = "/feed/FeedFragment";
    /**
     * If the class registered at this path does not extend BaseFragment, the cast throws
     * ClassCastException, and the same holds for the three tab getters below.
     */
    public static BaseFragment getFeedFragment() {
       return (BaseFragment) getARouterBuild(FEED_FRAGMENT).navigation();
    }

    /**
     * feed——news首页
     */

    public static final String NEWS_FEED_ACTIVITY = "/feed/NewsFeedActivity";
    public static void goNewsFeedActivity() {
        getARouterBuild(NEWS_FEED_ACTIVITY).navigation();
    }

    public static final String NEWS_TAB_FRAGMENT = "/feed/NewsTabFragment";
    public static BaseFragment getNewsTabFragment() {
        return (BaseFragment)getARouterBuild(NEWS_TAB_FRAGMENT).navigation();
    }

    public static final String VIDEO_TAB_FRAGMENT = "/feed/VideoTabFragment";
    public static BaseFragment getVideoTabFragment() {
        return (BaseFragment) getARouterBuild(VIDEO_TAB_FRAGMENT).navigation();
    }

    public static final String SHOPPING_TAB_FRAGMENT = "/feed/ShoppingTabFragment";
    public static BaseFragment getShoppingTabFragment() {
        return (BaseFragment) getARouterBuild(SHOPPING_TAB_FRAGMENT).navigation();
    }

    /**
     * 服务
     */
    //暴露一个服务 供其他模块调用
    public static final String FEED_SERVICE = "/feed/FeedService";
    //EventBus索引服务
    public static final String EVENT_BUS_INDEX_SERVICE = "/feed/EventBusIndexService";
}
