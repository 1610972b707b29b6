/*
 * Defines the extra keys and values that HomeActivity receives, and builds the Bundles that
 * HomeRouter attaches. One bundle carries a tab choice; the other carries a login or register
 * entry.
 */
package com.meltezo.router.home;

import android.os.Bundle;

public class HomeRouterParams {

    public static final String PARAMS_HOME_TAB = "params_home_tab";
    // 0 首页    1 视频
    public static final int HOME_TAB_MAIN = 0;
    public static final int HOME_TAB_VIDEO = 1;



    public static final String PARAMS_LOGIN_REGISTER_TYPE = "login_or_register";
    public static final String PARAMS_VALUE_LOGIN_TYPE = "home_type_login";
    public static final String PARAMS_VALUE_REGISTER_TYPE = "home_type_register";
    public static final String PARAMS_REGISTER_CREDIT = "params_register_credit";
    public static final String PARAMS_REGISTER_BTN_DESC = "params_register_btn_Desc";
    public static final String PARAMS_REGISTER_BTN_LINK = "params_register_btn_Link";


    /**
     * login type, credit, btnDesc, btnLink
     */
    public static Bundle getHomeLoginRegisterParams(String type, int credit, String btnDesc, String btnLink) {
        // All four keys are always written, so a receiver finds -1 or empty strings instead of
        // missing keys when HomeRouter passes its placeholders. type is any String and is not
        // checked against the two type constants.
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_LOGIN_REGISTER_TYPE, type);
        bundle.putInt(PARAMS_REGISTER_CREDIT, credit);
        bundle.putString(PARAMS_REGISTER_BTN_DESC, btnDesc);
        bundle.putString(PARAMS_REGISTER_BTN_LINK, btnLink);
        return bundle;
    }


    public static Bundle getHomeParams(int tab) {
        //附加数据
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_HOME_TAB, tab);
        return bundle;
    }


}
