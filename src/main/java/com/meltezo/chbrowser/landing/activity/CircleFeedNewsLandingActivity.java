/*
 * Shows a circle-feed article in a CommonWebView and ties its scrolling, sharing menu, font size
 * and link clicks to the presenter. handlerBundleParams reads the page URL and finishes at once
 * when it is empty; initUiAndListener and updateContent then both return early because the
 * activity is finishing. Otherwise updateContent loads the stored URL. Scroll events call
 * requestDig near the page bottom or past half a screen, and onPageScroll on every event. The
 * share icon opens a reused ReadFunctionDialog whose font choice is saved, applied to the web view
 * and broadcast. Link clicks go to the presenter for http(s) and to the scheme strategy for other
 * schemes.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.CircleFeedNewsLandingContract;
import com.meltezo.chbrowser.landing.presenter.CircleFeedNewsLandingPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.view.FontSelectBar;
import com.meltezo.commonbusiness.view.ReadFunctionDialog;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.base.BaseJsHandler;
import com.meltezo.commonbusiness.webview.strategy.CommonOtherSchemeStrategy;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

import java.util.Map;

/**
 * 类描述：圈子Feed发布文章
 */
@Route(path = "/landing/CircleFeedNewsLandingActivity")
public class CircleFeedNewsLandingActivity extends BaseActivity<CircleFeedNewsLandingContract.Presenter>
        implements CircleFeedNewsLandingContract.View, CommonWebView.WebViewClientListener {
    /**
     * Passed to the web view as its class tag.
     */
    private static final String TAG = "CircleFeedNewsLandingActivity";

    private ReadFunctionDialog mReadFunctionDialog;
    private CommonWebView mCommonWebView;
    private RadiusTextView mMainTitleView;
    private String mUrl;
    /**
     * Set to null in onDestroy, so onOverrideUrlLoading checks it before use.
     */
    private CommonOtherSchemeStrategy mCommonOtherSchemeStrategy = new CommonOtherSchemeStrategy();
    /**
     * Built in initUiAndListener, dismissed and cleared in onDestroy; showTipDialog builds a new
     * one when it is null.
     */
    private RedPacketTipDialog mRedPacketTipDialog;

    @Override
    protected void updateContent() {
        if (isFinishing()) {
            return;
        }
        // Loads whatever initUiAndListener has set up; the finishing check above prevents loading
        // for a page rejected in handlerBundleParams.
        loadUrl(mUrl);
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_feed_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // The "" default turns a missing key into the same empty case as an empty value, so one
        // check covers both.
        mUrl = bundleParams.getString("url", "");
        if (StringUtil.isEmpty(mUrl)) {
            CToast.normal("访问出错，请尝试重新访问。");
            finish();
            return;
        }
        // Reached only with a non-empty URL, so the presenter never sees rejected parameters.
        getPresenter().handlerParams(bundleParams);
    }

    private void loadUrl(String url) {
        mCommonWebView.loadUrl(url);
    }

    @Override
    protected void initUiAndListener() {
        // A page closed for want of a URL sets up nothing.
        if (isFinishing()) {
            return;
        }
        initTitleView();

        mCommonWebView = (CommonWebView) $(R.id.browser_webview);
        mCommonWebView.setClazzTag(TAG);

        // The web page calls native code through this handler name; each call arrives as a
        // function name plus a string map.
        mCommonWebView.registerJsHandler("BEH5CallNative", new BaseJsHandler(mCommonWebView) {
            @Override
            public void dealHandler(String funcStr, Map<String, String> params, CallBackFunction function) {
                // Only "recArticle" is acted on; every other function name is ignored and the
                // callback is not invoked.
                if (funcStr.equals("recArticle")) {
                    getPresenter().openFeedNewsLandingForRecommend(params);

                    // Logs an analytics click event right after the presenter opens the
                    // recommended article.
                    SensorHit.hit("AppClick")
                            .put("element_page", "首页")
                            .put("element_name", "文章")
                            .put("category", "相关推荐")
                            .put("client_time", System.currentTimeMillis())
                            .send();
                }

            }
        });
        mCommonWebView.setWebViewClientListener(this);

        // Applies the stored font size to the web view before any page is loaded.
        getPresenter().initNewsFontSize(mCommonWebView);

        mCommonWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                //scrollY 变化
                float webViewContentHeight = mCommonWebView.getWebView().getContentHeight() *
                        mCommonWebView.getWebView().getScale();
                float webViewCurrentHeight = (mCommonWebView.getWebView().getHeight() + t);
                // Content height in pixels is contentHeight times scale; the bottom of the view is
                // view height plus scrollY. Example: content 2000 at scale 1.5 gives 3000, view
                // 1000 with t 1950 gives 2950, and 50 ≤ 100 calls requestDig. On a 1920 px screen,
                // t ≥ 960 also triggers it. Either condition fires on every qualifying scroll
                // event, not only the first.
                if ((webViewContentHeight - webViewCurrentHeight) <= 100 ||
                        t >= DisplayUtil.getScreenHeight() * 0.5) {
                    getPresenter().requestDig();
                }
                //处理头部标题显示逻辑
                getPresenter().onPageScroll();
            }
        });


        mRedPacketTipDialog = new RedPacketTipDialog(this, 3);

        $(R.id.iv_share).setVisibility(View.VISIBLE);
        $(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once on the first click and kept for later clicks; the favourite flag
                // passed here is only the value at creation time.
                if (mReadFunctionDialog == null) {
                    mReadFunctionDialog = new ReadFunctionDialog(CircleFeedNewsLandingActivity.this,
                            getPresenter().isFavourite(), true, new FontSelectBar.onFontChangeListener() {
                        @Override
                        public void onFontChange(int type) {
                            //存储资讯字体
                            CommonCPref.getInstance().setNewsFontSize(type);

                            WebSettings webSettings = mCommonWebView.getWebView().getSettings();
                            // Font type 0 is smaller, 2 larger, 3 largest; any other value,
                            // including 1, falls back to normal.
                            switch (type) {
                                case 0:
                                    webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                                    break;
                                case 2:
                                    webSettings.setTextSize(WebSettings.TextSize.LARGER);
                                    break;
                                case 3:
                                    webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                                    break;
                                default:
                                    webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                            }

                            //通知Feed页更新字体
                            EventBusManager.getInstance()
                                    .postEvent(new MeltezoEvent<>("feed/FeedPageFragment/feed_page_update_font"));
                        }
                    });
                }

                //更新收藏状态 防止收藏状态变化时更本地不一样
                mReadFunctionDialog.setIsFavourite(getPresenter().isFavourite());
                mReadFunctionDialog.show();
                // A new item listener replaces the old one on each click, so clicks and favourite
                // changes always reach the current presenter.
                mReadFunctionDialog.setOnItemClickListener(new ReadFunctionDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        getPresenter().onMoreItemClick(position);
                    }

                    @Override
                    public void onFavouriteStatusChange(boolean isFavourite) {
                        getPresenter().onFavouriteStatusChange(isFavourite);
                    }
                });
            }
        });
    }


    private void initTitleView() {
        // The back button finishes through AppManager rather than calling finish() directly.
        RxUtil.clicks($(R.id.btn_back)).compose(this.<Object>untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                AppManager.getInstance().finishActivity();
            }
        });

        mMainTitleView = (RadiusTextView) $(R.id.tv_title_main);
        if (mMainTitleView != null) {
            // Checked and selected colours and drawables set here are what setTitleState toggles
            // through setSelected.
            mMainTitleView.getDelegate().setBackgroundCheckedColor(ResourceUtil.getColor(R.color.red_ffe3d8));
            mMainTitleView.getDelegate().setBackgroundSelectedColor(ResourceUtil.getColor(R.color.gray_2_efefef));
            mMainTitleView.getDelegate().setLeftDrawable(ResourceUtil.getDrawable(R.drawable.icon_detail_coin_undone));
            mMainTitleView.getDelegate().setLeftSelectedDrawable(ResourceUtil.getDrawable(R.drawable.icon_detail_coin_done));
            mMainTitleView.getDelegate().setRadius(ResourceUtil.getDimensionPixelFromResource(R.dimen.radius_circular));
            mMainTitleView.getDelegate().setTextColor(ResourceUtil.getColor(R.color.red_ff743a));
            mMainTitleView.getDelegate().setTextSelectedColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));

            int paddingLeftRight = ResourceUtil.getDimensionPixelFromResource(R.dimen.dp_11);
            int paddingTopBottom = ResourceUtil.getDimensionPixelFromResource(R.dimen.dp_5);
            mMainTitleView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);

            // Hides the title until the presenter supplies non-empty text.
            setTitle("");

            // A tap on the title opens the read-help page.
            RxUtil.clicks(mMainTitleView).compose(this.<Object>untilEvent()).subscribe(new CDefaultObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    //进入阅读帮助
                    LandingRouter.goSimpleLanding(BrowserConfig.getReadHelpUrl(), "");
                }
            });
        }

    }

    private void showTipDialog() {
        // Covers the case where onDestroy has cleared the dialog.
        if (mRedPacketTipDialog == null) {
            mRedPacketTipDialog = new RedPacketTipDialog(this, 3);
        }
        mRedPacketTipDialog.show();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Nullable
    @Override
    protected CircleFeedNewsLandingContract.Presenter createPresenter() {
        return new CircleFeedNewsLandingPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is given the activity only once its window is attached.
        getPresenter().showCircleView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommonWebView != null) {
            // Web view teardown happens after super.onDestroy; the null check covers pages that
            // finished before the web view was looked up.
            mCommonWebView.destory();
        }
        if (mRedPacketTipDialog != null) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }

        if (mCommonOtherSchemeStrategy != null) {
            mCommonOtherSchemeStrategy = null;
        }
    }

    @Override
    public void setTitleState(boolean isHad) {
        // The title view comes from initTitleView, so this relies on that setup having run.
        mMainTitleView.setSelected(isHad);
    }

    @Override
    public void setTitle(String title) {
        if (mMainTitleView != null) {
            // An empty or null title hides the title view instead of showing a blank one.
            if (StringUtil.isEmpty(title)) {
                mMainTitleView.setVisibility(View.GONE);
            } else {
                mMainTitleView.setVisibility(View.VISIBLE);
                mMainTitleView.setText(title);
            }
        }
    }

    @Override
    public boolean isFinish() {
        return isFinishing();
    }

    @Override
    public boolean onOverrideUrlLoading(boolean isLoading, String url) {
        // When isLoading is true every URL is handled here and true is returned, so the web view
        // itself does not navigate: http and https links open through the presenter, other schemes
        // go to the scheme strategy.
        if (isLoading) {
            if (url.startsWith("http:") || url.startsWith("https:")) {
                getPresenter().goNewsLandingFromDetail(url);
            } else {
                if (mCommonOtherSchemeStrategy != null) {
                    mCommonOtherSchemeStrategy.dealScheme(mCommonWebView.getWebView(), url);
                }
            }

            return true;
        }
        // Returning false lets the web view load the URL itself.
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance to consume back; the default behaviour runs only
        // when it returns false.
        if (!getPresenter().onBackPress()) {
            super.onBackPressed();
        }
    }
}
