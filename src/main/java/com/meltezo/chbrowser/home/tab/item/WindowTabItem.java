/*
 * Manages one browser tab around a CommonWebView. It tracks the page's URL, title, load progress
 * and a screen-sized thumbnail, and keeps its own back and forward stacks of URL entries beside
 * the WebView's history. The static listener classes receive WebView callbacks and update the tab,
 * then notify the WebViewController. Each call to loadUrl starts a 10-second timer, and a scroll
 * listener waits for the reader to reach the page bottom or scroll two screens. Once both have
 * happened, tryAddCredit makes one coin-reward request per tab. clearTabData resets all of this
 * for the next page.
 */
package com.meltezo.chbrowser.home.tab.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.tab.controller.TabController;
import com.meltezo.chbrowser.home.tab.controller.WebViewController;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.task.TaskCenterRepository;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Controller for Browser
 */
public class WindowTabItem {
    private final static String TAG = "TAB";
    /**
     * Thumbnail drawn by capture; the constructor creates it screen-sized and white, so capture
     * has a bitmap to scale and draw into.
     */
    private Bitmap mCaptureImg;
    private int mCaptureWidth;
    private int mCaptureHeight;
    private PageState mCurrentState;
    private WebViewController mWebViewController;

    public Bitmap getCaptureImg() {
        synchronized (this) {
            return mCaptureImg;
        }
    }

    public void setCaptureImg(Bitmap bitmap) {
        mCaptureImg = bitmap;
    }

    /**
     * True from page start or loadUrl until progress reaches 100; getTitle and stopLoading both
     * depend on it.
     */
    private boolean mInPageLoad;
    private boolean mInForeground;
    private boolean mUpdateThumbnail;
    /**
     * Set once a reward request has been issued, so tryAddCredit fires at most once until
     * clearTabData resets it.
     */
    private boolean mCheckTask = false;
    /**
     * Volatile because the scroll callback sets it while the IO-thread timer reads it through
     * isCanAddCredit.
     */
    private volatile boolean isScrollDone;
    /**
     * -1 means no id yet; the constructor replaces it with a restored or newly allocated id.
     */
    private long mId = -1L;
    private int mPageLoadProgress;
    /**
     * Held from restoreState until setWebView uses it to restore WebView history, then cleared.
     */
    private Bundle mSavedState;
    /**
     * Last URL passed to loadUrl; doOpenUrlTask later records it as a clicked home card.
     */
    private String mUrl;

    /**
     * Entry currently being navigated to by goBack or goForward; onPageFinished sets it back to
     * null.
     */
    private URL mCurrentUrl;
    /**
     * Address of the last finished page; onPageFinished pushes it onto the back stack when the
     * next ordinary navigation finishes.
     */
    private URL mPreUrl;
    private Stack<URL> mBackStack = new Stack<>();
    private Stack<URL> mForwardStack = new Stack<>();

    /**
     * Reaches the tab only through the context manager and does nothing once that manager returns
     * no tab.
     */
    private static class WebChromeProgressChanged implements CommonWebView.WebChromeProgressChanged {
        ContextManager<WindowTabItem> mContextManager;

        WebChromeProgressChanged(ContextManager<WindowTabItem> manager) {
            this.mContextManager = manager;
        }

        private boolean isValid() {
            return mContextManager.getContext() != null;
        }

        @Override
        public void onProgressChanged(int newProgress) {
            // Progress of 100 ends the load, and the state is synced before the controller is
            // notified so that it sees the final URL and title.
            if (isValid()) {
                WindowTabItem tabItem = mContextManager.getContext();
                tabItem.mPageLoadProgress = newProgress;

                if (newProgress == 100) {
                    tabItem.mInPageLoad = false;
                    tabItem.syncCurrentState(tabItem.mMainView, tabItem.mMainView.getUrl());
                }

                tabItem.mWebViewController.onProgressChanged(tabItem);
                if (tabItem.mUpdateThumbnail && newProgress == 100) {
                    tabItem.mUpdateThumbnail = false;
                }
            }
        }
    }

    private static class WebViewClient implements CommonWebView.WebViewClientListener {
        ContextManager<WindowTabItem> mContextManager;

        WebViewClient(ContextManager<WindowTabItem> mContextManager) {
            this.mContextManager = mContextManager;
        }

        private boolean isValid() {
            return mContextManager.getContext() != null;
        }

        @Override
        public boolean onOverrideUrlLoading(boolean overridingUrl, String url) {
            // Reports false for every URL, so this tab never claims a navigation.
            return false;
        }

        @Override
        public void onPageStarted(String url, Bitmap favicon) {
            // Marks the load as started, sets the progress to the initial 5 and replaces the page
            // state with the new URL and the home-tab title until a real title arrives.
            if (isValid()) {
                WindowTabItem tabItem = mContextManager.getContext();
                tabItem.mInPageLoad = true;
                tabItem.mUpdateThumbnail = true;
                tabItem.mPageLoadProgress = INITIAL_PROGRESS;
                tabItem.mCurrentState = new PageState(url);
                tabItem.mWebViewController.onPageStarted(tabItem, tabItem.mMainView, favicon);
            }
        }

        @Override
        public void onPageFinished(String url) {
            if (isValid()) {
                WindowTabItem tabItem = mContextManager.getContext();
                tabItem.syncCurrentState(tabItem.mMainView, url);

                // A null mCurrentUrl means the page came from an ordinary navigation rather than
                // goBack or goForward, so the previous page becomes a back entry. For example,
                // after A finishes, mPreUrl is A; when B then finishes, A is pushed and mPreUrl
                // becomes B. A reload of the same URL pushes nothing.
                if (tabItem.mCurrentUrl == null) {
                    URL nurl = new URL(url);
                    if (tabItem.mPreUrl != null && !StringUtil.equals(tabItem.mPreUrl.getAddress(), url)) {
                        CLog.d("leownnn", "page finish url : " + tabItem.mPreUrl.getAddress());
                        tabItem.pushBackStack(tabItem.mPreUrl);
                    }
                    tabItem.mPreUrl = nurl;
                } else {
                    CLog.d("leownnn", "1:BACK---" + tabItem.mCurrentUrl.isBack
                            + "  FORWARD---" + tabItem.mCurrentUrl.isForward);
                    tabItem.mPreUrl = tabItem.mCurrentUrl;
                    if (tabItem.mCurrentUrl.isBack) {
                        tabItem.mCurrentUrl.setBack(false);
                    }
                    if (tabItem.mCurrentUrl.isForward) {
                        tabItem.mCurrentUrl.setForward(false);
                    }
                    CLog.d("leownnn", "2:BACK---" + tabItem.mCurrentUrl.isBack
                            + "  FORWARD---" + tabItem.mCurrentUrl.isForward);
                }
                tabItem.mCurrentUrl = null;

                tabItem.mWebViewController.onPageFinished(tabItem);
            }
        }
    }


    private static Paint sAlphaPaint = new Paint();

    /**
     * Bundle keys read by restoreState.
     */
    static final String ID = "_id";
    static final String CURRENT_URL = "currentUrl";
    static final String CURRENT_TITLE = "currentTitle";

    /**
     * Progress shown at page start, before the first real progress report arrives.
     */
    private static final int INITIAL_PROGRESS = 5;

    private CommonWebView mMainView;
    private static Bitmap sDefaultFavicon;
    private WebViewClient mWebViewClient;
    private WebChromeProgressChanged mWebChromeProgressChanged;
    /**
     * Selects which reward tryAddCredit requests for the current page; the NONE type requests
     * nothing.
     */
    private int mShouldAdCreditUrlType = CreditParams.AD_CREDIT_URL_NONE_TYPE;

    public CommonWebView getMainView() {
        return mMainView;
    }

    /**
     * Set by the IO-thread timer and read with isScrollDone, hence volatile.
     */
    private volatile boolean mIsAddCreditTime;


    /**
     * A null bundle leaves the default state untouched. Otherwise the id and page state come from
     * the bundle, and the original URL is kept as the fallback setWebView loads if WebView history
     * cannot be restored.
     */
    private void restoreState(Bundle state) {
        mSavedState = state;
        if (mSavedState == null) {
            return;
        }
        mId = state.getLong(ID);
        String url = state.getString(CURRENT_URL);
        String title = state.getString(CURRENT_TITLE);
        mCurrentState = new PageState(url, title);
        mCurrentState.mOriginalUrl = url;
    }

    public WindowTabItem(WebViewController webViewController, CommonWebView mainView, Bundle savedState) {
        // mContextManager is already non-null here because Java runs all field initializers before
        // the constructor body, wherever those fields are declared.
        mContextManager.init(this);
        mWebViewClient = new WebViewClient(mContextManager);
        mWebChromeProgressChanged = new WebChromeProgressChanged(mContextManager);

        mWebViewController = webViewController;
        // Create a default PageState to show on the activity start
        mCurrentState = new PageState();
        // 进入初始化，还没加载url时,设置加载页面状态为false
        mInPageLoad = false;
        // The capture size must be set before updateShouldCaptureThumbnails allocates the bitmap.
        mCaptureHeight = DisplayUtil.getScreenHeight();
        mCaptureWidth = DisplayUtil.getScreenWidth();
        updateShouldCaptureThumbnails();
        // Restoring may replace mId and mCurrentState, so it runs before the id check; setWebView
        // runs last because it consumes mSavedState and attaches the listeners.
        restoreState(savedState);
        if (getId() == -1) {
            mId = TabController.getNextId();
        }
        setWebView(mainView);
    }

    static {
        sAlphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        sAlphaPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Decoded lazily on first use and cached; the static synchronized guard ensures concurrent
     * first calls decode only once.
     */
    private static synchronized Bitmap getDefaultFavicon() {
        if (sDefaultFavicon == null) {
            sDefaultFavicon = BitmapFactory.decodeResource(
                    ContextUtil.getResources(),
                    R.drawable.icon_multi_home_normal);
        }
        return sDefaultFavicon;
    }

    /**
     * Update whether this BrowserController should capture page thumbnails to
     * show on the tab UI.
     * <p>
     * 是否应该截取页面缩略图
     */
    public void shouldUpdateThumbnail(boolean update) {
        mUpdateThumbnail = update;
        // Enabling the flag captures straight away, so the thumbnail is current without waiting
        // for the next load.
        if (mUpdateThumbnail) {
            capture();
        }
    }

    public void updateShouldCaptureThumbnails() {
        // Locks on the tab like getCaptureImg, and allocates only when no bitmap exists, so
        // repeated calls keep the existing thumbnail.
        synchronized (WindowTabItem.this) {
            if (mCaptureImg == null) {
                mCaptureImg = Bitmap.createBitmap(mCaptureWidth,
                        mCaptureHeight, Bitmap.Config.RGB_565);
                mCaptureImg.eraseColor(Color.WHITE);
            }
        }
    }

    /**
     * 返回正在前进/后退跳转的链接地址
     */
    public URL getCurrentUrl() {
        // Non-null only between a goBack or goForward call and the next onPageFinished.
        return mCurrentUrl;
    }

    /**
     * 获取当前url
     */
    public URL getPreUrl() {
        return mPreUrl;
    }

    /**
     * 上一页是否为空白页
     */
    public boolean isPreUrlBlank() {
        // True when there is no previous page or the previous one was about:blank.
        return null == mPreUrl || StringUtil.equals(DEFAULT_BLANK_URL, mPreUrl.getAddress());
    }

    /**
     * 获得现在WebView的url
     *
     * @return the url of the current page state.
     */
    public String getUrl() {
        return mCurrentState.mUrl;
    }

    /**
     * check for non-null url.
     *
     * @return true is not null
     */
    public boolean checkUrlNotNull() {
        return mCurrentState.checkUrlNotNull();
    }

    public long getId() {
        return mId;
    }

    /**
     * 获得现在WebView的Title
     */
    public String getTitle() {
        // Shows the loading string only while a load is in progress and the page state yields no
        // title.
        if (mCurrentState.getTitle() == null && mInPageLoad) {
            return ResourceUtil.getString(R.string.loading);
        } else {
            return mCurrentState.getTitle();
        }
    }

    public void capture() {
        if (mMainView == null || mCaptureImg == null)
            return;
        View content;
        // A blank tab has no web content to show, so the activity's whole decor view is drawn
        // instead of the WebView.
        if (!isBlank()) {
            content = mMainView;
        } else {
            content = mWebViewController.getActivity().getWindow().getDecorView();
        }
        // Take a screen-sized thumbnail for the live picture.
        mCaptureImg = Bitmap.createScaledBitmap(mCaptureImg,
                DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), true);

        Canvas canvasForThumbnail = new Canvas(mCaptureImg);

        final int saveCount = canvasForThumbnail.save();
        // Web content is shifted down by 48dp, presumably to leave room for the bar drawn above it
        // in the tab UI; the save and restore undo the shift, and setBitmap(null) detaches the
        // canvas from the thumbnail.
        if (!isBlank()) {
            canvasForThumbnail.translate(0, ResourceUtil.getDimensionPixelFromResource(R.dimen.dp_48));
        }
        content.draw(canvasForThumbnail);
        canvasForThumbnail.restoreToCount(saveCount);
        canvasForThumbnail.setBitmap(null);
    }

    private void resume() {
        if (mMainView != null) {
            mMainView.getWebView().onResume();
        }
    }

    private void pause() {
        if (mMainView != null && mMainView.getWebView() != null) {
            mMainView.getWebView().onPause();
        }
    }

    /**
     * 在前台
     */
    void putInForeground() {
        // Both transitions are guarded by mInForeground, so repeated calls do not resume or pause
        // the WebView twice.
        if (mInForeground) {
            return; // CurrentTab-In-Foreground
        }
        mInForeground = true;
        resume();
    }

    /**
     * 在后台
     */
    public void putInBackground() {
        CLog.d(TAG, "putInBackground ------- mInForeground =:" + mInForeground);
        if (!mInForeground) {
            return;
        }
        // Captures before pausing so the thumbnail shows the last visible page.
        capture();
        mInForeground = false;
        pause();
    }

    public boolean isBlank() {
        // True when the back stack is empty or its top is the blank marker; canGoBack and goBack
        // treat such a tab as having nothing to go back to.
        return mBackStack.empty() ||
                (ObjUtils.isNotEmpty(mBackStack) && mBackStack.peek().getAddress().equals(DEFAULT_BLANK_URL));
    }

    public boolean isCurBlank() {
        // Looks at the URL the view is showing now, with a missing view counting as an empty URL,
        // rather than at the top of the back stack.
        String url = mMainView == null ? "" : mMainView.getUrl();
        return mBackStack.empty() || StringUtil.equals(url, DEFAULT_BLANK_URL);
    }

    public void insertBlank() {
        // Pushes a blank marker, after which isBlank is true until a later navigation pushes a
        // real page on top of it.
        pushBackStack(new URL(DEFAULT_BLANK_URL));
        for (int i = 0; i < mBackStack.size(); i++) {
            Log.e(TAG, "insertBlank :: 第 " + i + "项  :" + mBackStack.elementAt(i));
        }
    }

    public void destroy() {
        // Cancels the pending reward timer and destroys the view. Destroying the context manager
        // comes last because the static listeners reach the tab only through it.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mMainView != null) {
            mMainView.destory();
            mMainView = null;
        }
        if (mContextManager != null)
            mContextManager.destroy();
    }

    public boolean canGoBack() {
        return mMainView != null && !isBlank();
    }

    public boolean canBarGoBack() {
        // Also true when the back stack still has entries but the view is not on about:blank, even
        // though canGoBack may be false.
        return canGoBack() || !isCurBlank();
    }

    public void goBack() {
        CLog.d(TAG, "goBack :: mMainView =:" + mMainView);
        if (mMainView != null) {
            // With nothing usable behind the current page, the stack is simply emptied and no load
            // is started.
            if (isBlank()) {
                mBackStack.clear();
            } else {
                // The page being left goes onto the forward stack. The popped entry is flagged as
                // a back navigation so that onPageFinished does not push the previous page again.
                // For example, with back stack [A] while showing B, the call leaves forward [B],
                // back [], and loads A.
                mForwardStack.push(new URL(mMainView.getUrl()));
                URL url = mBackStack.pop();
                url.setBack(true);
                mCurrentUrl = url;
                mMainView.loadUrl(url.getAddress());
            }
        }
    }

    public boolean canGoForward() {
        return mMainView != null && !mForwardStack.empty();
    }

    public void goForward() {
        if (!mForwardStack.empty()) {
            // Mirrors goBack: the current page moves onto the back stack, and the flagged forward
            // entry is loaded. This method reads mMainView without a null check, so callers should
            // check canGoForward first.
            pushBackStack(new URL(mMainView.getUrl()));
            URL url = mForwardStack.pop();
            url.setForward(true);
            mCurrentUrl = url;
            mMainView.loadUrl(url.getAddress());
        }
    }

    private void pushBackStack(URL url) {
        CLog.d("leownnn", "push back stack : " + url.getAddress());
        mBackStack.push(url);
    }

    private void setWebView(CommonWebView w) {
        setWebView(w, /* restore state */true);
    }

    private void setWebView(CommonWebView w, boolean restore) {
        // Reattaching the same view is skipped so that its listeners and saved state are not
        // applied twice.
        if (mMainView == w) {
            return;
        }
        mWebViewController.onSetWebView(this, w);
        // When an old view is being replaced, its picture listener is detached. The page state is
        // copied from the new view, or reset if no new view is given.
        if (mMainView != null) {
            mMainView.getWebView().setPictureListener(null);
            if (w != null) {
                syncCurrentState(w, null);
            } else {
                mCurrentState = new PageState();
            }
        }
        mMainView = w;

        // attach the WebViewClient and WebChromeClient after the WebView is
        // initialized

        if (mMainView != null) {
            mMainView.setWebViewClientListener(mWebViewClient);
            mMainView.setWebChromeProgressChanged(mWebChromeProgressChanged);

            mMainView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(String title) {
                    mCurrentState.mTitle = title;
                    mWebViewController.onReceivedTitle(WindowTabItem.this, title);
                }
            });

            mMainView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
                @Override
                public void onSChanged(int scrollX, int scrollY, int oldx, int oldy) {
                    // Content height is scaled to screen pixels so it can be compared with the
                    // view height plus the scroll offset.
                    float webViewContentHeight = mMainView.getWebView().getContentHeight()
                            * mMainView.getWebView().getScale();
                    float webViewCurrentHeight = (mMainView.getWebView().getHeight() + scrollY);
                    // Fires once per page, either within 100px of the bottom or after scrolling
                    // two screen heights. For example, with content 3000, height 1800 and scrollY
                    // 1150, the gap is 50, so it triggers. A zero content height, meaning nothing
                    // has been laid out yet, is ignored.
                    if (!isScrollDone && webViewContentHeight != 0) {
                        if ((webViewContentHeight - webViewCurrentHeight <= 100f) || //
                                scrollY >= DisplayUtil.getScreenHeight() * 2) {
                            isScrollDone = true;
                            mWebViewController.tryAddCredit();
                            CLog.d("leownnn", "滑动超过两屏，可以尝试加积分啦~");
                        }
                    }
                }
            });

            mWebViewController.getTabController();
            // The saved bundle is used once: if the WebView restores no history, the original URL
            // is loaded instead, and mSavedState is cleared either way.
            if (restore && (mSavedState != null)) {
                WebBackForwardList restoredState = mMainView.getWebView().restoreState(
                        mSavedState);
                if (restoredState == null || restoredState.getSize() == 0) {
                    CLog.w(TAG, "Failed to restore WebView state!");
                    mMainView.loadUrl(mCurrentState.mOriginalUrl);
                }
                mSavedState = null;
            }
        }
    }

    private void syncCurrentState(CommonWebView view, String url) {
        // A view with no URL yet shows the app name in place of a URL.
        mCurrentState.mUrl = view.getUrl();
        if (mCurrentState.mUrl == null) {
            mCurrentState.mUrl = ResourceUtil.getString(R.string.app_name);
        }
        mCurrentState.mOriginalUrl = view.getWebView().getOriginalUrl();
        mCurrentState.mTitle = view.getTitle();
    }

    /**
     * 加载页面
     *
     * @param url                   跳转的链接
     * @param headers               头部信息
     * @param shouldAdCreditUrlType 给业务后台记录加过分的是什么类型
     */
    public void loadUrl(String url, Map<String, String> headers, boolean withoutExtraHeaders, int shouldAdCreditUrlType) {
        // mUrl and the reward type are recorded even when no view is attached, but the load itself
        // happens only with a view.
        mUrl = url;
        mShouldAdCreditUrlType = shouldAdCreditUrlType;
        if (mMainView != null) {
            mPageLoadProgress = INITIAL_PROGRESS;
            // Reset to initial state, but Keep the same View
            mInPageLoad = true;
            mWebViewController.onPageStarted(this, mMainView, null);
            try {
                // The reward timer is restarted before the load, so each call to loadUrl gets its
                // own 10-second window.
                startCountDownAddCredit();
                mMainView.loadUrl(url, headers);
                for (int i = 0; i < mBackStack.size(); i++) {
                    CLog.d(TAG, "loadUrl :: 第 " + i + "项  :" + mBackStack.elementAt(i) + " ,size =:" + mBackStack.size());
                }

            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private static final long ADD_CREDIT_TIME_SEC = 10;
    private Disposable mDisposable;

    private void startCountDownAddCredit() {
        // Disposing the previous timer means only the timer from the latest load can mark the
        // reward time.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDisposable = RxUtil.doInIOThreadDelay(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                // Runs on an IO thread after the delay, and the controller then decides whether
                // the tab can be rewarded.
                mIsAddCreditTime = true;
                CLog.d("leownnn", "到达" + ADD_CREDIT_TIME_SEC + "秒，可以尝试加积分啦~");
                mWebViewController.tryAddCredit();
            }
        }, ADD_CREDIT_TIME_SEC, TimeUnit.SECONDS);
    }

    /**
     * 是否可以进行加积分操作
     */
    public boolean isCanAddCredit() {
        // Both the scroll condition and the 10-second timer must have been met; whichever happens
        // last triggers the reward.
        return isScrollDone && mIsAddCreditTime;
    }

    /**
     * 尝试加积分
     */
    public synchronized void tryAddCredit() {
        // Being synchronized makes the check and the setting of mCheckTask atomic between the
        // timer thread and the scroll callback, so the request is issued only once. The flag is
        // set when the request is sent, not when it succeeds, so a failed request is not retried
        // until clearTabData.
        if (!isCanAddCredit()) {
            return;
        }
        if (mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_AD_TYPE) {// 首页空白底部广告条加金币
            if (!mCheckTask) {
                doAddBottomAdCredit();
                mCheckTask = true;
            }
        } else if (mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_CARD_TYPE
                || mShouldAdCreditUrlType == CreditParams.AD_CREDIT_URL_SEARCH_OPEN_URL_TYPE
        ) {// 接入中心任务加金币
            if (!mCheckTask) {
                doOpenUrlTask(mShouldAdCreditUrlType);
                mCheckTask = true;
            }
        }
    }

    /**
     * 广告底部滑动两屏幕  请求加积分接口
     */
    private void doAddBottomAdCredit() {
        // Skipped when the activity is gone or finishing. untilEvent ties the request to the
        // activity, and a toast is shown only when a positive amount of gold is returned.
        if (null == mWebViewController.getActivity() || mWebViewController.getActivity().isFinishing()) {
            return;
        }
        CreditRepository
                .getInstance()
                .searchBottomAdAdd()
                .compose(mWebViewController.getActivity().untilEvent())
                .subscribe(new WebReturnSubscriber<SearchBottomAdAddBean>() {
                    @Override
                    public void onWebReturnSuccess(SearchBottomAdAddBean searchBottomAdAddBean) {
                        if (ObjUtils.isNotEmpty(searchBottomAdAddBean) && searchBottomAdAddBean.getGold() > 0)
                            AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(R.string.search_surprise_reward), searchBottomAdAddBean.getGold()));
                    }
                });
    }

    /**
     * 卡片、新手打开任务加金币
     */
    private void doOpenUrlTask(final int type) {
        if (null == mWebViewController.getActivity() || mWebViewController.getActivity().isFinishing()) {
            return;
        }
        TaskCenterRepository
                .getInstance()
                .taskUrlStatus()
                .compose(mWebViewController.getActivity().untilEvent())
                .filter(new Predicate<WebReturn<UrlStatusBean>>() {// 是否可以加金币
                    @Override
                    public boolean test(WebReturn<UrlStatusBean> urlStatusBeanWebReturn) {
                        // When isOk is false the && short-circuits, so the result is not read. For
                        // example, 2 used of 3 total lets the add request through, while 3 of 3
                        // stops it.
                        boolean can = urlStatusBeanWebReturn.isOk()
                                && urlStatusBeanWebReturn.getResult().getUsedTimes() < urlStatusBeanWebReturn.getResult().getTotal();
                        CLog.d("Jty", "网络请求：" + urlStatusBeanWebReturn.isOk());
                        if (urlStatusBeanWebReturn.getResult() != null) {
                            CLog.d("Jty", "总数：" + urlStatusBeanWebReturn.getResult().getTotal());
                            CLog.d("Jty", "加金币次数：" + urlStatusBeanWebReturn.getResult().getUsedTimes());
                        }
                        CLog.d("Jty", "是否可以加：" + can);
                        return can;
                    }
                })
                .flatMap(new Function<WebReturn<UrlStatusBean>, Publisher<WebReturn<UrlStatusBean>>>() {
                    @Override
                    public Publisher<WebReturn<UrlStatusBean>> apply(WebReturn<UrlStatusBean> value) {
                        CLog.d("Jty", "请求加金币接口");
                        // The add request is made only for a status that passed the filter, so
                        // reaching the limit ends the chain without a toast.
                        return TaskCenterRepository.getInstance().taskUrlAdd();
                    }
                })
                .subscribe(new WebReturnSubscriber<UrlStatusBean>() {
                    @Override
                    public void onWebReturnSuccess(UrlStatusBean urlStatusBean) {
                        CLog.d("Jty", "接口请求成功");
                        CLog.d("Jty", Thread.currentThread());
                        AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(com.meltezo.commonbusiness.R.string.web_reward), urlStatusBean.getGold()));
                        // For card rewards, the URL is appended to the JSON list of clicked cards
                        // in preferences; a missing list starts a new one, and a parse failure is
                        // logged and skips the update.
                        if (StringUtil.isNotSpace(mUrl) && type == CreditParams.AD_CREDIT_URL_CARD_TYPE) {
                            Gson gson = new Gson();

                            try {
                                List<String> cardClickRecord = gson.fromJson(CommonCPref.getInstance().getHomeCardClick(), new TypeToken<List<String>>() {
                                }.getType());
                                cardClickRecord = cardClickRecord == null ? new ArrayList<>() : cardClickRecord;
                                cardClickRecord.add(mUrl);
                                CommonCPref.getInstance().setHomeCardClick(gson.toJson(cardClickRecord));
                            } catch (Exception e) {
                                e.printStackTrace();
                                CLog.e("加载已经引导过的卡片列表时发生错误");
                            }
                        }
                    }
                });
    }

    public void clearTabData() {
        // Cancels the timer and clears every reward flag so the next page can earn again. The page
        // state, navigation entries and both stacks are then reset to the blank home tab.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        mCheckTask = false;
        isScrollDone = false;
        mIsAddCreditTime = false;

        mUpdateThumbnail = false;
        mCurrentState.mUrl = DEFAULT_BLANK_URL;
        mCurrentState.mOriginalUrl = DEFAULT_BLANK_URL;
        mCurrentState.mTitle = ResourceUtil.getString(R.string.tab_home);
        mCurrentUrl = null;
        mPreUrl = null;
        mBackStack.clear();
        mForwardStack.clear();
        if (mMainView != null) {
            mMainView.loadUrl(DEFAULT_BLANK_URL);
        }
        CLog.d("leownnn", "clear tab data : " + getId());
    }

    /**
     * 停止页面加载
     */
    public void stopLoading() {
        // Loading is stopped only while a load is marked as in progress.
        if (null != mMainView && inPageLoad()) {
            mMainView.getWebView().stopLoading();
        }
    }

    private boolean inPageLoad() {
        return mInPageLoad;
    }


    public void clearWebHistory() {
        // Requires an attached view. After clearing WebView history and cache, a blank marker is
        // pushed so isBlank reports no back navigation.
        mMainView.getWebView().clearHistory();
        mMainView.getWebView().clearCache(true);
        insertBlank();
    }


    /**
     * Simple container for tab's url and title.
     */
    public static class PageState {
        /**
         * Kept as the fallback URL loaded when WebView state restore fails.
         */
        String mOriginalUrl;
        String mUrl;
        String mTitle;

        PageState() {
            // Default state has an empty URL, which checkUrlNotNull reports as false, and the
            // home-tab title.
            this("", ResourceUtil.getString(R.string.tab_home));
        }

        PageState(String url) {
            this(url, ResourceUtil.getString(R.string.tab_home));
        }

        PageState(String url, String title) {
            this.mUrl = url;
            this.mTitle = title;
        }

        public String getTitle() {
            // Returns the home-tab title in place of an empty title or one equal to about:blank.
            return (StringUtil.equals(mTitle, DEFAULT_BLANK_URL) || StringUtil.isEmpty(mTitle)) ? ResourceUtil.getString(R.string.tab_home) : mTitle;
        }

        boolean checkUrlNotNull() {
            return !TextUtils.isEmpty(mUrl);
        }
    }

    /**
     * A back or forward stack entry; the flags mark an entry that goBack or goForward is loading,
     * and onPageFinished clears them once it has loaded.
     */
    public static class URL {
        private String address;
        private boolean isBack;
        private boolean isForward;

        URL(String url) {
            this.address = url;
            this.isBack = false;
            this.isForward = false;
        }

        public void setBack(boolean isBack) {
            this.isBack = isBack;
        }

        public void setForward(boolean isForward) {
            this.isForward = isForward;
        }

        public boolean isBack() {
            return isBack;
        }

        public boolean isForward() {
            return isForward;
        }

        public String getAddress() {
            return address;
        }
    }

    private ContextManager<WindowTabItem> mContextManager = new ContextManager<>();

    // 空白页地址
    public static final String DEFAULT_BLANK_URL = "about:blank";

}
