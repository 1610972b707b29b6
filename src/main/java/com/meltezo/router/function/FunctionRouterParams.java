/*
 * Builds the extra Bundles for function routes. Each static method creates a fresh Bundle and
 * writes its values under the key constants declared beside it. Receivers must use those same
 * constants to read the values back.
 */
package com.meltezo.router.function;

import android.os.Bundle;

import java.io.Serializable;

public class FunctionRouterParams {

    public static final String PARAMS_PAGE = "page";
    public static final int PAGE_FAVORITE = 0;
    public static final int PAGE_HISTORY = 1;
    public static Bundle getFavoriteAndHistoryParams(int page){
        Bundle bundle = new Bundle();
        bundle.putInt(PARAMS_PAGE, page);
        return bundle;
    }

    public static Bundle getDefaultBrowserParams(){
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_PAGE, "fragment_browser_default");
        return bundle;
    }

    public static final String PARAMS_TASK_ID = "taskId";
    public static Bundle getEncourageVideoParams(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_TASK_ID, taskId);
        return bundle;
    }

    public static final String PARAMS_AD_INFO = "adInfo";
    /**
     * Reuses PARAMS_TASK_ID, so both encourage-video screens read the task id under the same key,
     * taskId.
     */
    public static Bundle getApiEncourageVideoParams(String taskId, Serializable adInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_TASK_ID, taskId);
        bundle.putSerializable(PARAMS_AD_INFO, adInfoBean);
        return bundle;
    }


}
