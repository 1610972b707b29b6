/*
 * Hosts the home screen: four tab fragments are added once to a shared container and switched by
 * showing one and hiding the rest, driven by the navigation bar's tab listener and by
 * goNewsTab/goVideoTab. Lifecycle callbacks feed the presenter: onCreate counts today's launches
 * in shared preferences and runs the red packet, popup or update check, and onResume reloads menus
 * and shows any pending coin popup. Intents are passed to the presenter's scheme handling, and the
 * presenter calls back into the view methods here to show dialogs and switch tabs. Bus events set
 * the video tab's refresh count and the system bar mode, and onDestroy dismisses held dialogs,
 * unregisters from the bus and ends the process.
 */
package com.meltezo.chbrowser.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.application.BaseApplication;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.contract.HomeContract;
import com.meltezo.chbrowser.home.presenter.HomePresenter;
import com.meltezo.chbrowser.home.view.HomeNavigationBar;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonbusiness.view.ImgAlertDialog;
import com.meltezo.commonbusiness.view.NewRedPacketDialog;
import com.meltezo.commonbusiness.view.OpenedRedPacketDialog;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.dog.bean.DogEntranceBean;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.model.data.feed.repository.FeedRepository;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.feed.FeedRouter;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.search.SearchRouter;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.Immersionbar.BarHide;
import com.meltezo.widget.toast.CToast;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed home activity whose presenter is created in createPresenter and reached through
 * getPresenter in every lifecycle step below.
 */
@Route(path = "/home/HomeActivity")
public class HomeActivity extends BaseActivity<HomeContract.Presenter> implements HomeContract.View {

    private HomeNavigationBar mNavigationBar;
    /**
     * Tab fragments come from the routers in initUiAndListener and live for the whole activity;
     * switching tabs only toggles their visibility, so each keeps its own state.
     */
    private BaseFragment mVideoTabFragment;
    private BaseFragment mUserTabFragment;
    private BaseFragment mShoppingTabFragment;
    private BaseFragment mNewsTabFragment;

    /**
     * Kept as fields so onDestroy can dismiss any dialog still showing; both the no-master and the
     * invite dialog are stored in mNewRedPacketDialog, so the later one replaces the earlier
     * reference.
     */
    private OpenedRedPacketDialog mRedPacketDialog;
    private NewRedPacketDialog mNewRedPacketDialog;
    private String mLoginRegisterType;
    /**
     * Set only in onTabReselected, so it holds the tab from the last reselect rather than the
     * current selection.
     */
    private TabLayout.Tab mCurrentTab;

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launch counter is per day: on the first launch of a new day it is reset to 0 and the
        // popup flag cleared before the increment below.
        if (!DateUtils.isToday(CommonCPref.getInstance().getAppStartRefreshTime())) {
            CommonCPref.getInstance().setAppStartTime(0);
            CommonCPref.getInstance().setAppStartRefreshTime(System.currentTimeMillis());
            CommonCPref.getInstance().setPopUpImg(false);
        }

        // Example: the first onCreate of a day stores 1 and the third stores 3, which is the first
        // value where checkRedBag can load the image alert.
        CommonCPref.getInstance().setAppStartTime(CommonCPref.getInstance().getAppStartTime() + 1);

        // Runs after the counter update because checkRedBag reads the launch count.
        checkRedBag();
        getPresenter().getDogEntrance(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        renderUserInfo();
        getPresenter().loadMenuResource();
        getPresenter().getDogEntrance(1);

        // A pending pop screen needs both an icon and a link; if either is empty nothing is shown
        // and neither value is cleared.
        String icon = CommonCPref.getInstance().getPopScreenIcon();
        String link = CommonCPref.getInstance().getPopScreenLink();
        if (StringUtil.isNotEmpty(icon)
                && StringUtil.isNotEmpty(link)) {
            showAddCoinPopImg(icon, link);

            // Both values are cleared right after showing, so each pending popup appears once.
            CommonCPref.getInstance().setPopScreenIcon("");
            CommonCPref.getInstance().setPopScreenLink("");
        }

        // Waits 200 ms before hiding the keyboard so the hide runs after the resumed window has
        // settled.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(HomeActivity.this);
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing before dropping the reference keeps a showing dialog from outliving the
        // activity window.
        if (mRedPacketDialog != null) {
            mRedPacketDialog.dismiss();
            mRedPacketDialog = null;
        }
        if (mNewRedPacketDialog != null) {
            mNewRedPacketDialog.dismiss();
            mNewRedPacketDialog = null;
        }
        // Matches the registration in initContentView.
        EventBusManager.getInstance().unregister(this);
        FeedRepository.getInstance().destroy();

        AlibcTradeSDK.destory();

        // Ends the whole process once cleanup is done, so nothing after this point runs.
        System.exit(0);
    }

    @Override
    protected void updateContent() {
        // Handles the scheme carried by the launching intent; onNewIntent does the same for
        // intents delivered to this existing instance.
        getPresenter().dealScheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPresenter().dealScheme(intent);
    }

    @Override
    protected int initContentView() {
        // Injection and bus registration happen here, before the layout is set, so the event
        // handler is active as soon as the screen is built.
        ARouter.getInstance().inject(this);
        EventBusManager.getInstance().register(this);
        return R.layout.new_activity_home;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        getPresenter().getTtToken();
        // A missing type yields an empty string, which skips the register red packet below.
        mLoginRegisterType = bundleParams.getString("login_or_register", "");
        // With no tab given the default is 1, which selects the video tab; 0 selects news, and any
        // other value leaves the tab chosen above.
        int paramsTab = bundleParams.getInt("params_home_tab", 1);

        if (StringUtil.isNotEmpty(mLoginRegisterType)
                && StringUtil.equals(mLoginRegisterType, "home_type_register")) {

            // A missing credit becomes -1, which showOpenedRedPacket renders as the fixed range
            // text.
            int registerCredit = bundleParams.getInt("params_register_credit", -1);
            String registerBtnDesc = bundleParams.getString("params_register_btn_Desc", "");
            String registerBtnLink = bundleParams.getString("params_register_btn_Link", "");

            showOpenedRedPacket(registerCredit, registerBtnDesc, registerBtnLink);
        }

        // mNavigationBar is null until initUiAndListener has run, so tab switches are skipped in
        // that case and exceptions from them are only printed.
        if (mNavigationBar != null) {
            try {
                goVideoTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (paramsTab == 0) {
            if (mNavigationBar != null) {
                try {
                    goNewsTab();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (paramsTab == 1 && mNavigationBar != null) {
            try {
                goVideoTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 进入app红包 (老用户／邀请红包)
     */
    @Override
    public void checkRedBag() {
        // Exactly one outcome follows the report check: an invite red packet from the clipboard
        // stops here; otherwise flagged or visitor users get the no-master red packet, users on
        // the third or later launch today with no popup yet get the image alert, and everyone else
        // gets an update check.
        getPresenter().checkReport();

        boolean hasRedBag = getPresenter().checkClipboard4Invite();

        if (hasRedBag) return;

        if (UserSessionManager.isEvilUser()
                || UserSessionManager.isVisitorUser()) {
            showNoMasterRedPacket();
        } else if (CommonCPref.getInstance().getAppStartTime() >= 3
                && !CommonCPref.getInstance().getPopUpImg()) {
            getPresenter().loadImgAlert();
        } else {
            getPresenter().checkUpdate();
        }
    }

    @Override
    public void showImgAlert(BannerAndPopupBean.BannerBean data) {
        ImgAlertDialog imgAlertDialog = new ImgAlertDialog(this,
                data.getIcon(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link type 1 opens the URL in the simple landing page, type 2 dispatches it only
                // if it parses as a known scheme, and any other type navigates nowhere but still
                // records the click.
                switch (data.getLinkType()) {
                    case 1:
                        LandingRouter.goSimpleLanding(data.getLinkUrl(),"");
                        break;

                    case 2:
                        if (SchemeDispatcher.isScheme(Uri.parse(data.getLinkUrl()))) {
                            SchemeDispatcher.dispatch(Uri.parse(data.getLinkUrl()), "");
                        }
                        break;
                }

                SensorHit.hit("AppClick")
                        .put("element_page", "首页弹屏")
                        .put("element_name", data.getTitle())
                        .put("client_time", System.currentTimeMillis())
                        .send();
            }
        });
        imgAlertDialog.show();

        SensorHit.hit("AppPageView")
                .put("element_page", "首页弹屏")
                .put("element_name", data.getTitle())
                .put("client_time", System.currentTimeMillis())
                .send();
    }

    /**
     * 初始化控件和监听
     */
    @Override
    protected void initUiAndListener() {

        mNavigationBar = (HomeNavigationBar) findViewById(R.id.navigation);

        mNewsTabFragment = FeedRouter.getNewsTabFragment();
        mUserTabFragment = UserRouter.getUserFragment();
        mVideoTabFragment = FeedRouter.getVideoTabFragment();
        mShoppingTabFragment = FeedRouter.getShoppingTabFragment();

        // All four fragments are added in one transaction with only the news fragment visible,
        // matching tab position 0 selected on the bar.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content_wrapper, mNewsTabFragment);
        fragmentTransaction.add(R.id.content_wrapper, mShoppingTabFragment);
        fragmentTransaction.add(R.id.content_wrapper, mVideoTabFragment);
        fragmentTransaction.add(R.id.content_wrapper, mUserTabFragment);
        fragmentTransaction.show(mNewsTabFragment);
        fragmentTransaction.hide(mShoppingTabFragment);
        fragmentTransaction.hide(mVideoTabFragment);
        fragmentTransaction.hide(mUserTabFragment);

        mNavigationBar.setSelectTab(0);
        // Allows the commit after state saving, at the cost that this transaction may be lost if
        // the state is restored.
        fragmentTransaction.commitAllowingStateLoss();

        initListener();
    }

    private void initListener() {
        mNavigationBar.addTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Tabs are matched by their tag text rather than position; a tab whose tag matches
                // none of the four branches leaves the fragments unchanged.
                if ("视频".equals(tab.getTag())) {
                    fragmentTransaction.show(mVideoTabFragment);
                    fragmentTransaction.hide(mShoppingTabFragment);
                    fragmentTransaction.hide(mNewsTabFragment);
                    fragmentTransaction.hide(mUserTabFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else if ("新闻".equals(tab.getTag())) {
                    fragmentTransaction.hide(mVideoTabFragment);
                    fragmentTransaction.hide(mShoppingTabFragment);
                    fragmentTransaction.show(mNewsTabFragment);
                    fragmentTransaction.hide(mUserTabFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else if ("我的".equals(tab.getTag())) {
                    fragmentTransaction.hide(mVideoTabFragment);
                    fragmentTransaction.hide(mShoppingTabFragment);
                    fragmentTransaction.hide(mNewsTabFragment);
                    fragmentTransaction.show(mUserTabFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else if ("购物赚".equals(tab.getTag())) {
                    fragmentTransaction.hide(mVideoTabFragment);
                    fragmentTransaction.show(mShoppingTabFragment);
                    // show and hide do not change a fragment's user visible hint, so the shopping
                    // fragment is told explicitly that it is visible.
                    mShoppingTabFragment.setUserVisibleHint(true);
                    fragmentTransaction.hide(mNewsTabFragment);
                    fragmentTransaction.hide(mUserTabFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A refresh is sent only when the video tab is reselected, the previous reselect
                // was the same tab or there was none, and the bar reports the tab as needing a
                // refresh.
                if ("视频".equals(tab.getTag())) {
                    if (mCurrentTab == null || tab.getTag().equals(mCurrentTab.getTag())) {
                        if (mNavigationBar.isRefreshTab(tab)) {
                            VideoManager.sendVideoRefreshEvent();
                            // This clears the refresh state on the video tab after the refresh event
                            // is sent, so the next reselect needs isRefreshTab to be true again.
                            mNavigationBar.changeRefreshTab(2, 0);
                        }
                    }
                }
                mCurrentTab = tab;
            }
        });
    }

    @Override
    public void goNewsTab() {
        // Shows the news fragment and selects bar position 0; the same tab index is used in
        // initUiAndListener.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(mVideoTabFragment);
        fragmentTransaction.show(mNewsTabFragment);
        fragmentTransaction.hide(mUserTabFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mNavigationBar.setSelectTab(0);
    }

    @Override
    public void goVideoTab() {
        // Shows the video fragment and selects bar position 2, the position changeVideoTab checks
        // before changing the refresh count.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(mVideoTabFragment);
        fragmentTransaction.hide(mNewsTabFragment);
        fragmentTransaction.hide(mUserTabFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mNavigationBar.setSelectTab(2);
    }

    @Nullable
    @Override
    protected HomeContract.Presenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void goSearchActivity() {
        SearchRouter.goSearchActivity(this);
    }

    @Override
    public void showDogView(DogEntranceBean dogEntranceBean) {

    }

    @Override
    public void setBottomMenuBanner(String inviteImgUrl, String inviteLink, String title) {

    }

    /**
     * Any click on the image opens the link in the simple landing page.
     */
    private void showAddCoinPopImg(String imgUrl, String imgLink) {
        final ImgAlertDialog imgAlertDialog = new ImgAlertDialog(this,
                imgUrl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goSimpleLanding(imgLink,"");
            }
        });
        imgAlertDialog.show();
    }

    private void renderUserInfo() {
        UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();

        if (ObjUtils.isEmpty(userInfoBean)) return;

    }

    /**
     * 领取邀请人的红包
     *
     * @param credit
     */
    private void showOpenedRedPacket(int credit, String registerBtnDesc, final String registerBtnLink) {
        // Credit arrives in hundredths of the unit; example: 150 gives "1.5元", while 0 or the
        // default -1 keeps the fixed "2~3元" text.
        String creditStr = "2~3元";
        if (credit > 0) {
            creditStr = credit / 100.0f + "元";
        }

        mRedPacketDialog = OpenedRedPacketDialog.Builder.with(this)
                .setCrident(creditStr)
                .setButton(registerBtnDesc, registerBtnLink).build();
        // The button click opens the same register link that was passed to the builder.
        mRedPacketDialog.setOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LandingRouter.goSimpleLanding(registerBtnLink,"");
            }
        });
        mRedPacketDialog.show();
    }

    private void showNoMasterRedPacket() {
        // Type 0 is the red packet with no master; tapping it opens login and records the click.
        mNewRedPacketDialog = NewRedPacketDialog.Builder.with(this).setType(0).build();
        mNewRedPacketDialog.setOnRedPacketClickListener(new NewRedPacketDialog.RedPacketClickListener() {
            @Override
            public void onRedPacketClick() {
                LoginRouter.goLoginActivity();
                CommonSHit.appClick("红包页","拆红包");
            }
        });
        mNewRedPacketDialog.show();
    }

    @Override
    public void showInviteRedPacket(String masterAvatarUrl, String masterNickName) {
        // Type 1 carries the inviting master's avatar and name; the tap behaves like the no-master
        // dialog, opening login and recording the click.
        mNewRedPacketDialog = NewRedPacketDialog.Builder.with(this)
                .setType(1)
                .setMaster(masterAvatarUrl, masterNickName).build();
        mNewRedPacketDialog.setOnRedPacketClickListener(new NewRedPacketDialog.RedPacketClickListener() {
            @Override
            public void onRedPacketClick() {
                LoginRouter.goLoginActivity();
                CommonSHit.appClick("红包页","拆红包");
            }
        });
        mNewRedPacketDialog.show();
    }

    /**
     * 签到状态
     */
    @Override
    public void setSignStatus(boolean isSign) {

    }

    private void exit() {
        // Two back presses within 2000 ms exit; example: presses at 10000 and 11500 ms exit, while
        // 10000 and 12500 ms show the toast again and restart the window at 12500.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            CToast.normal("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        BaseApplication.getIns().exitApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first back event of a press is handled here and always consumed; held-key
        // repeats and other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CLog.d("onKeyDown", keyCode + "");
            exit();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void showUpDateDialog(UpdateBean updateBean) {
        final UpdateDialog dialog = new UpdateDialog(this, updateBean);
        dialog.setDownloadClickListener(new UpdateDialog.OnDownloadClickListener() {
            @Override
            public void onDownloadClick() {
                // The presenter receives the dialog with the download URL so it can act on the
                // dialog during the download.
                getPresenter().update(updateBean.getUrl(), dialog);
            }
        });

        dialog.show();
        // The listener is set after show; on dismissal it restores the screen background
        // brightness the dialog changed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.setScreenBgLight();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 with data opens a web landing page built from the returned params
        // bundle; a missing credit type falls back to the none type.
        if (resultCode == 101 && ObjUtils.isNotEmpty(data)) {
            Bundle bundle = data.getBundleExtra("params");
            String url = bundle.getString("url", "");
            String from = bundle.getString("from", "");
            int shouldAdCreditUrlType = bundle.getInt("shouldAdCreditUrlType", CreditParams.AD_CREDIT_URL_NONE_TYPE);
            LandingRouter.goWebLandingActivity(url, shouldAdCreditUrlType, true, from);
        }
        // Every result, matched or not, is also forwarded to the auth callback context.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The default bar setup draws content behind the system bars and keeps the layout
        // adjusting for the soft keyboard.
        mImmersionBar.fitsSystemWindows(false).keyboardEnable(true)
                .init();
    }

    public void initFullScreenBar() {
        // Hides the system bars for full screen content.
        mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    public void initNormalBar() {
        // Restores the normal layout: content fits inside the system windows, a black status bar
        // with light icons, and visible bars.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.black)
                .keyboardEnable(true).statusBarDarkFont(false, 0.2f).hideBar(BarHide.FLAG_SHOW_BAR)
                .init();
    }

    private void changeVideoTab(int tab_count) {
        // The count is applied to the video tab (position 2) only while it is selected. Events
        // arriving on other tabs are dropped, not queued.
        if (mNavigationBar.getSelectedTabPosition() == 2) {
            mNavigationBar.changeRefreshTab(2, tab_count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Events that arrive while finishing, or empty events, are ignored; the handler runs on
        // the main thread.
        if (isFinishing() || ObjUtils.isEmpty(meltezoEvent)) return;

        switch (meltezoEvent.getTag()) {
            case "home/HomeActivity/tab_change":
                // The data of both tags must be an Integer; any other type fails the cast.
                int tab_count = (int) meltezoEvent.getData();
                changeVideoTab(tab_count);
                break;
            case "home/HomeActivity/screen_status_change":
                int scrrenStatus = (int) meltezoEvent.getData();
                // Status 1 restores the normal bars and any other value switches to full screen.
                if (scrrenStatus == 1) {
                    initNormalBar();
                } else {
                    initFullScreenBar();
                }
                break;
        }
    }
}
