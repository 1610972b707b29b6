/*
 * Builds the Bundles that the login routes carry: a page type string, a mobile number or an int
 * login type. Each builder returns a new Bundle holding exactly one key.
 */
package com.meltezo.router.login;

import android.os.Bundle;

public class LoginRouterParams {

    //注册和登陆界面公用
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_TYPE_LOGIN = "type_login";
    public static final String PARAMS_TYPE_REGISTER = "type_register";

    //注册信息
    public static final String PARAMS_MOBILE = "mobile";
    public static final String PARAMS_PASSWORD = "password";

    //登陆类型
    public static final String PARAMS_LOGIN_TYPE = "login_type";
    /**
     * Login type codes written under PARAMS_LOGIN_TYPE; the three values differ, so a reader can
     * tell them apart with a switch.
     */
    public static final int PARAMS_LOGIN_TYPE_QUICK = 0x0900;
    public static final int PARAMS_LOGIN_TYPE_PWD = 0x0901;
    public static final int PARAMS_LOGIN_TYPE_CODE = 0x0902;

    public static Bundle getLoginRegisterParams(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_TYPE, type);
        return bundle;
    }

    /**
     * getRegisterParams, getSetPasswordParams and getMsgCodeParams all write the number under
     * PARAMS_MOBILE, so their screens read it with the same key.
     */
    public static Bundle getRegisterParams(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MOBILE, mobile);
        return bundle;
    }

    /**
     * Accepts any int login type, not only the quick one; goCodeLoginActivity passes the code type
     * through here.
     */
    public static Bundle getQuickLoginParams(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_LOGIN_TYPE, type);
        return bundle;
    }

    public static Bundle getSetPasswordParams(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MOBILE, mobile);
        return bundle;
    }

    public static Bundle getMsgCodeParams(String mobile) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_MOBILE, mobile);
        return bundle;
    }

}
