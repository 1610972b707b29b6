/*
 * Holds route paths for the user module's screens and opens them through the routing base class.
 * Screens needing input get bundles built by UserRouterParams.
 */
package com.meltezo.router.user;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.commonutil.router.BaseRouter;

/**
 * describe 当前模块路由跳转页面
 */
public class UserRouter extends BaseRouter {
    public static final String USER_ACTIVITY = "/user/UserActivity";
    public static final String MSG_CENTER_ACTIVITY = "/user/MessageCenterActivity";
    public static final String USER_FRAGMENT = "/user/UserFragment";
    public static final String ACCOUNT_DETAIL_ACTIVITY = "/user/AccountDetailActivity";
    public static final String QR_CODE_ACTIVITY = "/user/QrCodeActivity";
    public final static String EVENT_BUS_INDEX_SERVICE = "/user/EventBusIndexService";


    public static void goUserActivity() {
        getARouterBuild(USER_ACTIVITY).navigation();
    }

    public static void goMessageCenterActivity() {
        // Goes through the base navigation helper, while goUserActivity builds the route directly;
        // neither passes arguments.
        navigation(MSG_CENTER_ACTIVITY);
    }

    public static BaseFragment getUserFragment() {
        // Casts the route's navigation result; a null result passes through, and anything other
        // than a BaseFragment throws ClassCastException.
        return (BaseFragment) getARouterBuild(USER_FRAGMENT).navigation();
    }


    public static void goQrCodeActivity(String qrCodePath) {
        navigationWithParams(QR_CODE_ACTIVITY, UserRouterParams.getQrCodeParams(qrCodePath));
    }

    public static void goAccountDetailActivity(int pageType) {
        // pageType is passed unchecked; UserRouterParams defines 0 and 1 as page types.
        navigationWithParams(ACCOUNT_DETAIL_ACTIVITY, UserRouterParams.getAccountDetailParams(pageType));
    }
}
