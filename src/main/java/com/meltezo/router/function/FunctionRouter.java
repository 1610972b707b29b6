/*
 * Opens the function module's screens by path, pairing each path constant with a go method that
 * builds an ARouter request through BaseRouter and calls navigation. Routes that need extras take
 * a Bundle made by FunctionRouterParams. That bundle is either handed to the params builder or
 * attached with withBundle on the animated builder. The settings path serves two entries, the
 * plain one and the default-browser one, and only the page extra tells them apart.
 */
package com.meltezo.router.function;

import android.support.v4.app.ActivityOptionsCompat;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.router.BaseRouter;

import java.io.Serializable;

public class FunctionRouter extends BaseRouter {

    /**文章收藏*/
    public final static String ARTICLE_FAVORITE_ACTIVITY = "/function/ArticleFavoriteActivity";
    public static void goArticleFavoriteActivity() {
        getARouterBuild(ARTICLE_FAVORITE_ACTIVITY).navigation();
    }

    /**设置*/
    public final static String SETTING_ACTIVITY = "/function/SettingActivity";
    public static void goSettingActivity() {
        getARouterBuild(SETTING_ACTIVITY).navigation();
    }

    /**
     * 跳转到默认浏览器的设置界面
     */
    public static void goSetDefaultBrowserFragment(){
        // Uses the same settings path as goSettingActivity, but here the page extra is a String.
        // The favorite-history route stores the same key as an int, so the receiver must use the
        // matching getter.
        getARouterWithParamsBuild(SETTING_ACTIVITY, FunctionRouterParams.getDefaultBrowserParams()).navigation();
    }

    public final static String FAVORITE_HISTORY_ACTIVITY = "/function/FavoriteAndHistoryActivity";
    /**
     * page is stored as an int under PARAMS_PAGE. Callers pass PAGE_FAVORITE (0) or PAGE_HISTORY
     * (1), and nothing here checks the range.
     */
    public static void goFavoriteAndHistory(int page){
        getARouterWithParamsBuild(FAVORITE_HISTORY_ACTIVITY, FunctionRouterParams.getFavoriteAndHistoryParams(page)).navigation();
    }

    public final static String DOWNLOAD_MANAGER_ACTIVITY = "/function/DownloadManagerActivity";
    public static void goDownloadActivity() {
        getARouterBuild(DOWNLOAD_MANAGER_ACTIVITY).navigation();
    }

    public static final String MINI_PROGRAM_LIST_ACTIVITY = "/function/MiniProgramListActivity";
    public static void goMiniProgramListActivity() {
        getARouterBuild(MINI_PROGRAM_LIST_ACTIVITY).navigation();
    }
    /**
     * 小程序的服务
     */
    public static final String MINI_PROGRAM_SERVICE = "/function/MiniProgramService";


    /**
     * 小程序 wall
     */
    public final static String MINI_PROGRAM_WALL_ACTIVITY = "/function/MiniProgramWallActivity";
    public static void goMiniProgramWallActivity() {
        getARouterBuild(MINI_PROGRAM_WALL_ACTIVITY).navigation();
    }

    /**
     * 邀请素材
     */
    public static final String INVITE_MATERIAL_ACTIVITY = "/function/InviteMaterialActivity";
    public static void goInviteMaterialActivity() {
        getARouterBuild(INVITE_MATERIAL_ACTIVITY).navigation();
    }

    public static final String ENCOURAGE_VIDEO_ACTIVITY = "/function/EncourageVideoActivity";
    public static void goEncourageVideoActivity(String taskId) {

        //过渡的动画
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(ContextUtil.getContext(), android.R.anim.fade_in,
                android.R.anim.fade_out);
        // The new screen fades in while the old one fades out. The taskId bundle is attached
        // explicitly under the key bundleParams, so the receiving activity must read it from that
        // nested bundle.
        getARouterWithAnimBuild(ENCOURAGE_VIDEO_ACTIVITY, activityOptionsCompat).withBundle("bundleParams"
                , FunctionRouterParams.getEncourageVideoParams(taskId)).navigation();
    }


    public static final String API_ENCOURAGE_VIDEO_ACTIVITY = "/function/ApiEncourageVideoActivity";
    public static void goApiEncourageVideoActivity(String taskId, Serializable adInfoBean) {
        // adInfoBean travels as a Serializable extra under adInfo, so everything it references
        // must be serializable as well.
        getARouterWithParamsBuild(API_ENCOURAGE_VIDEO_ACTIVITY, FunctionRouterParams.getApiEncourageVideoParams(taskId, adInfoBean)).navigation();
    }

    /**
     * EventBus的服务
     */
    public static final String EVENT_BUS_INDEX_SERVICE = "/function/EventBusIndexService";
}
