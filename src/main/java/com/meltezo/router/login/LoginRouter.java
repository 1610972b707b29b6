/*
 * Opens login-module screens by route path: each go method pairs a path with a bundle from
 * LoginRouterParams, or with none, and hands both to the navigation helpers inherited from
 * BaseRouter. The methods pass string literals that equal the path constants declared here, so
 * changing a constant does not change where these methods go.
 */
package com.meltezo.router.login;

import com.meltezo.commonutil.router.BaseRouter;

public class LoginRouter extends BaseRouter {

    public static final String EVENT_BUS_INDEX_SERVICE = "/login/EventBusIndexService";

    @Deprecated
    public static final String LOGIN_REGISTER_ACTIVITY = "/login/LoginRegisterActivity";

    @Deprecated
    public static final String LOGIN_REGISTER_INFO_ACTIVITY = "/login/RegisterInfoActivity";

    public static final String LOGIN_FORGET_PASSWORD_ACTIVITY = "/login/ForgetPasswordActivity";

    public static final String QUICK_LOGIN_ACTIVITY = "/login/QuickLoginActivity";

    public static final String PWD_LOGIN_ACTICITY = "/login/PwdLoginActivity";

    public static final String MSG_CODE_ACTICITY = "/login/MsgCodeActivity";

    @Deprecated
    public static final String LOGIN_ACTIVITY = "/login/LoginActivity";

    @Deprecated
    public static void goLoginRegister(String type) {
        // Passes the type string through unchecked under PARAMS_TYPE.
        navigationWithParams("/login/LoginRegisterActivity", LoginRouterParams.getLoginRegisterParams(type));
    }

    @Deprecated
    public static void goRegisterInfo(String phone) {
        navigationWithParams("/login/RegisterInfoActivity", LoginRouterParams.getRegisterParams(phone));
    }

    public static void goForgetPassword() {
        navigation("/login/ForgetPasswordActivity");
    }

    public static void goLoginActivity() {
        // Sends the quick-login route with PARAMS_LOGIN_TYPE_QUICK in the bundle.
        navigationWithParams("/login/QuickLoginActivity", LoginRouterParams.getQuickLoginParams(LoginRouterParams.PARAMS_LOGIN_TYPE_QUICK));
    }

    public static void goCodeLoginActivity() {
        // Uses the same bundle builder as goLoginActivity, but it sends the code login type to the
        // LoginActivity path.
        navigationWithParams("/login/LoginActivity", LoginRouterParams.getQuickLoginParams(LoginRouterParams.PARAMS_LOGIN_TYPE_CODE));
    }

    public static void goSetPasswordForSet(String phone) {
        // Opens the same route as goForgetPassword, this time with the phone number under
        // PARAMS_MOBILE; goForgetPassword sends no bundle.
        navigationWithParams("/login/ForgetPasswordActivity", LoginRouterParams.getSetPasswordParams(phone));
    }

    public static void goMsgCodeActivity(String phone) {
        // The phone number goes in under PARAMS_MOBILE.
        navigationWithParams("/login/MsgCodeActivity", LoginRouterParams.getMsgCodeParams(phone));
    }

    public static void goPwdLoginActivity() {
        navigation("/login/PwdLoginActivity");
    }


}
