package com.meltezo.commonbusiness.webview.scheme;

import android.net.Uri;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.feed.FeedRouter;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.router.user.UserRouter;

import java.util.ArrayList;

public class SchemeDispatcher {

    public static final String SCHEME_NAME = "huoguo";
    public static final String TAO_NEWS_OPEN_CHEME = "HGBrowser";
    public static final String AUTHORITY_HOME = "browser_home";
    public static final String PARAM_CONFIG_ID = "config_id";
    public static final String PARAM_PUSH_ID = "push_id";
    public static final String PARAM_URL = "url";
    public static final String PARAM_ARTICLE_ID = "articleId";
    public static final String PARAMS_TAO_NEWS_USER_ID = "taoNewsUserId";
    public static final String PARAMS_TASK_ID = "taskId";

    /**
     * Null-safe. Returns false for a null uri or any other scheme.
     */
    public static boolean isScheme(Uri uri) {
        return uri != null && SCHEME_NAME.equals(uri.getScheme());
    }

    /**
     * Unlike isScheme, this checks neither for a null uri nor the scheme. Only the authority and
     * the page value are compared.
     */
    public static boolean isHomeScheme(Uri uri) {
        return AUTHORITY_HOME.equals(uri.getAuthority()) && (SchemePage.getPageByUri(uri).equals
                (SchemePage.HOME));
    }


    /**
     * @param loctionPage 埋点页面
     */
    public static boolean dispatch(Uri uri, String loctionPage) {
        // Starts false. It becomes true only once the scheme and authority match, and it is reset
        // to false for pages the switch does not handle.
        boolean success = false;
        if (isScheme(uri)) {
            if (AUTHORITY_HOME.equals(uri.getAuthority())) {
                SchemePage schemePage = SchemePage.getPageByUri(uri);
                success = true;
                switch (schemePage) {
                    // HOME and VIDEO_TAB open the same activity with the same argument, 1. LOGIN
                    // and REGISTER both open the login activity.
                    case HOME:
                        HomeRouter.goHomeActivity(1);
                        break;
                    case LOGIN:
                        LoginRouter.goLoginActivity();
                        break;
                    case REGISTER:
                        LoginRouter.goLoginActivity();
                        break;
                    case SEARCH:
                        SearchRouter.goSearchActivity();
                        break;
                    case SETTING:
                        FunctionRouter.goSettingActivity();
                        // The click is tracked only when a location page is given. Null or empty
                        // skips tracking but still navigates.
                        if (StringUtil.isNotEmpty(loctionPage)) {
                            CommonSHit.appClick(loctionPage, "设置");
                        }
                        break;
                    case MALL:
                        MallRouter.goMallActivity();
                        if (StringUtil.isNotEmpty(loctionPage)) {
                            CommonSHit.appClick(loctionPage, "兑换提现");
                        }
                        break;
                    // goWhell only starts a request. dispatch returns true before any page opens,
                    // even if the request later fails.
                    case WHEEL:
                        goWhell();
                        break;
                    case INCOME_DETAIL:
                        UserRouter.goAccountDetailActivity(0);
                        break;
                    case SET_DEFAULT_BROWSER:
                        FunctionRouter.goSetDefaultBrowserFragment();
                        break;
                    case MINI_PROGRAM:
                        FunctionRouter.goMiniProgramListActivity();
                        break;
                    case MESSAGE:
                        UserRouter.goMessageCenterActivity();
                        break;
                    case INVITE_RESOURCE:
                        FunctionRouter.goInviteMaterialActivity();
                        break;
                    case ENCOURAGE_VIDEO:
                        // getQueryParameter gives null when taskId is absent, and that null is
                        // passed on as is.
                        String taskId = uri.getQueryParameter(PARAMS_TASK_ID);
                        FunctionRouter.goEncourageVideoActivity(taskId);
                        break;
                    case VIDEO_TAB:
                        HomeRouter.goHomeActivity(1);
                        break;
                    case CARD_COLLECT:
                        FunctionRouter.goMiniProgramWallActivity();
                        break;
                    case FAVORITE:
                        FunctionRouter.goArticleFavoriteActivity();
                        break;
                    case NEWS:
                        FeedRouter.goNewsFeedActivity();
                        break;
                    // Reached by NONE (missing or unknown page), ARTICLE, H5 and WEB, which this
                    // method does not route.
                    default:
                        success = false;
                        break;
                }
            }
        }
        return success;
    }

    /**
     * Builds a LuckyDrawBean list for each credit entry of type 4. For each such entry, the ad
     * list is scanned for the first ad with the same id. Example: credit entries with adIds 7 and
     * 9, both of type 4, and ads with ids 9 and 7 give two beans, in credit order 7 then 9. A
     * type-4 entry with no matching ad is skipped.
     */
    private static void goWhell() {
        CreditRepository.getInstance().getWheelAd().subscribe(new WebReturnSubscriber<ReadStatusBean>() {
            @Override
            public void onWebReturnSuccess(ReadStatusBean data) {
                // A null body or credit response opens nothing. Otherwise the page opens even when
                // the list is empty.
                if (data != null && data.getAdCreditResponseBean() != null) {
                    AdCreditResponseBean responseBean = data.getAdCreditResponseBean();
                    ArrayList<BaseSerializableBean> adInfos = new ArrayList<>();
                    for (AdCreditResponseBean.AdCreditInfosBean adCreditInfo : responseBean.getAdCreditInfos()) {
                        if (adCreditInfo.getType() == 4) {
                            for (AdInfoBean adInfo : responseBean.getAdInfos()) {
                                if (adCreditInfo.getAdId() == adInfo.getId()) {
                                    LuckyTreasureBean.LuckyDrawBean luckyDrawBean = new LuckyTreasureBean.LuckyDrawBean();
                                    luckyDrawBean.setAdId(adInfo.getId());
                                    // An ad without ext gets an empty position id and a template
                                    // size of 0.
                                    luckyDrawBean.setAdPid(adInfo.getExt() != null ? adInfo.getExt().getPosId() : "");
                                    luckyDrawBean.setAdType(adInfo.getType());
                                    // Every bean carries the same dialId, taken from the top-level
                                    // response.
                                    luckyDrawBean.setDialId(data.getDialId());
                                    luckyDrawBean.setTemplateSize(adInfo.hasExt() ? adInfo.getExt().getTemplateImgSize() : 0);
                                    adInfos.add(luckyDrawBean);
                                    // Stops at the first matching ad, so one credit entry yields
                                    // at most one bean.
                                    break;
                                }
                            }
                        }
                    }

                    LandingRouter.goLuckyTreasureActivity(BrowserConfig.getWhellUrl(), adInfos);
                }
            }
        });
    }

    /**
     * Maps each page to its "page" query value. Both dispatch and getSchemeByPage use these
     * strings, so changing one changes which links route where.
     */
    public enum SchemePage {
        NONE("none"),
        HOME("home"),
        SEARCH("search"),
        SETTING("setting"),
        LOGIN("login"),
        REGISTER("register"),
        MALL("mall"),
        WHEEL("wheel"),
        INCOME_DETAIL("incomeDetail"),
        SET_DEFAULT_BROWSER("setBrowser"),
        MINI_PROGRAM("miniProgram"),
        MESSAGE("message"),
        INVITE_RESOURCE("inviteResource"),
        ARTICLE("article"),
        H5("h5"),
        ENCOURAGE_VIDEO("encourageVideo"),
        VIDEO_TAB("videoTab"),
        CARD_COLLECT("cardCollect"),
        FAVORITE("favorite"),
        WEB("web"),
        NEWS("news");

        private String page;

        SchemePage(String page) {
            this.page = page;
        }

        /**
         * Looks for an exact, case-sensitive match of the "page" query value and takes the first
         * one in declaration order. A missing value is null, which matches no entry and gives
         * NONE. For example, "?page=mall" gives MALL, but "?page=Mall" gives NONE.
         */
        public static SchemePage getPageByUri(Uri uri) {
            String pageStr = uri.getQueryParameter("page");
            for (SchemePage value : SchemePage.values()) {
                if (value.getPage().equals(pageStr)) {
                    return value;
                }
            }
            return NONE;
        }

        public String getPage() {
            return page;
        }
    }

    public static String getSchemeByPage(SchemePage page) {

        return SCHEME_NAME + "://" + AUTHORITY_HOME + "?page=" + page.getPage();
    }


}
