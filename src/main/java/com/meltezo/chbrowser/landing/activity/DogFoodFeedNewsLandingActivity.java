/*
 * Shows a news article in a CommonWebView built in code, while the presenter handles link jumps,
 * font size, scroll tracking and a reading tip. The activity registers on the event bus when the
 * layout is requested, reads the URL from the bundle, and closes at once if the URL is empty.
 * Otherwise initUiAndListener builds the WebView, wires its JS bridge, scroll and client
 * callbacks, sets up the reading-settings dialog and loads the URL. When the page finishes, its
 * measured height picks between reporting a scroll and starting the tip countdown. Main-thread
 * events update the title or ask for a status refresh, and onDestroy releases the WebView and
 * unregisters from the bus.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.DogFoodFeedNewsLandingContract;
import com.meltezo.chbrowser.landing.presenter.DogFoodFeedNewsLandingPresenter;
import com.meltezo.commonbusiness.view.FontSelectBar;
import com.meltezo.commonbusiness.view.ReadFunctionDialog;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.base.BaseJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other modules can open the page by path.
 */
@Route(path = "/landing/DogFoodFeedNewsLandingActivity")
public class DogFoodFeedNewsLandingActivity extends BaseActivity<DogFoodFeedNewsLandingContract.Presenter> implements
        DogFoodFeedNewsLandingContract.View, CommonWebView.WebViewClientListener {

    private static final String TAG = "DogFoodFeedNewsLandingActivity";
    /**
     * Read from the bundle, and an empty value closes the page before any view is built.
     */
    private String mUrl;
    /**
     * Built in code rather than inflated, added into layout_root, and set to null after being
     * destroyed in onDestroy.
     */
    private CommonWebView mCommonWebView;
    private RadiusTextView mMainTitleView;
    /**
     * Created on the first tap of the share icon and reused on later taps.
     */
    private ReadFunctionDialog mReadFunctionDialog;

    private boolean isScrollDone;

    @Override
    protected int initContentView() {
        // The matching unregister is in onDestroy, so the pair holds even when the page finishes
        // early for lack of a URL.
        EventBusManager.getInstance().register(this);
        return R.layout.activity_dog_food_feed_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // The empty default makes a missing key and an empty value take the same error path.
        mUrl = bundleParams.getString("url", "");
        if (StringUtil.isEmpty(mUrl)) {
            CToast.normal("访问出错，请尝试重新访问。");
            // The return keeps the presenter from receiving the params of a page that is already
            // closing, and initUiAndListener checks isFinishing for the same case.
            finish();
            return;
        }

        getPresenter().handlerParams(bundleParams);
    }

    @Override
    protected void initUiAndListener() {
        // A page closed for want of a URL sets up nothing.
        if (isFinishing()) {
            return;
        }
        //设置标题栏
        initTitleView();

        LinearLayout layoutRoot = $(R.id.layout_root);
        mCommonWebView = new CommonWebView(ContextUtil.getContext());
        mCommonWebView.setBackgroundColor(ResourceUtil.getColor(R.color.gray_1_fafafa));
        mCommonWebView.setClazzTag(TAG);
        // Only the function "recArticle" is acted on: the presenter opens the recommended article,
        // then a click event is sent for analytics, and any other function name from the page is
        // ignored.
        mCommonWebView.registerJsHandler("BEH5CallNative", new BaseJsHandler(mCommonWebView) {
            @Override
            public void dealHandler(String func, Map<String, String> params, CallBackFunction function) {
                if (func.equals("recArticle")) {
                    getPresenter().openFeedNewsLandingForRecommend(params);
                    //埋点，首页点击相关推荐
                    SensorHit.hit("AppClick")
                            .put("element_page", "首页")
                            .put("element_name", "文章")
                            .put("category", "相关推荐")
                            .put("client_time", System.currentTimeMillis())
                            .send();
                }
            }
        });
        // This activity then receives the URL-override and page-finished callbacks below.
        mCommonWebView.setWebViewClientListener(this);
        layoutRoot.addView(mCommonWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        //初始化WebView字体大小
        getPresenter().initNewsFontSize(mCommonWebView);

        //监听页面滑动
        mCommonWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Every scroll change is forwarded to the presenter, and the offsets are not used
                // here.
                getPresenter().onPageScroll();
            }
        });

        //阅读设置弹窗按钮事件
        $(R.id.iv_share).setVisibility(View.VISIBLE);
        $(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog and its font listener are built once, so later taps keep the same
                // listener.
                if (mReadFunctionDialog == null) {
                    mReadFunctionDialog = new ReadFunctionDialog(DogFoodFeedNewsLandingActivity.this,
                            new FontSelectBar.onFontChangeListener() {
                                @Override
                                public void onFontChange(int fontSize) {
                                    //修改字体大小
                                    //小 = 0, 标准 = 1, 大 = 2, 特大 = 3
                                    CommonCPref.getInstance().setNewsFontSize(fontSize);
                                    // The size is saved before it is applied: 0 maps to SMALLER, 2
                                    // to LARGER, 3 to LARGEST, and 1 or any other value to NORMAL;
                                    // a value of 5 would be stored as 5 but shown as NORMAL.
                                    WebSettings webSettings = mCommonWebView.getWebView().getSettings();
                                    switch (fontSize) {
                                        case 0:
                                            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                                            break;
                                        case 2:
                                            webSettings.setTextSize(WebSettings.TextSize.LARGER);
                                            break;
                                        case 3:
                                            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
                                            break;
                                        case 1:
                                        default:
                                            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                                            break;
                                    }
                                    //修改首页信息流字体大小
                                    EventBusManager.getInstance().postEvent(new MeltezoEvent<>("feed/FeedPageFragment/feed_page_update_font"));
                                }
                            });
                }
                mReadFunctionDialog.show();
                // The item listener is set again on every tap, replacing the one before, and
                // favourite changes are ignored.
                mReadFunctionDialog.setOnItemClickListener(new ReadFunctionDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        getPresenter().onMoreItemClick(id);
                    }

                    @Override
                    public void onFavouriteStatusChange(boolean favourite) {
                    }
                });
            }
        });

        // The load comes last, after the JS handler and client listener are registered, so the
        // first page's callbacks already reach this activity.
        loadUrl(mUrl);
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

    private void initTitleView() {
        // Taps on the back button arrive as an Rx stream and are passed to
        // AppManager.finishActivity().
        RxUtil.clicks($(R.id.btn_back)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                AppManager.getInstance().finishActivity();

            }
        });
        mMainTitleView = $(R.id.tv_title_main);

    }

    @Override
    public void setTitleState(boolean isHad) {
        // With isHad true the left icon is 17dp square and selected, and with false it is 23dp
        // square and not selected.
        int width = isHad ? DisplayUtil.dip2px(17) : DisplayUtil.dip2px(23);
        mMainTitleView.getDelegate().setLeftDrawableWidth(width);
        mMainTitleView.getDelegate().setLeftDrawableHeight(width);
        mMainTitleView.setSelected(isHad);
    }

    @Override
    public void setTitle(String title) {
        // This guard matters because bus events can arrive before initTitleView assigns the view,
        // or on a page that closed before setup.
        if (mMainTitleView != null) {
            if (StringUtil.isEmpty(title)) {
                mMainTitleView.setVisibility(View.GONE);
            } else {
                // A non-empty title is set and shown, while an empty title collapses the view
                // with GONE.
                mMainTitleView.setVisibility(View.VISIBLE);
                mMainTitleView.setText(title);
            }
        }
    }


    @Nullable
    @Override
    protected DogFoodFeedNewsLandingContract.Presenter createPresenter() {
        return new DogFoodFeedNewsLandingPresenter();
    }

    private void loadUrl(String url) {
        mCommonWebView.loadUrl(url);
    }

    @Override
    protected void updateContent() {
    }

    @Override
    public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
        // When isPageOk is true the presenter takes the URL over and true is returned; otherwise
        // false leaves loading to the WebView.
        if (isPageOk) {
            getPresenter().jupmOverrideUrl(mCommonWebView, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        // Because the height is measured with no bound, a page whose content is 1800px on a 1920px
        // screen counts as fitting and is reported as scrolled at once, while taller content
        // starts the tip countdown.
        int mHeight = getWebViewContentHeight();
        if (mHeight <= DisplayUtil.getScreenHeight()) {
            //网页总高度不超过屏幕高度
            getPresenter().onPageScroll();
        } else {
            //网页总高度超过屏幕高度
            getPresenter().startCountDownForTip();
        }
    }

    /**
     * 获取当前网页总高度
     *
     * @return 当前网页总高度
     */
    private int getWebViewContentHeight() {
        // Zero for both specs means MeasureSpec.UNSPECIFIED, so the measured height is the size
        // the WebView asks for with no limit.
        mCommonWebView.getWebView().measure(0, 0);
        return mCommonWebView.getWebView().getMeasuredHeight();
    }

    @Override
    public boolean isFinish() {
        // Gives the presenter the activity's finishing state through the view contract.
        return isFinishing();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs once the activity's window is attached, so the presenter shows its circle view only
        // after that point.
        getPresenter().showCircleView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCommonWebView != null) {
            // The null check also covers a page that closed early and never created the WebView.
            mCommonWebView.destory();
            mCommonWebView = null;
        }
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Events that come while the page is finishing, or that are empty, are dropped.
        if (isFinishing() || ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }
        String event = meltezoEvent.getTag();

        // The event data is cast to String and used as the title, and then the title icon switches
        // to its 17dp selected state.
        if (event.equals("ad/adConfigClockUpdate")) {
            //修改标题
            setTitle((String) meltezoEvent.getData());
            setTitleState(true);
        } else if (event.equals("com.huoguo.browser.AD_CONFIG_UPDATE_ACTION")) {
            // On an ad-config update the presenter is asked to fetch the status again.
            getPresenter().getDogFoodStatus();
        }
    }
}
