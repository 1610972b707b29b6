/*
 * Starts HomeActivity with a fade transition from every entry point; only the Bundle from
 * HomeRouterParams changes between them. That bundle holds either a tab index or a login/register
 * type with registration extras. It is attached under bundleParams via withBundle, so HomeActivity
 * reads its extras from that nested bundle. HOME_SERVICE and EVENT_BUS_INDEX_SERVICE are path
 * constants only.
 */
package com.meltezo.router.home;

import android.support.v4.app.ActivityOptionsCompat;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.router.BaseRouter;

public class HomeRouter extends BaseRouter {

    public final static String HOME_ACTIVITY = "/home/HomeActivity";
    /**HomeActivity的全局跳转方法 */
    public static void goHomeActivity(int tab) {
        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(), android.R.anim.fade_in,
                android.R.anim.fade_out);
        // tab is stored as an int, for example HomeRouterParams.HOME_TAB_VIDEO (1), and nothing
        // here checks the range.
        getARouterWithAnimBuild(HOME_ACTIVITY, activityOptionsCompat).withBundle("bundleParams",
              HomeRouterParams.getHomeParams(tab)).navigation();
    }

    public static void goHomeActivityForLogin() {
        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(), android.R.anim.fade_in,
                android.R.anim.fade_out);
        // The login entry and the plain register entry fill the registration extras with credit -1
        // and empty strings. As a result, the bundle carries all four keys in every case.
        getARouterWithAnimBuild(HOME_ACTIVITY, activityOptionsCompat).withBundle("bundleParams",
                HomeRouterParams.getHomeLoginRegisterParams(HomeRouterParams.PARAMS_VALUE_LOGIN_TYPE, -1, "", ""))
                .navigation();
    }

    public static void goHomeActivityForRegister() {
        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(), android.R.anim.fade_in,
                android.R.anim.fade_out);
        getARouterWithAnimBuild(HOME_ACTIVITY, activityOptionsCompat).withBundle("bundleParams",
                HomeRouterParams.getHomeLoginRegisterParams(HomeRouterParams.PARAMS_VALUE_REGISTER_TYPE, -1, "", ""))
                .navigation();
    }

    /**
     * This overload carries real registration extras, for example a credit of 50 plus button text
     * and link, and writes them to the bundle unchanged.
     */
    public static void goHomeActivityForRegister(int credit, String btnDesc, String btnLink) {
        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(), android.R.anim.fade_in,
                android.R.anim.fade_out);
        getARouterWithAnimBuild(HOME_ACTIVITY, activityOptionsCompat).withBundle("bundleParams",
                HomeRouterParams.getHomeLoginRegisterParams(HomeRouterParams.PARAMS_VALUE_REGISTER_TYPE, credit, btnDesc, btnLink))
                .navigation();
    }


    public final static String HOME_SERVICE = "/home/HomeService";

    public static final String EVENT_BUS_INDEX_SERVICE = "/home/EventBusIndexService";

}
