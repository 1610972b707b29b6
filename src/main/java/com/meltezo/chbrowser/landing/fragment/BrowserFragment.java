/*
 * Hosts a CommonWebView under a URL bar and exposes simple navigation to its owner. initUI binds
 * the views and registers a JS handler, initListener wires the page, title and click callbacks,
 * and handlerIntent reads the launch bundle. Each page change updates the bar text and tells the
 * optional BrowserStatusListener whether back and forward are possible. It also stores the current
 * URL as the last page in CommonCPref. goBack, goForward, refresh, setSaveHistory and saveFavorite
 * rely on mWebView being set in initUI, while loadUrl and onDestroy check it for null.
 */
package com.meltezo.chbrowser.landing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.commonbase.CommonFragment;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.pref.CommonCPref;

public class BrowserFragment extends CommonFragment implements CommonWebView.PageChangeListener, CommonWebView.ReceivedTitleListener, View.OnClickListener {

    private RelativeLayout mUrlBar;
    private ImageView mUrlBarIcon;
    private TextView mUrlBarTitle;
    private ImageView mUrlBarRefresh;

    private CommonWebView mWebView;

    /**
     * Holds the last bundle passed to handlerIntent, which may be null.
     */
    private Bundle mBundleParams;

    private BrowserStatusListener mBrowserStatusListener;

    /**
     * Set from the saveHistory key, defaulting to false when the key is absent; a null bundle
     * leaves it unchanged.
     */
    private boolean mSaveHistory;

    /**
     * Called from onPageChanged with the web view's canGoBack and canGoForward results.
     */
    public interface BrowserStatusListener {
        void onStatusChange(boolean isGoBack, boolean isGoForward);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browser, container, false);
    }

    @Override
    public void initUI(View view) {
        mWebView = view.findViewById(R.id.fragment_browser_webview);
        // Uses the runtime class name, so a subclass of this fragment tags the web view with its
        // own name.
        mWebView.setClazzTag(getClass().getName());
        mUrlBar = view.findViewById(R.id.url_bar);
        mUrlBarIcon = view.findViewById(R.id.url_bar_icon);
        mUrlBarTitle = view.findViewById(R.id.url_bar_title);
        mUrlBarRefresh = view.findViewById(R.id.url_bar_refresh);
        //定制化js
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
    }

    @Override
    public void initListener(View view) {

        mWebView.setOnPageChangedListener(this);
        mWebView.setOnReceivedTitleListener(this);
        mUrlBarRefresh.setOnClickListener(this);
        mUrlBarTitle.setOnClickListener(this);

    }

    @Override
    public void updateContent() {

    }

    @Override
    public void onPageChanged() {


        String title = mWebView.getTitle();
        // When StringUtil.isSpace flags the title, the bar shows the URL instead, so untitled
        // pages display their address.
        if (StringUtil.isSpace(title)) {
            mUrlBarTitle.setText(mWebView.getUrl());
        } else {
            mUrlBarTitle.setText(title);
        }
        // The listener is optional; until setBrowserStatusListener is called, back and forward
        // state is not reported.
        if (mBrowserStatusListener != null)
            mBrowserStatusListener.onStatusChange(mWebView.canGoBack(), mWebView.canGoForward());

        // Runs on every page change, so the preference always holds the most recent page URL seen
        // by this fragment.
        CommonCPref.getInstance().setLastPageUrl(mWebView.getUrl());
    }

    @Override
    public void onReceivedTitle(String title) {
        // Overwrites the bar text with the reported title, replacing any URL fallback set by
        // onPageChanged.
        mUrlBarTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.url_bar_title) {

            mWebView.getUrl();
        } else if (v.getId() == R.id.url_bar_refresh) {
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before initUI has set the web view.
        if (mWebView != null)
            mWebView.destory();
    }

    public CommonWebView getWebView() {
        return mWebView;
    }
    public void loadUrl(String url) {
        // A call made before the web view is bound is silently ignored rather than queued.
        if (mWebView!= null){
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void handlerIntent(Bundle bundle) {
        mBundleParams = bundle;
        if (mBundleParams != null) {
            mSaveHistory = mBundleParams.getBoolean("saveHistory", false);
            // Recording only starts here when the flag is true; a false value does not stop
            // recording begun earlier.
            if (mSaveHistory) {
                setSaveHistory();
            }
        }
    }

    public void setBrowserStatusListener(BrowserStatusListener browserStatusListener) {
        mBrowserStatusListener = browserStatusListener;
    }

    // 回退
    public void goBack() {
        mWebView.goBack();
    }

    // 前进
    public void goForward() {
        mWebView.goForward();
    }

    // 刷新网页
    public void refresh() {
        mWebView.reload();
    }

    /**
     * Public so an owner can turn on history recording directly, not only through the saveHistory
     * bundle flag.
     */
    public void setSaveHistory() {
        mWebView.recordingHistory();
    }

    public void saveFavorite() {
        mWebView.saveFavorite();
    }
}
