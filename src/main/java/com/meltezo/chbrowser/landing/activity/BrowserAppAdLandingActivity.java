/*
 * Landing page for an app ad. It loads the ad URL in a CommonWebView and drives a download,
 * install or open button whose label and progress view follow the state of BrowserAppAdPresenter.
 * Raw and view-relative coordinates of each touch on the button are recorded and exposed through
 * getScreenPoints and getViewPointer, which the presenter can read when it handles the click. A
 * broadcast receiver protected by a permission passes install results to the presenter's
 * tryAddCredit. An EventBus subscription puts a timer text into the title. Both the EventBus
 * registration and the receiver are released in onDestroy.
 */
package com.meltezo.chbrowser.landing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.AdDownloadLandingContract;
import com.meltezo.chbrowser.landing.presenter.BrowserAppAdPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.service.AppActivateService;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/landing/BrowserAppAdLandingActivity")
public class BrowserAppAdLandingActivity extends BaseActivity<AdDownloadLandingContract.Presenter> implements
        AdDownloadLandingContract.View {

    private CommonWebView mBrowserWebview;
    private RedPacketTipDialog mRedPacketTipDialog;
    private RadiusTextView mBtnAction;
    private View mLayoutProgressBar;
    private TextView mTvProgressValue;
    private ProgressBar mProgressBar;
    private AppInstallCallBackReceiver mAppInstallCallBackReceiver;
    private String mUrl;
    private RadiusTextView mMainTitleView;
    /**
     * Four slots holding down x, down y, up x and up y in screen coordinates. Each stays "-999"
     * until the matching touch event arrives.
     */
    private String[] mScreenPoints = new String[]{"-999", "-999", "-999", "-999"};
    /**
     * The same four slots as mScreenPoints, but measured relative to the button itself.
     */
    private String[] mViewPointer = new String[]{"-999", "-999", "-999", "-999"};

    @Override
    protected void updateContent() {
        getPresenter().getFeedAdItem();
    }

    @Override
    protected int initContentView() {
        // Registering here, before the layout is set, pairs with the unregister call in onDestroy.
        EventBusManager.getInstance().register(this);
        return R.layout.activity_browser_app_ad_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // A missing "url" key yields an empty string, which initUiAndListener then loads as is.
        mUrl = bundleParams.getString("url", "");
        getPresenter().handlerParams(bundleParams);
    }

    @Override
    protected void initUiAndListener() {
        initTitleView();
        mBrowserWebview = $(R.id.browser_webview);
        mBrowserWebview.setClazzTag(getClass().getName());
        mBrowserWebview.setDownloadStrategy(null);
        mBrowserWebview.loadUrl(mUrl);
        mBtnAction = $(R.id.btn_action);
        mLayoutProgressBar = $(R.id.layout_progressbar);
        mTvProgressValue = $(R.id.tv_progress_value);
        mProgressBar = $(R.id.progress_bar);

        registerAppDownloadInstallReceiver();


        // The listener consumes every touch event because it returns true. The action therefore
        // runs only on ACTION_UP, after both down and up coordinates have been stored.
        mBtnAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScreenPoints[0] = StringUtil.parseString((int) event.getRawX());
                        mScreenPoints[1] = StringUtil.parseString((int) event.getRawY());
                        mViewPointer[0] = StringUtil.parseString((int) event.getX());
                        mViewPointer[1] = StringUtil.parseString((int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        mScreenPoints[2] = StringUtil.parseString((int) event.getRawX());
                        mScreenPoints[3] = StringUtil.parseString((int) event.getRawY());
                        mViewPointer[2] = StringUtil.parseString((int) event.getX());
                        mViewPointer[3] = StringUtil.parseString((int) event.getY());
                        if (null != getPresenter()) {
                            getPresenter().clickBtnAction(mBtnAction);
                        }
                        break;
                }
                return true;
            }
        });
    }

    private void initTitleView() {
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        mMainTitleView = $(R.id.tv_title_main);
        // The title starts hidden; it appears only when an event later supplies text.
        setTitle("");
        mMainTitleView.setOnClickListener(v -> LandingRouter.goSimpleLanding(BrowserConfig.getReadHelpUrl(), ""));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Nullable
    @Override
    protected AdDownloadLandingContract.Presenter createPresenter() {
        return new BrowserAppAdPresenter();
    }

    /**
     * Visibility is first reset to show the button, then the state is checked in order:
     * downloading, installed, downloaded, otherwise not yet downloaded. For example, an installed
     * app with credit 50 reads "打开+50金币", and with credit 0 just "打开".
     */
    private void renderAction() {
        int credit = getPresenter().getGiftCredit();
        if (null != mBtnAction && null != mLayoutProgressBar) {
            mBtnAction.setVisibility(View.VISIBLE);
            mLayoutProgressBar.setVisibility(View.GONE);
            if (getPresenter().isDownloading()) {
                mBtnAction.setVisibility(View.GONE);
                mLayoutProgressBar.setVisibility(View.VISIBLE);
            } else if (getPresenter().isInstalled()) {
                mBtnAction.setText(credit > 0 ? "打开+" + credit + "金币" : "打开");
            } else if (getPresenter().isDownloaded()) {
                mBtnAction.setText(credit > 0 ? "安装+" + credit + "金币" : "安装");
            } else {
                mBtnAction.setText(credit > 0 ? "立即下载+" + credit + "金币" : "立即下载");
            }
        }
    }


    @Override
    public void initAdInfo(FeedAdItem feedAdItem) {
    }

    @Override
    public void initGiftInfo(int creditValue) {
        mBtnAction.setText(StringUtil.format(ResourceUtil.getString(R.string.landing_download_add_credit), creditValue));
    }

    @Override
    public void onDownloadStateChange() {
        renderAction();
    }

    @Override
    public void setDownloadProgress(int progress) {
        mBtnAction.setVisibility(View.GONE);
        mLayoutProgressBar.setVisibility(View.VISIBLE);
        // The text clamps a negative progress value to 0, while the progress bar receives the raw
        // value.
        mTvProgressValue.setText(StringUtil.format(ResourceUtil.getString(R.string.landing_progress_format), progress
                < 0 ?
                0 :
                progress));
        mProgressBar.setProgress(progress);
    }

    @Override
    public void setTitle(String title) {
        // A null or empty title hides the title view instead of showing blank text.
        if (StringUtil.isEmpty(title)) {
            mMainTitleView.setVisibility(View.GONE);
        } else {
            mMainTitleView.setVisibility(View.VISIBLE);
            mMainTitleView.setText(title);
        }
    }

    @Override
    public void setTitleState(boolean isHad) {
        mMainTitleView.setSelected(isHad);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is redrawn on every resume, so it reflects any download or install that
        // happened while the screen was in the background.
        renderAction();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAppInstallCallBackReceiver) {
            unregisterReceiver(mAppInstallCallBackReceiver);
        }
        if (null != mRedPacketTipDialog) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }
        EventBusManager.getInstance().unregister(this);
    }

    private void showTipDialog() {
        // Built once and reused on later calls; onDestroy dismisses and releases it.
        if (null == mRedPacketTipDialog) {
            mRedPacketTipDialog = new RedPacketTipDialog(this, 3);
        }
        mRedPacketTipDialog.show();
    }

    private void registerAppDownloadInstallReceiver() {
        mAppInstallCallBackReceiver = new AppInstallCallBackReceiver(getContextManager());

        IntentFilter appFilter = new IntentFilter();
        // Listens for this action only. Because the receiver is registered with
        // INSTALL_CALLBACK_PERMISSION, only senders holding that permission can deliver to it.
        appFilter.addAction("com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity");
        registerReceiver(mAppInstallCallBackReceiver, appFilter, AppActivateService.INSTALL_CALLBACK_PERMISSION, null);
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "";
    }

    @Override
    public String[] getScreenPoints() {
        return mScreenPoints;
    }

    @Override
    public String[] getViewPointer() {
        return mViewPointer;
    }

    @Override
    public void onBackPressed() {
        // The presenter handles back first. If it declines, the web view's history is used, and
        // only then does the activity close.
        if (!getPresenter().onBackPress()) {
            if (mBrowserWebview.canGoBack()) {
                mBrowserWebview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private static class AppInstallCallBackReceiver extends BroadcastReceiver {
        /**
         * Holds a ContextManager instead of the activity, and onReceive checks that the context is
         * still a valid activity before casting and using it.
         */
        ContextManager<BaseActivity> mContextManager;

        AppInstallCallBackReceiver(ContextManager<BaseActivity> contextManager) {
            mContextManager = contextManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mContextManager.isValidActivityContext(mContextManager.getContext())) {
                return;
            }
            // Only the presence of the "isInstallSuccess" extra is checked, not its value.
            boolean isInstall = intent.hasExtra("isInstallSuccess");
            BrowserAppAdLandingActivity activity = ((BrowserAppAdLandingActivity) mContextManager.getContext());
            if (isInstall) {
                activity.getPresenter().tryAddCredit();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        if (!isFinishing()) {
            if (ObjUtils.isEmpty(meltezoEvent)) {
                return;
            }
            // Only "ad/adConfigClockUpdate" events are handled. Their data is cast to String and
            // shown as the title, and the title is marked selected.
            if (meltezoEvent.getTag().equals("ad/adConfigClockUpdate")) {
                setTitle((String) meltezoEvent.getData());
                setTitleState(true);
            }
        }
    }
}
