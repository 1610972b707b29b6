/*
 * Loads a typed address or search text into the browser fragment and runs an optional timed credit
 * task for that page. dealIntent reads the launch bundle and hands any URL to dealUrl, which asks
 * the server whether the text is an address and loads either that address or a search-template
 * URL. After startCountDownAddCredit's delay, tryAddCredit starts doOpenUrlTask only once the page
 * is scrolled, the intent asked for the task and no attempt has been made yet. A successful award
 * may also record the card URL in preferences. The bottom-menu methods load a banner and the
 * sign-in state and handle menu items, including a share dialog.
 */
package com.meltezo.chbrowser.landing.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.meltezo.base.application.BaseApplication;
import com.meltezo.chbrowser.landing.contract.BrowserContract;
import com.meltezo.chbrowser.landing.net.BrowserApi;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.view.ShareDialog;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subscribers.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class BrowserPresenter extends BrowserContract.Presenter {

    private static final String TAG            = "SearchLanding";
    /**
     * Value of the bundle's "from" key; only "from_search" makes dealUrl send search hits.
     */
    private              String mFrom;
    /**
     * Bundle flag; unless it is true, tryAddCredit never starts the task.
     */
    private              boolean mShouldOpenUrlTask;

    private static final long ADD_CREDIT_TIME_SEC = 10;
    /**
     * Set on the IO thread by the delayed task and read in tryAddCredit from other threads, so it
     * is volatile.
     */
    private volatile boolean mIsAddCreditTime = false;
    /**
     * Becomes true after the first task attempt, so each intent triggers at most one award
     * request.
     */
    private boolean mCheckTask;
    /**
     * Card URL added to the stored clicked-card list after an award; ignored when blank.
     */
    private String mCardUrl;

    @Override
    public void dealIntent(Bundle bundleParams) {
        // The URL is handled before the other fields are read, but dealUrl is asynchronous, so
        // mFrom is already set when its callbacks run.
        String url = bundleParams.getString("url");
        mFrom = bundleParams.getString("from");
        mShouldOpenUrlTask = bundleParams.getBoolean("shouldOpenUrlTask");
        // With no browser fragment yet, the URL is dropped instead of queued.
        if(!StringUtil.isEmpty(url) && getCView().getBrowserFragment() != null){
            dealUrl(url);
        }
        mCardUrl = bundleParams.getString("cardUrl");
        // Both flags are reset so a new intent gets a fresh countdown and one new attempt.
        mIsAddCreditTime = false;
        mCheckTask = false;
    }

    @Override
    public void dealUrl(final String url) {
        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        final String testUrl;
        if(url.matches(regex)){
            testUrl = url;
        }else{
            testUrl = "http://" + url;
        }
        BrowserApi apiService = ApiServiceManager.getInstance().getApiService(BrowserApi.class);
        final String checkedUrl = testUrl;
        // The server decides whether testUrl is a real address; any error, including a failed
        // check, is treated as search text.
        apiService.checkUrl(testUrl)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .compose(getCView().untilEvent())
                .subscribe(new DefaultSubscriber<Void>() {

                    // A value and a bare completion both count as a valid address and load
                    // checkedUrl.
                    @Override
                    public void onNext(Void aVoid) {
                        CLog.d(TAG, "是网址");
                        requesetUrl(checkedUrl);
                        if ("from_search".equals(mFrom)) {
                            CommonSHit.appSearch("网址", url);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        CLog.d(TAG, "不是网址");
                        String searchUrl = BrowserConfig.getInstance().getSearchUrl();
                        // The template's "#word#" is filled with the typed text, not testUrl.
                        // The text is URL-encoded here.
                        String requestUrl = searchUrl.replace("#word#", Uri.encode(url));
                        requesetUrl(requestUrl);
                        if ("from_search".equals(mFrom)) {
                            CommonSHit.appSearch("关键词", url);
                        }
                    }

                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "是网址");
                        requesetUrl(checkedUrl);
                        if ("from_search".equals(mFrom)) {
                            CommonSHit.appSearch("网址", url);
                        }
                    }
                });
    }

    /**
     * Null-checks the fragment at load time because the view may have lost it while the request
     * was running.
     */
    private void requesetUrl(String url) {
        if (getCView().getBrowserFragment() != null) {
            getCView().getBrowserFragment().loadUrl(url);
        }
    }

    @Override public void loadMenuResource() {
        // Only the first banner is used, and only when the response, its list and that entry are
        // all non-empty.
        UserRepository.getInstance().getBanner(3)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<BannerAndPopupBean>() {
                    @Override
                    public void onWebReturnSuccess(BannerAndPopupBean bannerAndPopupBean) {
                        if (ObjUtils.isNotEmpty(bannerAndPopupBean) && ObjUtils.isNotEmpty(
                                bannerAndPopupBean.getBanners()) && ObjUtils.isNotEmpty(
                                bannerAndPopupBean.getBanners().get(0))) {
                            BannerAndPopupBean.BannerBean bannerBean =
                                    bannerAndPopupBean.getBanners().get(0);
                            getCView().setBottomMenuBanner(bannerBean.getIcon(),
                                    bannerBean.getLinkUrl(), bannerBean.getTitle());
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Do nothing.
                    }
                });

        // Runs alongside the banner request with no ordering between them; a status of 1 means
        // signed in.
        UserRepository.getInstance().getUserCenterTaskStatus()
                .compose(getCView().untilEvent())
                .subscribe(
                        new WebReturnSubscriber<UserCenterTaskStatusBean>() {
                            @Override
                            public void onWebReturnSuccess(
                                    UserCenterTaskStatusBean userCenterTaskStatusBean) {
                                if (userCenterTaskStatusBean != null) {
                                    getCView().setSignStatus(userCenterTaskStatusBean.getIsSignIn() == 1);
                                }
                            }

                            @Override
                            public void onWebReturnFailure(
                                    String error) {
                                super.onWebReturnFailure(error);
                            }
                        }
                );
    }

    @Override public void menuJump(BottomMenuItemBean menu) {
        // An empty item returns before hideMenu, so the menu stays open.
        if (ObjUtils.isEmpty(menu) || ObjUtils.isEmpty(menu.getMenu())) return;
        switch (menu.getMenu()) {
            case ADD_FAVORITE:
                getCView().saveFavorite();
                CommonSHit.appClick("首页", "添加书签");
                break;
            case FAVORITE:
                FunctionRouter.goFavoriteAndHistory(0);
                CommonSHit.appClick("首页", "书签");
                break;
            case HISTORY:
                FunctionRouter.goFavoriteAndHistory(1);
                CommonSHit.appClick("首页", "历史");
                break;
            case DOWNLOAD:
                FunctionRouter.goDownloadActivity();
                CommonSHit.appClick("首页", "下载管理");
                break;
            case REFRESH:
                getCView().refreshBrowser();
                CommonSHit.appClick("首页", "刷新");
                break;
            case SHARE:
                // 分享
                share(getCView().getUrl(), getCView().getWebTitle());
                CommonSHit.appClick("首页", "分享");
                break;
            case SETTING:
                FunctionRouter.goSettingActivity();
                CommonSHit.appClick("首页", "设置");
                break;
            case EXIT:
                BaseApplication.getIns().exitApp();
                break;

        }
        // Runs for every non-empty item, including EXIT after exitApp has been called.
        getCView().hideMenu();

    }


    /**
     * 分享
     */

    private void share(final String url, final String title) {
        // Without a URL no dialog is shown.
        if (StringUtil.isEmpty(url)) return;
        final String shareUrl = url;
        final String shareTitle = title;
        // The view is cast to Activity, so it must be one; the dialog offers the item types 0 and
        // 1.
        final ShareDialog dialog = ShareDialog.Builder
                .with((Activity) getCView(), new int[] {
                        0,
                        1
                })
                .build();
        dialog.setShareItemClickListener(new ShareDialog.ShareItemClickListener() {
            @Override
            public void onShareItemClick(int type) {
                switch (type) {
                    case 0:
                        // Types 0 and 1 call shareWebPage with the same arguments except the
                        // boolean flag (true here, false below); the callback turns the result
                        // into a success or cancel toast.
                        WxSdkHelper.getInstance().shareWebPage(shareUrl, shareTitle,
                                "我正在用趣热点看这个网页，分享给你！", null, true,
                                new WxSdkHelper.ShareCallBack() {
                                    @Override
                                    public void shareResult(boolean result) {
                                        if (result) {
                                            CToast.success("分享成功");
                                        } else {
                                            CToast.error("取消分享");
                                        }
                                    }
                                });
                        CommonSHit.appShare("首页", "微信");
                        break;
                    case 1:
                        WxSdkHelper.getInstance().shareWebPage(shareUrl, shareTitle,
                                "我正在用趣热点看这个网页，分享给你！", null, false,
                                new WxSdkHelper.ShareCallBack() {
                                    @Override
                                    public void shareResult(boolean result) {
                                        if (result) {
                                            CToast.success("分享成功");
                                        } else {
                                            CToast.error("取消分享");
                                        }
                                    }
                                });
                        CommonSHit.appShare("首页", "朋友圈");
                        break;
                    case 2:
                        CommonSHit.appShare("首页", "QQ");
                        break;
                    case 3:
                        CommonSHit.appShare("首页", "QQ空间");
                        break;

                }
                // Every click dismisses the dialog, whatever its type.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override public void onPageFinish() {
    }


    @Override
    public void startCountDownAddCredit() {
        // Runs once after ADD_CREDIT_TIME_SEC seconds on an IO thread, bound to the view's
        // lifecycle so it is dropped if the view's event fires first.
        RxUtil.doInIOThreadDelay(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                mIsAddCreditTime = true;
                CLog.d("leownnn", "到达10秒，可以尝试加积分啦~");
                tryAddCredit();
            }
        }, ADD_CREDIT_TIME_SEC, TimeUnit.SECONDS, getCView().untilEvent());
    }

    /**
     * 尝试加积分
     *  1.到达10秒
     *  2.是积分任务点击
     *  3.网页滑动到底部
     */
    @Override
    public synchronized void tryAddCredit() {
        // All four conditions must hold. Because the timer and the scroll callback may each call
        // this method, synchronized together with the mCheckTask flag lets only the first caller
        // that sees every condition start the task.
        if (getCView().isScrollDone() && mIsAddCreditTime && mShouldOpenUrlTask && !mCheckTask) {
            doOpenUrlTask();
            mCheckTask = true;
        }
    }

    /**
     * 开启一个任务
     */
    private void doOpenUrlTask() {
        // Looks up the URL-task status first and awards coins only if more uses remain; for
        // example 3 used of 5 passes, 5 of 5 stops the chain.
        TaskCenterRepository.getInstance().taskUrlStatus()
                .compose(getCView().untilEvent())
                .filter(new Predicate<WebReturn<UrlStatusBean>>() {
                    @Override
                    public boolean test(WebReturn<UrlStatusBean> urlStatusBeanWebReturn) throws Exception {
                        // getResult is read whenever isOk is true, so a successful response must
                        // carry a result.
                        boolean canAdd = urlStatusBeanWebReturn.isOk() && (urlStatusBeanWebReturn.getResult().getUsedTimes() < urlStatusBeanWebReturn.getResult().getTotal());
                        CLog.d("Jty", "网络请求：" + urlStatusBeanWebReturn.isOk());
                        if (urlStatusBeanWebReturn.getResult() != null) {
                            CLog.d("Jty", "总数：" + urlStatusBeanWebReturn.getResult().getTotal());
                            CLog.d("Jty", "加金币次数：" + urlStatusBeanWebReturn.getResult().getUsedTimes());
                        }
                        CLog.d("Jty", "是否可以加：" + canAdd);
                        return canAdd;
                    }
                })
                .flatMap(new Function<WebReturn<UrlStatusBean>, Publisher<WebReturn<UrlStatusBean>>>() {
                    @Override
                    public Publisher<WebReturn<UrlStatusBean>> apply(WebReturn<UrlStatusBean> urlStatusBeanWebReturn) throws Exception {
                        CLog.d("Jty", "请求加金币接口");
                        return TaskCenterRepository.getInstance().taskUrlAdd();
                    }
                })
                .subscribe(new WebReturnSubscriber<UrlStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(UrlStatusBean urlStatusBean) {
                        CLog.d("Jty", "接口请求成功");
                        CLog.d("Jty", Thread.currentThread());
                        // The award amount is filled into the web_reward string and shown as a
                        // coin toast.
                        AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(com.meltezo.commonbusiness.R.string.web_reward), urlStatusBean.getGold()));
                        // 加载已经引导过的卡片
                        if (StringUtil.isNotSpace(mCardUrl)) {
                            Gson gson = new Gson();
                            try {
                                // The stored JSON list of clicked cards is read, extended and
                                // written back; an empty or absent value parses to null and starts
                                // a new list, and the URL is appended even if it is already
                                // present.
                                List<String> hasClickedCard = gson.fromJson(CommonCPref.getInstance().getHomeCardClick(), new TypeToken<List<String>>() {
                                }.getType());
                                if (hasClickedCard == null) {
                                    hasClickedCard = new ArrayList<>();
                                }
                                hasClickedCard.add(mCardUrl);
                                CommonCPref.getInstance().setHomeCardClick(gson.toJson(hasClickedCard));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CLog.e("加载已经引导过的卡片列表时发生错误");
                            }
                        }
                    }
                });
    }
}
