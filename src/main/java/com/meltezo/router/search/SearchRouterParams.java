/*
 * Fixes the search screen's request code and builds its bundle, holding the URL under "url".
 */
package com.meltezo.router.search;

import android.os.Bundle;

/**
 * describe 跳转到搜索页参数
 */
public class SearchRouterParams {
    public final static int REQUEST_CODE = 0x100;

    public final static String PARAMS_URL = "url";

    public static Bundle getSearchParams(String url) {
        Bundle bundle = new Bundle();
        // A null url is stored as null.
        bundle.putString(PARAMS_URL, url);
        return bundle;
    }
}
