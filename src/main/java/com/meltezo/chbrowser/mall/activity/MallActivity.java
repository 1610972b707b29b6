/*
 * Shows a mall web page in a CommonWebView. The address comes from the "url" bundle extra; when
 * that is empty, onResume fetches the app config and builds the address from its mall URL plus the
 * stored ticket and the current user id. mPageLoaded records whether a load has been started, so
 * onResume starts one at most once. Back presses step back through web history before closing the
 * screen.
 */
package com.meltezo.chbrowser.mall.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.manager.result.CommonSubscriber;

@Route(path = "/mall/MallActivity")
public class MallActivity extends CommonActivity {
    /**
     * Address from the "url" bundle key; may be null or empty, in which case onResume fetches the
     * mall address from config instead.
     */
    private String mUrl;
    private CommonWebView mWebView;
    /**
     * True once a non-empty mUrl has been handed to the WebView, or once onResume has started a
     * load; stops later resumes from loading again.
     */
    private boolean mPageLoaded;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_mall;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mUrl = bundleParams.getString("url");
    }

    @Override
    protected void initUiAndListener() {
        mWebView = (CommonWebView) $(R.id.browser_webview);
        // Without the WebView nothing can be shown, so the screen closes and the setup below is
        // skipped.
        if (mWebView == null) {
            finish();
            return;
        }
        mWebView.setClazzTag(this.getClass().getName());
        // Lets page scripts call into native code under the name BEH5CallNative.
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        mWebView.loadUrl(mUrl);
        // Only a non-empty address counts as loaded; an empty one leaves the flag false so
        // onResume fetches the mall address.
        mPageLoaded = StringUtil.isNotEmpty(mUrl);
        mToolbar.setOnLeftTextClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Copies each page title the WebView reports into the toolbar.
        mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                mToolbar.setTitleMainText(title);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores in preferences that the user has entered the mall, on every creation.
        CommonCPref.getInstance().setHasEnterMall(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before loading, so this block runs at most once per activity instance.
        if (!mPageLoaded) {
            mPageLoaded = true;
            if (StringUtil.isNotEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            } else {
                // 加载mall地址
                loadMallUrl();
            }
        }
    }

    public void loadMallUrl() {
        // The config request is composed with untilEvent. On success the ticket and user id are
        // appended with '&', so they extend the mall URL's existing query: with user 42, "…?a=1"
        // becomes "…?a=1&ticket=<ticket>&userId=42".
        CommonRepository.getInstance().getConfig().compose(this.<ConfigBean>untilEvent()).subscribe(new CommonSubscriber<ConfigBean>() {
            @Override
            public void onWebReturnSuccess(ConfigBean configBean) {
                String mallUrl = configBean.getMallUrl();
                UserInfoBean currentUser = UserSessionManager.getInstance().getCurrentUser();
                String ticket = UserPref.getInstance().getTicket();
                int userId = currentUser.getUserId();
                mallUrl = mallUrl + "&ticket=" + ticket + "&userId=" + userId;
                if (mWebView != null) {
                    mWebView.loadUrl(mallUrl);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            // When the current page URL contains "xiaoneng", two history steps are taken, skipping
            // the entry before it as well; otherwise one step. With no history the screen closes.
            if (mWebView.getUrl().contains("xiaoneng")) {
                mWebView.goBack();
                mWebView.goBack();
            } else {
                mWebView.goBack();
            }
        } else {
            finish();
        }
    }
}
