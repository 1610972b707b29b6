/*
 * Opens mall screens by the route constants declared here, with each bundle built by
 * MallRouterParams. The overloads choose between a bare navigation and one with parameters, so a
 * screen may start with or without its extras. The WeChat withdraw route reuses the WeChat order
 * bundle, so both screens read the same keys.
 */
package com.meltezo.router.mall;

import com.meltezo.commonutil.router.BaseRouter;

public class MallRouter extends BaseRouter {

    public static final String EVENT_BUS_INDEX_SERVICE = "/mall/EventBusIndexService";

    public static final String MALL_ACTIVITY = "/mall/MallActivity";

    public static final String WRITE_WECHAT_ORDER_ACTIVITY = "/mall/WriteWechatOrderActivity";

    public static final String WRITE_ALI_ORDER_ACTIVITY = "/mall/WriteAliOrderActivity";

    public static final String WITHDRAW_WECHAT_ACTIVITY = "/mall/WithdrawWechatActivity";

    public static void goMallActivity() {
        navigation(MALL_ACTIVITY);
    }

    /**
     * The url is stored under LandingRouterParams.PARAMS_URL, the same key the landing screens
     * use.
     */
    public static void goMallActivity(String url) {
        navigationWithParams(MALL_ACTIVITY, MallRouterParams.getMallParams(url));
    }

    /**
     * Forwards all nine arguments unchanged, and in the same order, to getWriteWechatOrderParams.
     */
    public static void goWriteWechatOrderActivity(boolean shouldWriteIdCard, String shopProductId, String wechatOpenId, String wechatNickname, String wechatAvatar
            , String realName, String idNumber, boolean canChangeWechat, String message) {
        navigationWithParams(WRITE_WECHAT_ORDER_ACTIVITY,
                MallRouterParams.getWriteWechatOrderParams(shouldWriteIdCard, shopProductId, wechatOpenId, wechatNickname, wechatAvatar, realName, idNumber, canChangeWechat, message));
    }

    public static void goWriteAliOrderActivity(boolean shouldWriteIdCard, String shopProductId) {
        navigationWithParams(WRITE_ALI_ORDER_ACTIVITY,
                MallRouterParams.getWriteAliOrderParams(shouldWriteIdCard, shopProductId));
    }

    /**
     * Opens the Ali order route with no bundle, so the product id and id-card flag are absent for
     * that screen.
     */
    public static void goWriteAliOrderActivity() {
        navigation(WRITE_ALI_ORDER_ACTIVITY);
    }

    /**
     * Same arguments and bundle as goWriteWechatOrderActivity; only the route path differs.
     */
    public static void goWithdrawWechatActivity(boolean shouldWriteIdCard, String shopProductId, String wechatOpenId, String wechatNickname, String wechatAvatar
            , String realName, String idNumber, boolean canChangeWechat, String message){
        navigationWithParams(WITHDRAW_WECHAT_ACTIVITY,
                MallRouterParams.getWriteWechatOrderParams(shouldWriteIdCard, shopProductId, wechatOpenId, wechatNickname, wechatAvatar, realName, idNumber, canChangeWechat, message));
    }
}
