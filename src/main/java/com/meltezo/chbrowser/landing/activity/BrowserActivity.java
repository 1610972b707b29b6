/*
 * Hosts a BrowserFragment as a full-screen browser, with a bottom NavigationBar and a
 * BottomNavigationDialog menu, and hands intent handling, menu actions and credit logic to a
 * BrowserPresenter. initUiAndListener passes the bundle saved by handlerBundleParams to the
 * fragment as its arguments, so the fragment only sees the intent's parameters if that method has
 * run first. onResume routes the fragment's web view callbacks back to this activity and watches
 * scrolling so that the presenter's tryAddCredit fires once per handled intent. When a page asks
 * for a file, its callback is held until onActivityResult returns the picked image URIs.
 */
package com.meltezo.chbrowser.landing.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.BrowserContract;
import com.meltezo.chbrowser.landing.fragment.BrowserFragment;
import com.meltezo.chbrowser.landing.presenter.BrowserPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.view.navigation.BottomNavigationDialog;
import com.meltezo.commonbusiness.view.navigation.NavigationBar;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.user.UserRouter;

@Route(path = "/landing/BrowserActivity")
public class BrowserActivity extends BaseActivity<BrowserContract.Presenter> implements BrowserContract.View, BrowserFragment.BrowserStatusListener,
        CommonWebView.WebChromeClientListener, CommonWebView.WebViewClientListener {

    /**
     * Request code that onActivityResult and onActivityResultAboveL match to recognise the result
     * of the image chooser.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;// 表单的结果回调
    private BrowserFragment mBrowserFragment;
    private Bundle mBundleParams;
    private BottomNavigationDialog mBottomMenuDialog;
    private NavigationBar mNavigationBar;
    /**
     * Becomes true the first time the scroll listener in onResume asks for credit, which keeps
     * tryAddCredit to one call. It is reset to false in handlerBundleParams, so a newly handled
     * intent can earn credit again.
     */
    private volatile boolean isScrollDone = false;

    /**
     * Single-URI callback from openFileChooser, while mValuesCallback holds the array callback
     * from onShowFileChooser. onActivityResult answers whichever one is non-null, checking the
     * array form first, and then clears it.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mValuesCallback;


    @Override
    protected int initContentView() {
        return (R.layout.activity_browser);
    }

    @Override
    protected void updateContent() {

    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // An intent carrying the "set_browser_congratulation" extra only reports RESULT_OK and
        // closes this screen. Otherwise, a data URL from the intent goes to the presenter before
        // the bundle is handled.
        if (ObjUtils.isNotEmpty(getIntent())) {
            String isSetDefault = getIntent().getStringExtra("set_browser_congratulation");
            if (StringUtil.isNotEmpty(isSetDefault)) {
                setResult(Activity.RESULT_OK);
                AppManager.getInstance().finishActivity();
                // Returning here skips storing the bundle, so the fragment gets null arguments and
                // the credit countdown never starts.
                return;
            }
            if (StringUtil.isNotEmpty(getIntent().getDataString())) {
                getPresenter().dealUrl(getIntent().getDataString());
            }
        }
        mBundleParams = bundleParams;
        getPresenter().dealIntent(mBundleParams);
        // Starts the presenter's credit countdown. The scroll flag is then cleared so the
        // scroll-based credit can fire again for this intent.
        getPresenter().startCountDownAddCredit();
        isScrollDone = false;
    }

    @Override
    public BrowserFragment getBrowserFragment() {
        // Created lazily, so the presenter and initUiAndListener share one fragment instance
        // whichever of them asks first.
        if (mBrowserFragment == null) {
            mBrowserFragment = new BrowserFragment();
        }
        return mBrowserFragment;
    }

    @Override
    public void hideMenu() {
        if (mBottomMenuDialog != null) {
            mBottomMenuDialog.dismiss();
        }
    }

    @Override
    public void refreshBrowser() {
        if (mBrowserFragment != null) {
            mBrowserFragment.refresh();
        }
    }

    @Override
    protected void initUiAndListener() {
        mNavigationBar = $(R.id.navigation);
        initBottomDialog();
        mBrowserFragment = getBrowserFragment();
        mBrowserFragment.setArguments(mBundleParams);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, mBrowserFragment).commit();
        // Registering this activity as the status listener is what makes onStatusChange update the
        // navigation arrows.
        mBrowserFragment.setBrowserStatusListener(this);
        if (null != mNavigationBar) {
            mNavigationBar.setMode(3);
            // Tabs are matched by their Chinese label text (menu, home, back, forward). Whatever
            // the tag, each tap is also logged through CommonSHit.appClick.
            mNavigationBar.setTabActionListener(tag -> {
                switch (tag) {
                    case "菜单":
                        if (null != mBottomMenuDialog) {
                            mBottomMenuDialog.show();
                        }
                        break;
                    case "主页":
                        HomeRouter.goHomeActivity(0);
                        break;
                    case "后退":
                        // Same rule as onBackPressed: step back in web history when possible,
                        // otherwise leave the screen and clear the stored last page URL.
                        if (mBrowserFragment.getWebView().canGoBack()) {
                            mBrowserFragment.getWebView().goBack();
                        } else {
                            super.onBackPressed();
                            CommonCPref.getInstance().setLastPageUrl("");
                        }
                        break;
                    case "前进":
                        mBrowserFragment.goForward();

                        break;
                }
                CommonSHit.appClick("首页", tag);
            });
        }
    }

    @Override
    public boolean isScrollDone() {
        return isScrollDone;
    }

    private void initBottomDialog() {
        // The dialog is built only while the activity is not finishing. renderUserInfo,
        // setBottomMenuBanner and setSignStatus use it without a null check.
        if (!isFinishing()) {
            if (null == mBottomMenuDialog) {
                mBottomMenuDialog = new BottomNavigationDialog(this);
            }
            mBottomMenuDialog.setNavigationClickListener(new BottomNavigationDialog.NavigationClickListener() {
                @Override
                public void onMenuClick(BottomMenuItemBean bottomMenuItemBean) {
                    getPresenter().menuJump(bottomMenuItemBean);
                }

                @Override
                public void onAvatarClick() {
                    // The avatar opens the user centre for a signed-in user and the login screen
                    // for anyone else.
                    if (UserSessionManager.isAlreadyLogin()) {
                        UserRouter.goUserActivity();
                    } else {
                        LoginRouter.goLoginActivity();
                    }
                    mBottomMenuDialog.dismiss();
                    CommonSHit.appClick("首页", "个人中心");
                    hideMenu();
                }

                @Override
                public void onBannerClick(String bannerLinkUrl, String bannerTitle) {
                    LandingRouter.goSimpleLanding(bannerLinkUrl, "");
                    SensorHit.hit("AppClick")
                            .put("element_page", "菜单栏banner")
                            .put("element_name", bannerTitle)
                            .put("element_uri", bannerLinkUrl)
                            .put("client_time", System.currentTimeMillis())
                            .send();
                    hideMenu();
                }

                @Override
                public void onSignClick() {
                    String url = BrowserConfig.getTaskCenterUrl();
                    LandingRouter.goTaskCenterLanding(url, "");
                    CommonSHit.appClick("首页", "任务大厅");
                    hideMenu();
                }
            });
        }

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Any exception thrown while setting up the immersion bar is swallowed, so the screen
        // still opens with the default status bar.
        try {
            mImmersionBar.titleBarMarginTop(R.id.container)
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.white)
                    .keyboardEnable(true).init();
        } catch (Exception ignored) {
        }
    }

    @Override
    @Nullable
    protected BrowserContract.Presenter createPresenter() {
        return new BrowserPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back first walks through the web view's history. Only when there is none left does it
        // leave the activity and reset the saved last page URL to an empty string.
        if (mBrowserFragment.getWebView().canGoBack()) {
            mBrowserFragment.getWebView().goBack();
        } else {
            super.onBackPressed();
            CommonCPref.getInstance().setLastPageUrl("");

        }
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        renderUserInfo();
        // The menu resources are reloaded and the web view listeners are attached again on every
        // resume.
        getPresenter().loadMenuResource();
        mBrowserFragment.getWebView().setWebChromeClientListener(this);
        mBrowserFragment.getWebView().setWebViewClientListener(this);

        mBrowserFragment.getWebView().getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, final int t, int oldl, int oldt) {
                // Content height is scaled by the zoom factor, and the visible bottom is the view
                // height plus the scroll offset t. For example, with content 3000, view 1800 and t
                // = 1150, the gap is 3000 − 2950 = 50 ≤ 100, which triggers. Scrolling at least
                // two screen heights also triggers.
                float contentHeight = mBrowserFragment.getWebView().getWebView().getContentHeight() *
                        mBrowserFragment.getWebView().getWebView().getScale();
                float currentHeight = mBrowserFragment.getWebView().getWebView().getHeight() + t;
                if (!isScrollDone && (contentHeight - currentHeight <= 100 || t >=
                        2 * DisplayUtil.getScreenHeight())) {
                    isScrollDone = true;
                    getPresenter().tryAddCredit();
                    CLog.d("leownnn", "滑动超过两屏，可以尝试加积分啦~");
                }
            }
        });
    }

    @Override
    public void saveFavorite() {
        mBrowserFragment.saveFavorite();
    }

    private void renderUserInfo() {
        UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
        // The avatar is updated only when a current user exists. Otherwise the dialog keeps
        // whatever it showed before.
        if (!ObjUtils.isEmpty(userInfoBean)) {
            mBottomMenuDialog.setUserAvatar(userInfoBean.getAvatarUrl());
        }
    }

    @Override
    public String getUrl() {
        // Returns an empty string until the fragment exists. The same applies to getWebTitle.
        return mBrowserFragment != null ? mBrowserFragment.getWebView().getUrl() : "";
    }

    @Override
    public String getWebTitle() {
        return mBrowserFragment != null ? mBrowserFragment.getWebView().getTitle() : "";
    }

    @Override
    public void setBottomMenuBanner(String inviteImgUrl, String inviteLink, String bannerTitle) {
        mBottomMenuDialog.setBanner(inviteImgUrl, inviteLink, bannerTitle);
    }

    @Override
    public void setSignStatus(boolean isSign) {
        mBottomMenuDialog.setSignStatus(isSign);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomMenuDialog != null) {
            mBottomMenuDialog.onDestroy();
            mBottomMenuDialog = null;
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mValueCallback = uploadMsg;
        openImageChooserActivity();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient
            .FileChooserParams fileChooserParams) {
        mValuesCallback = filePathCallback;
        openImageChooserActivity();
        // Returning true tells the WebView that this activity will answer filePathCallback.
        return true;
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The chooser is limited to openable image content, whichever accept type the page
        // requested.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mValuesCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mValueCallback != null) {
                // The single-URI callback gets null when the user cancels or no data comes back.
                // It is cleared so that a later request starts fresh.
                Uri result = data == null || resultCode != RESULT_OK ? null : data
                        .getData();
                mValueCallback.onReceiveValue(result);
                mValueCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mValuesCallback == null) {
            return;
        }

        Uri[] results = null;
        // A cancelled pick leaves results null. ClipData fills the array when several items were
        // chosen, but a non-null data string then replaces it with a one-element array of that
        // URI.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is answered even when results is null, then cleared, so the page is not
        // left waiting on its file input.
        mValuesCallback.onReceiveValue(results);
        mValuesCallback = null;

    }

    @Override
    public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        getPresenter().onPageFinish();
    }

    @Override
    public void onStatusChange(boolean canBack, boolean canForward) {
        if (null != mNavigationBar) {
            // The back arrow is always passed as enabled, whatever canBack is; only the forward
            // arrow follows the web history.
            mNavigationBar.setNavArrowStatus(true, canForward);
        }
    }
}
