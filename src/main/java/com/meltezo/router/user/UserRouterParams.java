/*
 * Defines the bundle keys and page-type values read by the user module's screens, and builds the
 * account-detail and QR-code bundles.
 */
package com.meltezo.router.user;

import android.os.Bundle;

/**
 * describe 当前模块接收传递参数的KEY
 */
public class UserRouterParams {
    public final static String PARAMS_PAGE_TYPE = "page_type";
    public static final String PARAMS_QR_CODE_PATH = "qrCodePath";

    /**
     * Account detail page types: 0 gold, 1 credit.
     */
    public final static int PAGE_TYPE_GOLD = 0;
    public final static int PAGE_TYPE_CREDIT = 1;

    public static Bundle getAccountDetailParams(int type) {
        Bundle bundle = new Bundle();
        // The literal equals PARAMS_PAGE_TYPE, so readers using that constant find the value.
        bundle.putInt("page_type", type);
        return bundle;
    }

    public static Bundle getQrCodeParams(String qrCodePath) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_QR_CODE_PATH, qrCodePath);
        return bundle;
    }

}
