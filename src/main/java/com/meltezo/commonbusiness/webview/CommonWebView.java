/*
 * Wraps a bridge-enabled WebView in a RelativeLayout whose inflated layout supplies a progress bar
 * and a tappable error panel, and forwards page events to optional listeners set by the host. Both
 * host calls to loadUrl and in-page navigations go through SchemeDispatcher first, so app scheme
 * links are dispatched instead of loaded. In-page http and https links fall through to the
 * WebView, and other schemes go to a replaceable strategy. The nested clients share the
 * isRedirect/isPageOk flags and the cached title and icon with the outer view, which feed history
 * and favorites. Call destory when the host is finished so the WebView is detached and released.
 */
package com.meltezo.commonbusiness.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonbusiness.webview.strategy.CommonOtherSchemeStrategy;
import com.meltezo.commonbusiness.webview.strategy.DefaultDownloadStrategt;
import com.meltezo.commonbusiness.webview.strategy.DownloadStrategy;
import com.meltezo.commonbusiness.webview.strategy.OtherSchemeStrategy;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.jsbridge.BridgeHandler;
import com.meltezo.jsbridge.BridgeWebView;
import com.meltezo.jsbridge.BridgeWebViewClient;
import com.meltezo.jsbridge.CallBackFunction;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.widget.alert.UIAlertView;
import com.meltezo.widget.toast.CToast;
import com.ishumei.smantifraud.SmAntiFraud;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.util.Map;

public class CommonWebView extends RelativeLayout {
    /**
     * Created in code rather than declared in the layout, and inserted at child index 0 so it sits
     * beneath the progress bar and error panel that come from the inflated XML.
     */
    private BaseWebView mWebView;

    /**
     * The URL as passed to loadUrl, before any redirect; this, not the final page URL, is what
     * onPageFinished writes to history.
     */
    private String mRequestUrl;

    private ProgressBar mProgress;
    private RelativeLayout mErrorLayout;
    private TextView mErrorMsg;
    private ImageView mErrorImg;

    private String mTitle;
    private Bitmap mIcon;
    /**
     * One-shot flag: set by recordingHistory and cleared by the next onPageFinished after it saves
     * one history entry.
     */
    private boolean mSaveHistory;

    private ReceivedTitleListener mOnReceivedTitleListener;
    private ReceivedIconListener mOnReceivedIconListener;
    private PageChangeListener mOnPageChangedListener;
    private WebViewClientListener mWebViewClientListener;
    private WebChromeClientListener mWebChromeClientListener;
    private WebChromeProgressChanged mWebChromeProgressChanged;

    private Context mContext;
    private String mClazzTag;

    /**
     * Cleared by every shouldOverrideUrlLoading call and set by onPageStarted; onPageFinished
     * copies it into isPageOk. A load finished with no override call since its start therefore
     * leaves isPageOk true.
     */
    private boolean isRedirect = false;
    /**
     * Reset to false at each page start; while false, shouldOverrideUrlLoading skips the host's
     * WebViewClientListener entirely.
     */
    public boolean isPageOk = false;

    public CommonWebView(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which must
     * happen before init() looks them up with findViewById.
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_webview_common, this, true);
        mContext = context;
        init();
    }

    private void init() {
        // The WebView gets the context from ContextUtil instead of the constructor's context.
        mWebView = new BaseWebView(ContextUtil.getContext());

        LayoutParams rp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mWebView.setLayoutParams(rp);
        addView(mWebView, 0);

        mProgress = findViewById(R.id.progress);
        mErrorLayout = findViewById(R.id.error);
        mErrorImg = findViewById(R.id.error_iv_icon);
        mErrorMsg = findViewById(R.id.error_message);

        // Tapping the error panel retries the current page; onPageStarted of that reload hides the
        // panel again.
        mErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });

        initWebView();

        // Downloads are handed to mDownloadStrategy, which already holds its default because field
        // initializers run before the constructor body calls init(). Setting the strategy to null
        // makes download requests do nothing.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype, long contentLength) {
                if (mDownloadStrategy != null) {
                    mDownloadStrategy.onRequestDownload(url, useragent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        // Only image hits, a plain image or an image inside a link, show the save dialog and
        // consume the long press by returning true. Other hit types return false so the WebView
        // handles the press normally. Any exception is printed and leaves the result false.
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                final android.webkit.WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                try {
                    if (hitTestResult.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        final String imgUrl = hitTestResult.getExtra();
                        // The dialog is attached to whatever activity AppManager reports as
                        // current, not to this view's context.
                        UIAlertView alert = new UIAlertView(AppManager.getInstance().currentActivity());
                        alert.setMinHeight(0);
                        alert.setTitle("保存图片")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadImg(imgUrl);
                                    }
                                })
                                .setPositiveButtonTextColor(ResourceUtil.getColor(com.meltezo.widget.R.color.yellow_main_ffd500))
                                .setNegativeButton("取消", null)
                                .setNegativeButtonTextColor(ResourceUtil.getColor(com.meltezo.widget.R.color.red_e65656))
                                .show();
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }


    private void downloadImg(String imgUrl) {
        // The file name comes from the URL's last path segment, with no content disposition. If no
        // extension can be found, one is derived from the image/jpeg MIME type.
        String fileName = URLUtil.guessFileName(imgUrl, null, "image/jpeg");
        //startDownload
        DownloadManager.getInstance().startDownload(imgUrl, fileName, new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                CToast.success("已保存图片");
                //通知相册
                ContextUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(task.getPath()))));
            }
        });
    }

    private void initWebView() {
        // The client gets the bridge web view so BridgeWebViewClient can intercept the bridge's
        // own URLs before any other routing.
        CommonWebViewClient webViewClient = new CommonWebViewClient(mWebView);
        CommonWebChromeClient chromeClient = new CommonWebChromeClient();

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(chromeClient);

        WebSettings webSettings = this.mWebView.getSettings();
        // The user agent is replaced only when the config supplies a non-empty value; otherwise
        // the system default stays.
        String uaValue = BrowserConfig.getInstance().getUaValue();
        if (StringUtil.isNotEmpty(uaValue)) {
            webSettings.setUserAgentString(uaValue);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //adapter
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // LOAD_DEFAULT uses cached resources by HTTP caching rules; the database and app cache
        // share the one cache directory from BrowserConfig.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabasePath(BrowserConfig.getInstance().getCachePath());
        webSettings.setAppCachePath(BrowserConfig.getInstance().getCachePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置默认的编码格式

        // The two file-URL access settings are turned off only on API levels above 16.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        // From API 21, third-party cookies are accepted for this WebView, and pages mixing http
        // and https content load in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            // 5.0以上以兼容模式加载http和https混合的页面
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public BaseWebView getWebView() {
        return this.mWebView;
    }

    public void setClazzTag(String clazz) {
        mClazzTag = clazz;
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Records the URL and resets the web view's pause flag even when the URL is null or empty, in
     * which case nothing loads. If SchemeDispatcher recognises the scheme and returns true, the
     * WebView never sees the URL. Headers are sent only when the map is non-empty.
     */
    public void loadUrl(String url, Map<String, String> heads) {
        mRequestUrl = url;//记录原始url
        mWebView.pause = false;
        if (StringUtil.isNotEmpty(url)) {
            boolean isDispatch = false;
            if (SchemeDispatcher.isScheme(Uri.parse(url))) {
                isDispatch = SchemeDispatcher.dispatch(Uri.parse(url), null);
            }
            if (!isDispatch) {
                if (ObjUtils.isNotEmpty(heads)) {
                    mWebView.loadUrl(url, heads);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * onPageChanged fires right after the reload is requested, before the page actually starts.
     * onPageStarted and onPageFinished fire it again.
     */
    public void reload() {
        mWebView.reload();
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.onPageChanged();
        }
    }

    /**
     * Returns "" only when mWebView is null; otherwise whatever the WebView reports is passed
     * through, including null.
     */
    public String getTitle() {
        if (mWebView == null) {
            return "";
        }
        return mWebView.getTitle();
    }

    public String getUrl() {
        if (mWebView != null)
            return mWebView.getUrl();
        return "";
    }

    /**
     * Unlike getTitle and getUrl, this and the navigation methods below do not check mWebView for
     * null.
     */
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mWebView.canGoForward();
    }

    /**
     * As with reload, listeners hear of the change immediately and again from the page callbacks.
     */
    public void goBack() {
        mWebView.goBack();
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.onPageChanged();
        }
    }

    public void goForward() {
        mWebView.goForward();
        if (mOnPageChangedListener != null) {
            mOnPageChangedListener.onPageChanged();
        }
    }

    public void onResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    public void onPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    /**
     * Disables JavaScript and detaches the WebView from its parent before stopping and clearing
     * it. destroy() is called last, and any Throwable it throws is printed instead of propagated.
     * The title, icon, page-change and client listeners are dropped so they are not called again.
     */
    public void destory() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearView();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.setOnCustomScroolChangeListener(null);
            try {
                mWebView.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mOnReceivedTitleListener = null;
        mOnReceivedIconListener = null;
        mOnPageChangedListener = null;
        mWebViewClientListener = null;
    }

    private DownloadStrategy mDownloadStrategy = new DefaultDownloadStrategt();

    public void setDownloadStrategy(DownloadStrategy downloadStrategy) {
        this.mDownloadStrategy = downloadStrategy;
    }

    /**
     * Receives URLs that are not bridge, app scheme or http(s). If it is null, such URLs are
     * ignored but still not loaded, because shouldOverrideUrlLoading returns true for them.
     */
    private OtherSchemeStrategy mOtherSchemeStrategy = new CommonOtherSchemeStrategy();

    public void setOtherSchemeStrategy(OtherSchemeStrategy otherSchemeStrategy) {
        this.mOtherSchemeStrategy = otherSchemeStrategy;
    }

    /**
     * Registers a named native handler on the bridge that page JavaScript can invoke; registering
     * the same name again goes to the bridge's own registry.
     */
    public void registerJsHandler(String handlerName, BridgeHandler handler) {
        mWebView.registerHandler(handlerName, handler);
    }

    public void unRegisterJsHandler(String handlerName) {
        mWebView.unregisterHandler(handlerName);
    }

    public void setOnReceivedTitleListener(ReceivedTitleListener listener) {
        mOnReceivedTitleListener = listener;
    }

    public void setOnReceivedIconListener(ReceivedIconListener listener) {
        mOnReceivedIconListener = listener;
    }

    public void setOnPageChangedListener(PageChangeListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        mWebViewClientListener = listener;
    }

    public void setWebChromeClientListener(WebChromeClientListener listener) {
        mWebChromeClientListener = listener;
    }


    public void setWebChromeProgressChanged(
            WebChromeProgressChanged webChromeProgressChanged) {
        this.mWebChromeProgressChanged = webChromeProgressChanged;
    }

    /**
     * Arms a single history save for the next page that finishes loading.
     */
    public void recordingHistory() {
        mSaveHistory = true;
    }

    /**
     * Saves the current URL and title together with the last favicon received. A toast appears
     * only when AddressManager reports success; failure is silent.
     */
    public void saveFavorite() {
        boolean sucess = AddressManager.getInstance().saveFavorite(getUrl(), getTitle(), mIcon);
        if (sucess) {
            CToast.success("收藏成功");
        }
    }

    /**
     * Sends data to the page's JavaScript handler named BENativeCallH5, which the page must have
     * registered for callBack to be answered.
     */
    public void callHandler(String data, CallBackFunction callBack) {
        mWebView.callHandler("BENativeCallH5", data, callBack);
    }

    public interface ReceivedTitleListener {
        void onReceivedTitle(String title);
    }

    public interface ReceivedIconListener {
        void onReceivedIcon(Bitmap bitmap);
    }

    public interface PageChangeListener {
        void onPageChanged();
    }

    public interface WebViewClientListener {
        /**
         * Return true when the host has handled the URL, which keeps the WebView from loading it.
         * It is consulted only while isPageOk is true.
         */
        boolean onOverrideUrlLoading(boolean isPageOk, String url);

        void onPageFinished(String url);

        void onPageStarted(String url, Bitmap favicon);
    }

    public interface WebChromeClientListener {
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

        /**
         * Returning true means the implementation owns filePathCallback and must eventually
         * deliver a value to it, as WebChromeClient requires.
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    public interface WebChromeProgressChanged {
        void onProgressChanged(int newProgress);
    }

    class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            CLog.d("Jty", "onProgressChanged:"+newProgress);
            super.onProgressChanged(webView, newProgress);
            if (mProgress != null) {
                mProgress.setProgress(newProgress);
                // The bar hides once progress reaches 100 and reappears for any lower value, so
                // each new load shows it again.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            if (mWebChromeProgressChanged != null) {
                mWebChromeProgressChanged.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            CLog.d("Jty", "onReceivedTitle ---> " + title);
            if (mOnReceivedTitleListener != null) {
                mOnReceivedTitleListener.onReceivedTitle(title);
            }
            // The title is cached after listeners are notified; onPageFinished uses it for
            // history, and at that point it may still belong to the previous page if no new title
            // has arrived.
            mTitle = title;
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
            if (mOnReceivedIconListener != null) {
                mOnReceivedIconListener.onReceivedIcon(bitmap);
            }
            // Kept for saveFavorite and history; it stays set across page loads until a new icon
            // arrives.
            mIcon = bitmap;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (mWebChromeClientListener != null) {
                mWebChromeClientListener.openFileChooser(valueCallback, acceptType, capture);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Without a listener, false tells the WebView the chooser was not shown, so the page's
            // file input gets no result.
            if (mWebChromeClientListener != null) {
                return mWebChromeClientListener.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
            return false;
        }
    }

    class CommonWebViewClient extends BridgeWebViewClient {

        CommonWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CLog.d("Jty", "shouldOverrideUrlLoading");
            CLog.d("Jty", "url = " + url);
            isRedirect = false;
            // 如果继续加载该URL.则返回false, 否则返回true
            boolean result = true;
            if (super.shouldOverrideUrlLoading(view, url)) { //处理 jsBridge
                CLog.d("Jty", "jsBridge处理");
            } else if (SchemeDispatcher.isScheme(Uri.parse(url))) {  // 处理scheme
                CLog.d("Jty", "scheme处理");
                result = SchemeDispatcher.dispatch(Uri.parse(url), null);
            } else { //网页自家处理
                CLog.d("Jty", "自家处理");
                // The listener is called only when isPageOk is true; a true answer from it leaves
                // result true and stops all further handling.
                if (mWebViewClientListener != null &&
                        isPageOk &&
                        mWebViewClientListener.onOverrideUrlLoading(isPageOk, url)) {
                    // 已由监听处理
                } else {
                    if (url.startsWith("http:") || url.startsWith("https:")) {//正常的http、https请求
                        result = false;
                    } else { //非常规协议
                        if (mOtherSchemeStrategy != null) {
                            mOtherSchemeStrategy.dealScheme(view, url);
                        }
                    }
                }
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CLog.d("Jty", "onPageStarted");
            // Hiding the error panel at each start clears a previous failure once a retry or new
            // page begins.
            mErrorLayout.setVisibility(View.GONE);
            isRedirect = true;
            isPageOk = false;
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onPageChanged();
            }
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CLog.d("Jty", "onPageFinished");
            if (mOnPageChangedListener != null) {
                mOnPageChangedListener.onPageChanged();
            }
            if (mWebViewClientListener != null) {
                mWebViewClientListener.onPageFinished(url);
            }
            if (mSaveHistory) {
                mSaveHistory = false;
                // History records the original request URL with the title and icon cached so far,
                // then disarms the flag so only one entry is written.
                AddressManager.getInstance().saveHistory(mRequestUrl, mTitle, mIcon);
            }
            // If shouldOverrideUrlLoading ran after this page started, isRedirect is false here
            // and isPageOk stays false.
            isPageOk = isRedirect;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            CLog.d("Jty", "onReceivedError");
            CLog.d("Jty", "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
            // Reports the failure with a tag built as class tag, underscore, code. With tag Detail
            // and ERROR_TIMEOUT (-8), it becomes Detail_-8, and an unset tag gives null_-8.
            CommonSHit.appNetWorkError(failingUrl, mClazzTag + "_" + errorCode, description);

            // Timeout, connect and unknown errors show the network-error art and text. An
            // unsupported scheme shows nothing, and every other code shows the not-found art and
            // text.
            switch (errorCode) {
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_UNKNOWN:
                    mErrorImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_error_wifi));
                    mErrorMsg.setText(getContext().getResources().getString(R.string.error_message_net));
                    mErrorLayout.setVisibility(View.VISIBLE);
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:

                    break;
                default:
                    mErrorImg.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bg_error_404));
                    mErrorMsg.setText(getContext().getResources().getString(R.string.error_message_not_found));
                    mErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * Returns "" for a blank URL. Otherwise the first parameter is joined with ? or &, depending
     * on whether the URL already contains a ?, and the rest follow with &. restricted is true when
     * there is no current user or the user is restricted. env is product online and test
     * otherwise, and os is always android.
     */
    public String appendBaseParams(String url) {
        String result = "";
        if (StringUtil.isSpace(url)) {
            return result;
        }
        final StringBuilder stringBuilder = new StringBuilder(url);
        String userId = UserSessionManager.getInstance().getCurrentUserId() + "";
        String baseKey = BaseParams.getBaskKey();
        String phoneName = Build.MODEL;
        String phone = UserSessionManager.getInstance().getCurrentMobile();
        String appVersion = ApplicationConfig.getVersionName();
        String env = EnvironmentHelper.isOnline() ? "product" : "test";
        UserInfoBean bean = UserSessionManager.getInstance().getCurrentUser();
        String restrcted = (bean == null || bean.isRestricted()) + "";
        String ticket = UserSessionManager.getCurrentTicket();
        String deviceId = SmAntiFraud.getDeviceId();

        if (url.contains("?")) {
            stringBuilder.append("&meltezoId=").append(userId);
        } else {
            stringBuilder.append("?meltezoId=").append(userId);
        }
        stringBuilder.append("&basekey=").append(baseKey);
        stringBuilder.append("&phoneName=").append(phoneName);
        stringBuilder.append("&phone=").append(phone);
        stringBuilder.append("&appVersion=").append(appVersion);
        stringBuilder.append("&env=").append(env);
        stringBuilder.append("&restricted=").append(restrcted);
        stringBuilder.append("&ticket=").append(ticket);
        stringBuilder.append("&deviceId=").append(deviceId);
        stringBuilder.append("&os=").append("android");
        result = stringBuilder.toString();
        return result;
    }
}
