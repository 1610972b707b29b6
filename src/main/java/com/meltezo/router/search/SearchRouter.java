/*
 * Opens the search screen through the routing base class in three ways. The first passes a URL
 * bundle and a request code. The second uses a fade animation and a request code against the
 * caller's activity. The third uses the fade animation with no activity or request code.
 */
package com.meltezo.router.search;

import android.support.v4.app.ActivityOptionsCompat;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.router.BaseRouter;

/**
 * describe 模块路由调用类
 */
public class SearchRouter extends BaseRouter {
    /**
     * Route path the search activity is registered under; all three overloads navigate to it.
     */
    public final static String SEARCH_ACTIVITY = "/search/SearchActivity";
    public final static String EVENT_BUS_INDEX_SERVICE = "/search/EventBusIndexService";

    /**
     * 跳转到搜索页
     *
     * @param activity
     * @param url
     */
    public static void goSearchActivity(BaseActivity activity, String url) {
        // Uses REQUEST_CODE 0x100, the same code as the animated overload, so results from both
        // launches carry one code.
        navigationForResult(activity, SEARCH_ACTIVITY, SearchRouterParams.REQUEST_CODE,
                SearchRouterParams.getSearchParams(url));
    }

    /**
     * 跳转到搜索页
     *
     * @param activity
     */
    public static void goSearchActivity(BaseActivity activity) {
        // 带渐变动画的路由跳转
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil
                .getContext(), android.R.anim.fade_in, android.R.anim.fade_out);
        // Supplying the activity and request code distinguishes this launch from the no-argument
        // overload below.
        getARouterWithAnimBuild(SEARCH_ACTIVITY, compat).navigation(activity, SearchRouterParams
                .REQUEST_CODE);
    }

    /**
     * 跳转到搜索页
     */
    public static void goSearchActivity() {
        // 带渐变动画的路由跳转
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil
                .getContext(), android.R.anim.fade_in, android.R.anim.fade_out);
        // Navigates with no caller activity or request code.
        getARouterWithAnimBuild(SEARCH_ACTIVITY, compat).navigation();
    }

}
