/*
 * Builds the Bundles for mall order and mall landing screens from plain strings and flags. The
 * WeChat builder writes nine keys and the Ali builder two, and both share PARAMS_PRODUCT_ID and
 * PARAMS_SHOULD_WRITE_IDCARD, so screens read those two the same way. getMallParams borrows the
 * url key from LandingRouterParams and does not define its own.
 */
package com.meltezo.router.mall;

import android.os.Bundle;

import com.meltezo.router.landing.LandingRouterParams;

public class MallRouterParams {
    public static final String PARAMS_PRODUCT_ID = "productId";
    public static final String PARAMS_WECHAT_OPENID = "wechatOpenId";
    public static final String PARAMS_WECHAT_NICKNAME = "wechatNickname";
    public static final String PARAMS_WECHAT_AVATAR = "wechatAvatar";
    public static final String PARAMS_REAL_NAME = "realName";
    public static final String PARAMS_ID_NUMBER = "idNumber";
    public static final String PARAMS_CAN_CHANGE_WECHAT = "canChangeWechat";
    public static final String PARAMS_CAN_CHANGE_ALI = "canChangeAli";
    public static final String PARAMS_MESSAGE = "message";
    public static final String PARAMS_SHOULD_WRITE_IDCARD = "shouldWriteIdCard";


    /**
     * Each argument goes in under its own key with no checks, and null strings are stored as null
     * values. Both the WeChat order route and the WeChat withdraw route call this.
     */
    public static Bundle getWriteWechatOrderParams(
            boolean shouldWriteIdCard, String shopProductId, String wechatOpenId, String wechatNickname, String wechatAvatar
            , String realName, String idNumber, boolean canChangeWechat, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_PRODUCT_ID, shopProductId);
        bundle.putString(PARAMS_WECHAT_OPENID, wechatOpenId);
        bundle.putString(PARAMS_WECHAT_NICKNAME, wechatNickname);
        bundle.putString(PARAMS_WECHAT_AVATAR, wechatAvatar);
        bundle.putString(PARAMS_REAL_NAME, realName);
        bundle.putString(PARAMS_ID_NUMBER, idNumber);
        bundle.putBoolean(PARAMS_CAN_CHANGE_WECHAT, canChangeWechat);
        bundle.putString(PARAMS_MESSAGE, message);
        bundle.putBoolean(PARAMS_SHOULD_WRITE_IDCARD, shouldWriteIdCard);
        return bundle;
    }

    /**
     * Writes only the product id and the id-card flag; the WeChat keys are absent from this
     * bundle.
     */
    public static Bundle getWriteAliOrderParams(boolean shouldWriteIdCard, String shopProductId) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_PRODUCT_ID, shopProductId);
        bundle.putBoolean(PARAMS_SHOULD_WRITE_IDCARD, shouldWriteIdCard);
        return bundle;
    }


    /**
     * A single-key bundle whose key comes from LandingRouterParams, so a screen reading PARAMS_URL
     * finds the url here too.
     */
    public static Bundle getMallParams(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(LandingRouterParams.PARAMS_URL, url);
        return bundle;
    }
}
