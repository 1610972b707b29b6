/*
 * Shows an ad's download landing screen and drives its action button through a presenter chosen by
 * ad type. createPresenter reads "adType" from the "bundleParams" extra and picks one of two
 * presenter implementations. The activity forwards lifecycle calls, bundle params, button clicks
 * and back presses to that presenter, which calls back through the contract view methods to fill
 * in ad info, reward text and download progress. renderAction derives the button label from the
 * presenter's downloading, installed and downloaded state. A permission-guarded broadcast receiver
 * and an EventBus subscription bring in install results and title updates; both are registered
 * during setup and released in onDestroy.
 */
package com.meltezo.chbrowser.landing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.AdDownloadLandingContract;
import com.meltezo.chbrowser.landing.presenter.AdDownloadLandingPresenter;
import com.meltezo.chbrowser.landing.presenter.BdAdDownloadLandingPresenter;
import com.meltezo.chbrowser.landing.presenter.GdtAdDownloadLandingPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.service.AppActivateService;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 广告下载落地页
 * <p>
 */
@Route(path = "/landing/AdDownloadLandingActivity")
public class AdDownloadLandingActivity extends BaseActivity<AdDownloadLandingContract.Presenter> implements
        AdDownloadLandingContract.View {

    private TextView mTvTitle, mTvDesc;
    private ImageView mAdImage, mAdImageLarge;
    private RadiusTextView mTvDownloadTip;
    private TextView mTvDownloadTipDesc;
    private RadiusTextView mBtnAction;

    //下载进度条
    private View mLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTvProgressValue;


    //主标题
    private RadiusTextView mMainTitleView;


    private RedPacketTipDialog mRedPacketTipDialog;
    /**
     * 1是广点通活动  2是百度活动
     */
    private int mAdType;

    /**
     * The button is re-rendered on every resume because download or install state can change while
     * the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // The receiver is only created in initUiAndListener, so the field stays null if setup
        // never reached that point.
        if (mAppInstallCallBackReceiver != null) {
            unregisterReceiver(mAppInstallCallBackReceiver);
        }
        if (mRedPacketTipDialog != null) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }
        // Pairs with the register call in initContentView; without it the bus would keep
        // delivering events to a destroyed activity.
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    protected void updateContent() {
        getPresenter().getFeedAdItem();
    }

    @Override
    protected int initContentView() {
        // Registering here, when the layout is requested, means title events can arrive before the
        // views are looked up; setTitle relies on mMainTitleView already being bound by then.
        EventBusManager.getInstance().register(this);
        return R.layout.activity_ad_download_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        getPresenter().handlerParams(bundleParams);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initUiAndListener() {
        initTitleView();
        mAdImage = $(R.id.iv_ad_image);
        mTvTitle = $(R.id.tv_ad_title);
        mTvDesc = $(R.id.tv_ad_desc);
        mAdImageLarge = $(R.id.iv_ad_image_large);

        mTvDownloadTip = $(R.id.tv_download_tip);
        mTvDownloadTipDesc = $(R.id.tv_download_tip_desc);

        mBtnAction = $(R.id.btn_action);

        //下载进度条
        mLayoutProgressBar = $(R.id.layout_progressbar);
        mTvProgressValue = $(R.id.tv_progress_value);
        mProgressBar = $(R.id.progress_bar);

        registerAppDownloadInstallReceiver();
        // The click stream is bound to the activity lifecycle through untilEvent. The presenter is
        // null-checked because createPresenter returns null for an unknown ad type.
        RxUtil.clicks(mBtnAction).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                if (getPresenter() != null) {
                    getPresenter().clickBtnAction(mBtnAction);
                }
            }
        });
    }

    /**
     * 标题初始化
     */
    private void initTitleView() {
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });

        mMainTitleView = $(R.id.tv_title_main);
        // An empty title hides the main title view until an "ad/adConfigClockUpdate" event
        // supplies text.
        setTitle("");
        mMainTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goSimpleLanding(BrowserConfig.getReadHelpUrl(), "");
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * The dialog is created on the first call and reused afterwards, so onDestroy only has one
     * instance to dismiss.
     */
    private void showTipDialog() {
        if (mRedPacketTipDialog == null) {
            mRedPacketTipDialog = new RedPacketTipDialog(this, 3);
        }
        mRedPacketTipDialog.show();
    }

    private AppInstallCallBackReceiver mAppInstallCallBackReceiver;

    private void registerAppDownloadInstallReceiver() {
        mAppInstallCallBackReceiver = new AppInstallCallBackReceiver(getContextManager());
        IntentFilter appFilter = new IntentFilter();
        // Only broadcasts with this exact action string that are also sent by a holder of
        // INSTALL_CALLBACK_PERMISSION reach the receiver.
        appFilter.addAction("com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity");
        registerReceiver(mAppInstallCallBackReceiver, appFilter, AppActivateService.INSTALL_CALLBACK_PERMISSION, null);
    }

    @Override
    protected @Nullable
    AdDownloadLandingContract.Presenter createPresenter() {
        // Ad type 1 selects the Gdt presenter and 2 selects the Bd presenter. A missing bundle or
        // key leaves -1, so the default branch shows a toast, finishes the activity and returns
        // null.
        mAdType = -1;
        if (getIntent() != null && getIntent().hasExtra("bundleParams")) {
            Bundle bundle = getIntent().getBundleExtra("bundleParams");
            if (ObjUtils.isNotEmpty(bundle)) {
                mAdType = bundle.getInt("adType", -1);
            }
        }
        AdDownloadLandingPresenter adDownloadLandingPresenter = null;
        switch (mAdType) {
            case 1:
                adDownloadLandingPresenter = new GdtAdDownloadLandingPresenter();
                break;
            case 2:
                adDownloadLandingPresenter = new BdAdDownloadLandingPresenter();
                break;
            default:
                CToast.normal("当前位置资讯已经发生了变化，请尝试重新刷新浏览。");
                AppManager.getInstance().finishActivity();
                break;
        }
        return adDownloadLandingPresenter;
    }

    @Override
    public void initAdInfo(FeedAdItem feedAdItem) {
        if (ObjUtils.isNotEmpty(feedAdItem)) {
            // The small icon and the large image are both loaded with the rounded display option.
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getRoundOption(mAdImage, feedAdItem.getIconUrl()));
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getRoundOption(mAdImageLarge, feedAdItem.getImageUrl()));
            mTvDesc.setText(feedAdItem.getTitle());
            mTvTitle.setText(feedAdItem.getDesc());
        }
    }

    @Override
    public void initGiftInfo(int value) {
        // The credit value is formatted into the string resource; the tip view is marked selected
        // and given a two-colour description.
        mBtnAction.setText(StringUtil.format(ResourceUtil.getString(R.string.landing_download_add_credit), value));
        mTvDownloadTip.setSelected(true);
        mTvDownloadTip.setText(R.string.landing_red_packet_tip);
        SpanUtils spanUtils = new SpanUtils()
                .append("下载安装此软件，并试用一段时间，")
                .setForegroundColor(ResourceUtil.getColor(R.color.red_ff3300))
                .append("即可获得奖励~")
                .setForegroundColor(ResourceUtil.getColor(R.color.gray_7_323232));
        mTvDownloadTipDesc.setText(spanUtils.create());
    }

    @Override
    public void onDownloadStateChange() {
        renderAction();
    }

    private void renderAction() {
        // Label precedence is downloading, then installed, then downloaded, then not yet
        // downloaded. For example, with credit 50, not downloading, not installed but downloaded,
        // the label is "安装+50金币"; with credit 0 it is just "安装".
        int giftCredit = getPresenter().getGiftCredit();
        // The views are bound in initUiAndListener, so earlier calls return without changing
        // anything.
        if (mBtnAction == null || mLayoutProgressBar == null) {
            return;
        }
        // Visibility is reset first so that each branch only has to change what differs from the
        // default state.
        mBtnAction.setVisibility(View.VISIBLE);
        mLayoutProgressBar.setVisibility(View.GONE);
        if (getPresenter().isDownloading()) {
            // For ad type 2 the button stays visible with a "downloading" label. Every other type
            // swaps the button for the progress bar, which setDownloadProgress then fills.
            if (mAdType == 2) {
                mBtnAction.setText(giftCredit > 0 ? "正在下载+" + giftCredit + "金币" : "正在下载");
            } else {
                mBtnAction.setVisibility(View.GONE);
                mLayoutProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (getPresenter().isInstalled()) {
                mBtnAction.setText(giftCredit > 0 ? "打开+" + giftCredit + "金币" : "打开");
            } else {
                if (getPresenter().isDownloaded()) {
                    mBtnAction.setText(giftCredit > 0 ? "安装+" + giftCredit + "金币" : "安装");
                } else {
                    mBtnAction.setText(giftCredit > 0 ? "立即下载+" + giftCredit + "金币" : "立即下载");
                }
            }
        }
    }

    //下载中
    @Override
    public void setDownloadProgress(int progress) {
        // Negative progress is shown as 0 in the text, while the bar receives the raw value.
        mBtnAction.setVisibility(View.GONE);
        mLayoutProgressBar.setVisibility(View.VISIBLE);
        mTvProgressValue.setText(StringUtil.format(ResourceUtil.getString(R.string.landing_progress_format),
                progress < 0 ? 0 : progress));
        mProgressBar.setProgress(progress);
    }

    @Override
    public void setTitleState(boolean isHad) {
        mMainTitleView.setSelected(isHad);
    }


    @Override
    public String[] getScreenPoints() {
        return new String[0];
    }

    @Override
    public String[] getViewPointer() {
        return new String[0];
    }

    /**
     * The base title text is empty; this screen shows its own title through mMainTitleView
     * instead.
     */
    @Override
    protected CharSequence getTitleTxt() {
        return "";
    }

    /**
     * Empty or null text hides the title view, and any other text shows it.
     */
    public void setTitle(String txt) {
        if (StringUtil.isEmpty(txt)) {
            mMainTitleView.setVisibility(View.GONE);
        } else {
            mMainTitleView.setVisibility(View.VISIBLE);
            mMainTitleView.setText(txt);
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the back press first; returning true means it handled the press and
        // the activity stays open.
        if (!getPresenter().onBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 接收EventBus数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Events that arrive after finishing, or empty events, are ignored.
        if (isFinishing() || ObjUtils.isEmpty(meltezoEvent)) {
            return;
        }

        // For the clock-update tag, the data is cast to String and shown as the title, and the
        // title is marked selected.
        if (meltezoEvent.getTag().equals("ad/adConfigClockUpdate")) {
            String date = (String) meltezoEvent.getData();
            setTitle(date);
            setTitleState(true);
        }
    }

    /**
     * Because the class is static, it holds no implicit reference to the activity and reaches it
     * only through ContextManager.
     */
    private static class AppInstallCallBackReceiver extends BroadcastReceiver {
        ContextManager<BaseActivity> mContextManager;

        AppInstallCallBackReceiver(ContextManager<BaseActivity> contextManager) {
            mContextManager = contextManager;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver acts only while the managed context is still a valid activity.
            if (mContextManager.isValidActivityContext(mContextManager.getContext())) {
                // Success is signalled by the extra being present, not by its value, so any intent
                // carrying "isInstallSuccess" triggers tryAddCredit.
                boolean isInstallSuccess = intent.hasExtra("isInstallSuccess");
                AdDownloadLandingActivity activity = (AdDownloadLandingActivity) mContextManager.getContext();
                if (isInstallSuccess) {
                    activity.getPresenter().tryAddCredit();
                }
            }
        }
    }

}
