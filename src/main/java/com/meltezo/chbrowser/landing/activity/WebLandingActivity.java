/*
 * Loads a web address or a search phrase into a CommonWebView and, when the page was opened for a
 * reward type, asks the server for coins once two conditions both hold. One condition is scrolling
 * near the page bottom or past two screen heights, and the other is ten seconds passing since the
 * UI was set up. The scroll listener and a delayed task each set their own flag and then call the
 * synchronized tryAddCredit, and mCheckTask makes sure only the first call that finds both flags
 * set sends a request. The activity also passes the page's file-chooser requests to a system image
 * picker and returns the chosen URIs through whichever WebView callback it stored.
 * initUiAndListener reads the fields filled in by handlerBundleParams, so the bundle has to be
 * handled first.
 */
package com.meltezo.chbrowser.landing.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subscribers.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * @description : 浏览器 落地页 ,加载任意地址的界面
 */
@Route(path = "/landing/WebLandingActivity")
public class WebLandingActivity extends CommonActivity implements CommonWebView.WebChromeClientListener, View.OnClickListener, CommonWebView.WebViewClientListener {
    /**
     * Delay before the time condition for the reward becomes true. It is given to
     * doInIOThreadDelay together with TimeUnit.SECONDS.
     */
    private static final long ADD_CREDIT_TIME_SEC = 10;
    protected CommonWebView mWebView;
    private String mUrl;
    /**
     * Set once by the scroll listener and read inside tryAddCredit, which the delayed task also
     * calls. volatile keeps the write visible to the other caller.
     */
    private volatile boolean isScrollDone;
    /**
     * Set to true only by the delayed task in startCountDownAddCredit, after ADD_CREDIT_TIME_SEC
     * has passed.
     */
    private volatile boolean mIsAddCreditTime;
    /**
     * Chooses the reward path in tryAddCredit. It also chooses whether dealUrl checks the address
     * first, because both search-ad types skip that check.
     */
    private int mShouldAdCreditUrlType = CreditParams.AD_CREDIT_URL_NONE_TYPE;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * The single-URI callback comes from openFileChooser and the array callback from
     * onShowFileChooser. Each one is set to null after its result is delivered.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mValuesCallback;
    private boolean mShowNavBar;
    private ImageView mIvNavForward;
    /**
     * Handle to the delayed credit task. onDestroy disposes it so the task cannot run after the
     * activity is gone.
     */
    private Disposable mDisposable;
    /**
     * Set right after the first reward request is sent, so later calls to tryAddCredit send
     * nothing more.
     */
    private boolean mCheckTask = false;
    // 搜索时 来源：url还是搜索栏，用于区分
    private String mFrom;
    private boolean mSaveHistory;

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // These fields must be filled before initUiAndListener runs, because it reads all of them.
        mUrl = bundleParams.getString("url");
        //是否需要增加积分，判断标志
        mShouldAdCreditUrlType = bundleParams.getInt("shouldAdCreditUrlType", CreditParams.AD_CREDIT_URL_NONE_TYPE);
        mShowNavBar = bundleParams.getBoolean("showNavBar", false);
        mFrom = bundleParams.getString("from", "");
        mSaveHistory = bundleParams.getBoolean("saveHistory", false);
    }

    @Override
    protected void initUiAndListener() {
        LinearLayout llNavBar = (LinearLayout) $(R.id.ll_nav);
        ImageView ivNavBack = (ImageView) $(R.id.iv_nav_back);
        mIvNavForward = (ImageView) $(R.id.iv_nav_forward);
        ImageView ivNavHome = (ImageView) $(R.id.iv_nav_home);
        // The back/forward/home bar stays hidden unless the caller passed showNavBar as true.
        llNavBar.setVisibility(mShowNavBar ? View.VISIBLE : View.GONE);
        ivNavBack.setOnClickListener(this);
        mIvNavForward.setOnClickListener(this);
        ivNavHome.setOnClickListener(this);
        // 处理-webview
        mWebView = (CommonWebView) $(R.id.browser_webview);
        mWebView.setClazzTag(getClass().getName());
        // The handler is registered under "BEH5CallNative", and onDestroy unregisters the same
        // name.
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        if (mSaveHistory) {
            mWebView.recordingHistory();
        }
        // The first load is started only after the JS handler is registered and history recording
        // is switched on.
        dealUrl(mUrl, mFrom);
        mToolbar.setLeftTextDrawable(R.drawable.icon_navbar_close);
        mToolbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                mToolbar.setTitleMainText(title);
            }
        });
        mWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Content height multiplied by the scale gives the content height on screen, and
                // the view height plus the top offset t gives the bottom edge of the visible area.
                // For example, content 3000 with scale 1, view height 1000 and t = 1950 gives 3000
                // - 2950 = 50, which is within 100, so scrolling counts as done.
                float webViewContentHeight = mWebView.getWebView().getContentHeight() * mWebView.getWebView().getScale();//网页内容的高度
                float webViewCurrentHeight = (mWebView.getWebView().getHeight() + t);// 当前滑动到的位置
                // A zero content height means nothing has been laid out yet, so it is skipped. The
                // second test also succeeds once t reaches twice the screen height, for example
                // 3840 on a 1920-pixel screen, even if the bottom is still far away.
                if (!isScrollDone && webViewContentHeight != 0 && (webViewContentHeight - webViewCurrentHeight <= 100 || t >= DisplayUtil.getScreenHeight() * 2)) {
                    isScrollDone = true;
                    tryAddCredit();
                    CLog.d("webdev", "滑动超过两屏，可以尝试加积分啦~");
                }
            }
        });
        mWebView.setWebChromeClientListener(this);
        mWebView.setWebViewClientListener(this);
        mWebView.setOnPageChangedListener(new CommonWebView.PageChangeListener() {
            @Override
            public void onPageChanged() {
                // Updates the forward icon on every page change, so it only looks enabled when the
                // WebView has forward history.
                mIvNavForward.setImageResource(mWebView.canGoForward() ? R.drawable.icon_nav_forward_enable : R.drawable.icon_nav_forward_disable);
            }
        });
        // The ten-second countdown starts at the end of UI setup, not when the page finishes
        // loading.
        startCountDownAddCredit();
    }

    public boolean isSearchAd() {
        // Both search-ad types count, so addresses of either type are loaded as given, without a
        // check or a rewrite.
        return mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE || mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_NONE_TYPE;
    }

    /**
     * @description 处理url
     */
    public void dealUrl(String url, String from) {
        if (isSearchAd()) {
            mWebView.loadUrl(url);
        } else {
            // 只区分是否是http、https、ftp、file
            String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
            String targetUrl;
            if (url.matches(regex)) {
                targetUrl = url;
            } else {
                targetUrl = "http://" + url;
            }
            final String requestUrl = targetUrl;
            // The repository decides whether the address is real. The error path falls back to a
            // search for the raw text. Both onNext and onComplete load requestUrl, so a check that
            // completes without emitting an item still counts as a valid address.
            CommonRepository.getInstance().checkUrl(targetUrl)
                    .compose(RxUtil.<Void>rxSchedulerHelper())
                    .compose(RxUtil.<Void>handleResult())
                    .compose(this.<Void>untilEvent())
                    .subscribe(new DefaultSubscriber<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            CLog.d("webdev", "是网址");
                            mWebView.loadUrl(requestUrl);
                            if ("from_search".equals(from)) {
                                CommonSHit.appSearch("网址", url);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            CLog.d("webdev", "不是网址");
                            // 检查是不是链接，如果不是，走搜索
                            String searchUrl = BrowserConfig.getInstance().getSearchUrl();
                            // The "#word#" placeholder is filled with the raw input after escaping
                            // only space, &, # and ?. For example, "a b?c" becomes "a%20b%3Fc",
                            // and every other character is inserted as typed.
                            searchUrl = searchUrl.replace("#word#", url.replace(" ", "%20").replace("&", "%26").replace("#", "%23").replace("?", "%3F"));
                            mWebView.loadUrl(searchUrl);
                            if ("from_search".equals(from)) {
                                CommonSHit.appSearch("关键词", url);
                            }
                        }

                        @Override
                        public void onComplete() {
                            CLog.d("webdev", "是网址");
                            mWebView.loadUrl(requestUrl);
                            if ("from_search".equals(from)) {
                                CommonSHit.appSearch("网址", url);
                            }
                        }
                    });
        }
    }

    /**
     * @description 任务是否可以加积分
     */
    public boolean isCanAddCredit() {
        // Both flags are one-way: once each one is true, it is never set back to false.
        return isScrollDone && mIsAddCreditTime;
    }

    /**
     * @description 尝试加积分
     */
    public synchronized void tryAddCredit() {
        // Synchronized because the scroll listener and the delayed task both call this, so reading
        // and setting mCheckTask cannot overlap.
        if (isCanAddCredit()) {
            // The search-ad type gets the bottom-ad reward, and the card and search-open-url types
            // get the URL task. Any other type, including the search-ad-none type, gets nothing.
            if (mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE) {
                // 搜索-底部广告加币
                if (!mCheckTask) {
                    doAddBottomAdCredit();
                    mCheckTask = true;
                }
            } else {
                if (mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_CARD_TYPE || mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_OPEN_URL_TYPE) {
                    if (!mCheckTask) {
                        doOpenUrlTask(mShouldAdCreditUrlType);
                        mCheckTask = true;
                    }
                }
            }
        }

    }

    /**
     * @descprition 搜索-底部广告加币
     */
    private void doAddBottomAdCredit() {
        // No request is sent while the activity is closing.
        if (isFinishing()) {
            return;
        }
        CreditRepository.getInstance().searchBottomAdAdd()
                .compose(this.<WebReturn<SearchBottomAdAddBean>>untilEvent())
                .subscribe(new WebReturnSubscriber<SearchBottomAdAddBean>() {
                    @Override
                    public void onWebReturnSuccess(SearchBottomAdAddBean searchBottomAdAddBean) {
                        // A toast appears only if the response body is not empty and it grants
                        // more than zero gold.
                        if (ObjUtils.isNotEmpty(searchBottomAdAddBean) && searchBottomAdAddBean.getGold() > 0) {
                            AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(R.string.search_surprise_reward), searchBottomAdAddBean.getGold()));
                        }
                    }
                });
    }


    /**
     * @description 网址任务：查询剩余次数，可以加时请求加金币
     */
    private void doOpenUrlTask(final int shouldAdCreditUrlType) {
        if (isFinishing()) {
            return;
        }
        // Two steps run here. The URL task status is fetched first, and taskUrlAdd is only called
        // when the filter lets the status through. If nothing passes the filter, the subscriber
        // below receives no item.
        TaskCenterRepository.getInstance().taskUrlStatus()
                .compose(this.<WebReturn<UrlStatusBean>>untilEvent())
                .filter(new Predicate<WebReturn<UrlStatusBean>>() {
                    @Override
                    public boolean test(WebReturn<UrlStatusBean> urlStatusBeanWebReturn) {
                        // isOk is tested first, and the && stops there when it fails, so getResult
                        // is only used on a successful response. For example, 2 used out of 3
                        // allows a reward, but 3 out of 3 filters the response out.
                        boolean canAdd = urlStatusBeanWebReturn.isOk() && urlStatusBeanWebReturn.getResult().getUsedTimes() < urlStatusBeanWebReturn.getResult().getTotal();
                        CLog.d("taskdev", "网络请求：" + urlStatusBeanWebReturn.isOk());
                        // These log lines are guarded on getResult not being null, unlike the
                        // canAdd line above, which only reaches getResult after isOk passes.
                        if (urlStatusBeanWebReturn.getResult() != null) {
                            CLog.d("taskdev", "总数：" + urlStatusBeanWebReturn.getResult().getTotal());
                            CLog.d("taskdev", "加金币次数：" + urlStatusBeanWebReturn.getResult().getUsedTimes());
                        }
                        CLog.d("taskdev", "是否可以加：" + canAdd);
                        return canAdd;
                    }
                })
                .flatMap(new Function<WebReturn<UrlStatusBean>, Publisher<WebReturn<UrlStatusBean>>>() {
                    @Override
                    public Publisher<WebReturn<UrlStatusBean>> apply(WebReturn<UrlStatusBean> urlStatusBeanWebReturn) {
                        CLog.d("taskdev", "请求加金币接口");
                        return TaskCenterRepository.getInstance().taskUrlAdd();
                    }
                })
                .subscribe(new WebReturnSubscriber<UrlStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(UrlStatusBean urlStatusBean) {
                        CLog.d("taskdev", "接口请求成功");
                        CLog.d("taskdev", Thread.currentThread());
                        AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(com.meltezo.commonbusiness.R.string.web_reward), urlStatusBean.getGold()));
                        // 点击完成的网站，在资讯列表里不需要显示
                        if (StringUtil.isNotSpace(mUrl) && shouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_CARD_TYPE) {
                            Gson gson = new Gson();
                            List<String> clicks = null;
                            try {
                                clicks = gson.fromJson(CommonCPref.getInstance().getHomeCardClick(),
                                        new TypeToken<List<String>>() {
                                        }.getType());
                                // fromJson can give null, for example when nothing is stored yet,
                                // so a new list is started in that case.
                                if (null == clicks) {
                                    clicks = new ArrayList<>();
                                }
                                clicks.add(mUrl);
                                CommonCPref.getInstance().setHomeCardClick(gson.toJson(clicks));
                            } catch (Exception e) {
                                // If the stored value cannot be parsed, the error is logged and
                                // the preference is left as it was.
                                e.printStackTrace();
                                CLog.e("加载已经引导过的卡片列表时发生错误");
                            }
                        }
                    }


                });
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_web_landing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clean-up after super.onDestroy: the JS handler is removed, the web view is destroyed and
        // the pending reward countdown is cancelled.
        mWebView.unRegisterJsHandler("BEH5CallNative");
        mWebView.destory();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    // 返回键逻辑处理
    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and the activity is only finished once
        // there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

    /**
     * @description 5.0以下
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // The callback is stored before the picker opens, because onActivityResult delivers the
        // result through this field.
        mValueCallback = valueCallback;
        openImageChooserActivity();
    }

    /**
     * @description 5.0以上
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        mValuesCallback = filePathCallback;
        openImageChooserActivity();
        // Returning true means this activity has taken over the request and will answer through
        // the stored callback.
        return true;
    }


    /**
     * @description 打开选择器选择图片
     */
    private void openImageChooserActivity() {
        // Opens a chooser for openable content that accepts images only, using the request code
        // that onActivityResult checks.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * @description 结果监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            // The array callback is checked first. The single-URI path sends null when the picker
            // was cancelled or returned no data.
            if (mValuesCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mValueCallback != null) {

                Uri result = data == null || resultCode != RESULT_OK ? null
                        : data.getData();
                mValueCallback.onReceiveValue(result);
                mValueCallback = null;
            }
        }
    }

    /**
     * @description 5.0及以上的结果处理
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Returns early when the request code does not match or no array callback is waiting.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mValuesCallback == null)
            return;
        Uri[] results = null;
        // When the result is not OK or no intent came back, results stays null, but it is still
        // delivered and the callback is cleared.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A ClipData can hold several picked items, and each item's URI fills one slot of
                // the array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any array built from ClipData with a single
                // parsed URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mValuesCallback.onReceiveValue(results);
        mValuesCallback = null;
    }

    private void startCountDownAddCredit() {
        // When the delay ends, the task sets the time flag and then calls tryAddCredit. That call
        // gives the reward right away if scrolling is already done, or leaves it for the next
        // scroll event.
        mDisposable = RxUtil.doInIOThreadDelay(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                mIsAddCreditTime = true;
                CLog.d("webdev", "到达10秒，可以尝试加积分啦~");
                tryAddCredit();
            }
        }, ADD_CREDIT_TIME_SEC, TimeUnit.SECONDS);
    }

    @Override
    public void onClick(View v) {
        // Back uses the same logic as the system back key. Home opens the home activity with 0 and
        // then closes this page.
        if (v.getId() == R.id.iv_nav_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_nav_forward) {
            if (mWebView != null) {
                mWebView.goForward();
            }
        } else if (v.getId() == R.id.iv_nav_home) {
            HomeRouter.goHomeActivity(0);
            finish();
        }
    }

    @Override
    public boolean onOverrideUrlLoading(boolean pageOk, String overrideUrl) {
        // Returning false leaves every URL for the WebView to load by itself.
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }
}
