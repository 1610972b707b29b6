/*
 * Runs the browser's home screen, which has two layers. One is a single container holding three
 * fragments: the feed, the video tab and the user page. The other is a content area where the
 * active WindowTabItem's web view is attached. The presenter drives the screen through the
 * OldHomeContract.View callbacks: schemes, update checks, red packets, clipboard prompts and menu
 * data. Tab and page events arrive through the UiController callbacks and refresh the
 * NavigationBar mode, its arrows and the window count. The flag mIsInMain and the bar's mode
 * number together record whether the home page or a web page is showing, so switchToMain and
 * switchToTab must stay paired with them. The back key runs a fixed chain of checks before the
 * double-press exit.
 */
package com.meltezo.chbrowser.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.base.application.BaseApplication;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.home.R;
import com.meltezo.chbrowser.home.contract.OldHomeContract;
import com.meltezo.chbrowser.home.presenter.OldHomePresenter;
import com.meltezo.chbrowser.home.tab.controller.TabController;
import com.meltezo.chbrowser.home.tab.controller.UiController;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.chbrowser.home.tab.widget.WindowManagerLayout;
import com.meltezo.chbrowser.home.view.InputSearchView;
import com.meltezo.chbrowser.service.BrowserLandingService;
import com.meltezo.chbrowser.service.FeedService;
import com.meltezo.chbrowser.service.HomeService;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonbusiness.view.ImgAlertDialog;
import com.meltezo.commonbusiness.view.NewRedPacketDialog;
import com.meltezo.commonbusiness.view.OpenedRedPacketDialog;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonbusiness.view.navigation.BottomNavigationDialog;
import com.meltezo.commonbusiness.view.navigation.NavigationBar;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenu;
import com.meltezo.commonbusiness.view.navigation.bean.BottomMenuItemBean;
import com.meltezo.commonbusiness.view.newsdialog.NewsExitDialog;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.DateUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.data.feed.manager.FeedManager;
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
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;

import java.util.concurrent.TimeUnit;

// TODO: 模式和状态的管理，现在非常的乱啊~~

@Deprecated
public class OldHomeActivity extends BaseActivity<OldHomeContract.Presenter>
    implements OldHomeContract.View, UiController,HomeService {

  /**
   * Kept as fields so that onDestroy can dismiss whichever red packet dialog is still open.
   */
  private OpenedRedPacketDialog mRedPacketDialog;
  private NewRedPacketDialog mNewRedPacketDialog;

  /**
   * Added once to the fragment container in initUiAndListener, together with the video and user
   * fragments; after that the three are only shown or hidden, never replaced.
   */
  private BaseFragment mFeedPageFragment;

  private BaseFragment mVideoFragment;

  private BaseFragment mUserFragment;
  // panel
  private BottomNavigationDialog mBottomMenuDialog;
  // layout
  private View mFeedFragmentContainer;
  /**
   * Parent that switchToTab attaches the active tab's web view to; bringing mFeedFragmentContainer
   * to front is what puts the feed back over it.
   */
  private FrameLayout mContentWrapper;
  /**
   * Null-checked before most uses because tab state, arrows and reload all go through it.
   */
  private WindowManagerLayout mWindowsManagerLayout;

  private InputSearchView mInputSearchView;
  private NavigationBar mNavigationBar;

  /**
   * Visible only in the web page state; switchToMain hides it and switchToTab shows it.
   */
  private View mUrlBar;
  private NewsExitDialog mNewsExitDialog;

  // 用于记录back的action行为，back和click共用的，从网页返回首页不加积分
  private boolean mIsOpenPage = true;
  // 用于记录首页和搜索的状态，(在首页进行搜索即为true，但在网页中进行搜索为false)
  private boolean mIsInMain = true;
  /**
   * Comes from the launch bundle; only the value "home_type_register" leads to the opened red
   * packet dialog.
   */
  private String mLoginRegisterType;
  private static final String TAG_REFRESH = "refresh";
  private static final String TAG_FORWARD = "forward";

  /**
   * Set by showClipboardPop and dismissed in onPause and onDestroy.
   */
  private BottomSheetDialog mClipboardDialog;

  /**
   * Filled by the router's inject call in initContentView; createBrowser depends on that having
   * run.
   */
  @Autowired
  BrowserLandingService mBrowserLandingService;

  @Autowired
  FeedService mFeedService;

  /**
   * The launch intent goes to the presenter, which decides whether it carries a scheme to act on.
   */
  @Override protected void updateContent() {
    getPresenter().dealScheme(getIntent());
  }

  /**
   * An intent delivered to the running activity is handled the same way as the launch intent.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    getPresenter().dealScheme(intent);
  }

  @Override protected int initContentView() {
    // Injection fills both @Autowired services, which is why mFeedService and
    // mBrowserLandingService can be used without being created here.
    ARouter.getInstance().inject(this);
    return R.layout.activity_home;
  }

  @Override protected void handlerBundleParams(Bundle bundleParams) {
    // The token request is started before anything else in the bundle is read.
    getPresenter().getTtToken();
    // 根据传入参数决定是否展示注册红包以及默认选中的 tab
    mLoginRegisterType = bundleParams.getString("login_or_register", "");
    // 0 keeps the feed tab and 1 selects the video tab; any other value leaves the tab selection
    // untouched.
    int tab = bundleParams.getInt("params_home_tab", 0);

    String type = mLoginRegisterType;
    // When no credit is passed the default of -1 reaches showOpenedRedPacket, which then shows the
    // fixed "2~3元" amount.
    if (StringUtil.isNotEmpty(type) && StringUtil.equals(type, "home_type_register")) {
      int credit = bundleParams.getInt("params_register_credit", -1);
      String btnDesc = bundleParams.getString("params_register_btn_Desc", "");
      String btnLink = bundleParams.getString("params_register_btn_Link", "");
      showOpenedRedPacket(credit, btnDesc, btnLink);
    }

    if (tab == 0) {
      if (mNavigationBar != null) {
        // Exceptions are caught and printed so that a failed tab change does not abort the bundle
        // handling.
        try { mNavigationBar.setMode(0); } catch (Exception e) { e.printStackTrace(); }
      }
    } else if (tab == 1) {
      try { goVideoTab(); } catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Only one prompt is chosen per call, and the checks run in order. A clipboard invite wins and
   * stops here. Abnormal or visitor users then get the login red packet. Other users see the image
   * alert once the day's start count reaches 3 and the popup flag is still false; otherwise an
   * update check runs.
   */
  @Override public void checkRedBag() {
    //检测口令红包
    if (getPresenter().checkClipboard4Invite()) {
      return;
    }


    //异常用户或游客弹出新版Dialog，否则走以前的逻辑
    if (UserSessionManager.isEvilUser() || UserSessionManager.isVisitorUser()) {
      showNoMasterRedPacket();
    } else {
      // onCreate increments the count before this runs, so the third launch on the same day reads
      // 3 and passes the test.
      if (CommonCPref.getInstance().getAppStartTime() >= 3
          && CommonCPref.getInstance().getPopUpImg() == false) {
        getPresenter().loadImgAlert();
      } else {
        getPresenter().checkUpdate();
      }
    }
  }

  /**
   * The page view event is sent as soon as the dialog is shown, and the click event only when the
   * image is tapped.
   */
  @Override public void showImgAlert(final BannerAndPopupBean.BannerBean data) {
     new ImgAlertDialog(this, data.getIcon(), v -> {
       // Only link types 1 and 2 navigate; any other type still sends the click event but goes
       // nowhere.
       switch (data.getLinkType()) {
         // linkType 1 站内链接
         case 1:
           LandingRouter.goSimpleLanding(data.getLinkUrl(), "");
           break;
         // linkType 2 scheme 跳转
         case 2:
           // A type 2 link is dispatched only when SchemeDispatcher recognises it as a scheme;
           // otherwise the tap only records the click.
           if (SchemeDispatcher.isScheme(Uri.parse(data.getLinkUrl()))) {
             SchemeDispatcher.dispatch(Uri.parse(data.getLinkUrl()), "");
           }
           break;
       }
       // 埋点
       SensorHit.hit("AppClick")
           .put("element_page", "首页弹屏")
           .put("element_name", data.getTitle())
           .put("client_time", System.currentTimeMillis())
           .send();
     }).show();
    // 埋点
    SensorHit.hit("AppPageView")
        .put("element_page", "首页弹屏")
        .put("element_name", data.getTitle())
        .put("client_time", System.currentTimeMillis())
        .send();
  }

  @Override protected void initUiAndListener() {

    mNavigationBar = findViewById(R.id.navigation);

    // The views found here are used by initListener and the mode switches, so this lookup must
    // come first.
    mContentWrapper = $(R.id.content_wrapper);
    mWindowsManagerLayout = $(R.id.view_window_manager);
    mUrlBar = $(R.id.url_bar_container);
    mInputSearchView = $(R.id.input_search_view);

    mTvSearchTitle = $(R.id.url_bar_title);
    // The bottom dialog is created here because switchToMain and renderUserInfo call it without a
    // null check.
    initBottomDialog();
    mFeedFragmentContainer = $(R.id.fragment_feed);

    if (mWindowsManagerLayout != null) {
      // 初始化 TabController
      mWindowsManagerLayout.init(this, mContentWrapper, mNavigationBar);
    }

    // 首页
    mFeedPageFragment = FeedRouter.getFeedFragment();
    // 我的
    mUserFragment = UserRouter.getUserFragment();

    mVideoFragment = FeedRouter.getVideoTabFragment();

    // All three fragments go into the same container, and video and user are hidden in the same
    // transaction so that only the feed shows at start.
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
    mFragmentTransaction.add(R.id.fragment_feed, mFeedPageFragment);
    mFragmentTransaction.add(R.id.fragment_feed, mVideoFragment);
    mFragmentTransaction.add(R.id.fragment_feed, mUserFragment);
    mFragmentTransaction.hide(mVideoFragment);
    mFragmentTransaction.hide(mUserFragment);
    // commitAllowingStateLoss lets the commit go through even after state has been saved, at the
    // risk of the change being dropped on restore.
    mFragmentTransaction.commitAllowingStateLoss();

    // mIsOpenPage is true here, so this only moves the bar from mode 1 to mode 0 and leaves other
    // modes alone.
    changeRefreshBtn(mIsOpenPage);

    initListener();
  }

  /**
   * Wires the URL bar, refresh, window back and close-all buttons through RxUtil click streams,
   * plus the navigation bar and search view listeners.
   */
  private void initListener() {
    // url_bar_container 跳转到 input_search_view
    RxUtil.clicks(mUrlBar).compose(this.untilEvent()) .subscribe(new CDefaultObserver<Object>() {
      @Override public void onNext(Object o) {
        // INVISIBLE rather than GONE keeps the navigation bar's space while the search view is
        // open.
        mNavigationBar.setVisibility(View.INVISIBLE);
        mInputSearchView.setVisibility(View.VISIBLE);
        mUrlBar.setVisibility(View.GONE);
        // The search view opens with the active tab's URL, so it needs an active tab at this
        // point.
        mInputSearchView.onShow(mWindowsManagerLayout.getActiveTab().getUrl());
      }
    });

    // 刷新当前网页
    RxUtil.clicks($(R.id.url_bar_refresh)).compose(this.untilEvent()) .subscribe(new CDefaultObserver<Object>() {
      @Override public void onNext(Object o) {
        reload();
      }
    });

    // 收起窗口管理
    RxUtil.clicks($(R.id.tvBack)).compose(this.untilEvent()) .subscribe(new CDefaultObserver<Object>() {
      @Override public void onNext(Object o) {
        if (mWindowsManagerLayout != null) {
          mWindowsManagerLayout.hideTabs(true);
        }
      }
    });

    // 关闭所有窗口
    RxUtil.clicks($(R.id.tv_close)).compose(this.untilEvent()) .subscribe(new CDefaultObserver<Object>() {
      @Override public void onNext(Object o) {
        if (mWindowsManagerLayout != null) {
          mWindowsManagerLayout.closeAllTabs();
        }
      }
    });

    mNavigationBar.setTabSelectedListener(getTabSelectListener());
    mNavigationBar.setTabActionListener(getTabActionListener());

    mInputSearchView.setActionListener(new InputSearchView.ActionListener() {
      // Restores the bars first, then passes the query to dealUrl with an empty source.
      @Override public void onSearch(String search) {
        mNavigationBar.setVisibility(View.VISIBLE);
        mInputSearchView.setVisibility(View.GONE);
        mUrlBar.setVisibility(View.VISIBLE);
        mInputSearchView.onHint();
        mWindowsManagerLayout.dealUrl(search,"");
      }

      @Override public void onCancel() {
        mNavigationBar.setVisibility(View.VISIBLE);
        mInputSearchView.setVisibility(View.GONE);
        mUrlBar.setVisibility(View.VISIBLE);
        mInputSearchView.onHint();
      }

      // The navigation bar hides while the keyboard is up and comes back when it closes.
      @Override public void isKeyboardShow(boolean isShow) {
        mNavigationBar.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
      }
    });
  }

  /**
   * Maps each navigation bar action tag to its behaviour; a tag with no case still reaches the
   * click report at the end.
   */
  @NonNull private NavigationBar.TabActionListener getTabActionListener() {
    return new NavigationBar.TabActionListener() {

      @Override public void onAction(String tag) {

        switch (tag) {
          case "主页":
            revertHomePage();
            mNavigationBar.setMode(0);
            break;
          case "菜单":
            if (mBottomMenuDialog != null) {
              mBottomMenuDialog.show();
            }
            break;
          case "窗口":
            if (mWindowsManagerLayout != null)
              mWindowsManagerLayout.showTabs();
            break;
          case "刷新":
            // Refresh acts on the selected tab: position 0 reloads the feed list and position 1
            // sends the video refresh event. Other positions do nothing.
            if (mNavigationBar.getSelectedTabPosition() == 0) {
              refreshList();
            } else if(mNavigationBar.getSelectedTabPosition() == 1){
              VideoManager.sendVideoRefreshEvent();
            }

            break;
          case "后退":
            // isCanGoBack performs the navigation itself; the arrows are refreshed only when it
            // reports that it handled the press.
            if (isCanGoBack()) {
              changeBottomBarStatus();
            }

            break;
          case "前进":
            WindowTabItem item =
                mWindowsManagerLayout == null ? null : mWindowsManagerLayout.getActiveTab();
            // Forward is ignored when there is no layout, no active tab, or no forward history.
            if (item != null && item.canGoForward()) {
              item.goForward();
            }

            break;
        }

        // Sent once for every action.
        CommonSHit.appClick("首页",tag);
      }
    };
  }

  /**
   * Each selection uses one transaction that shows the chosen fragment and hides the other two,
   * then sets the bar mode for that page.
   */
  @NonNull private NavigationBar.TabSelectedListener getTabSelectListener() {
    return new NavigationBar.TabSelectedListener() {
      @Override public void onSelected(String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (tag) {
          case "新闻":
            fragmentTransaction.show(mFeedPageFragment);
            fragmentTransaction.hide(mUserFragment);
            fragmentTransaction.hide(mVideoFragment);

            fragmentTransaction.commitAllowingStateLoss();

            // The feed switches to page 0 before the mode is decided.
            mFeedService.switchPage(0);

            // If the bar was last in mode 1, that mode is restored as is. Otherwise the home page
            // is fully reset and the mode set to 0.
            if (mNavigationBar.getLastMode() == 1) {
              mNavigationBar.setMode(1);
            } else {
              revertHomePage();
              mNavigationBar.setMode(0);
            }
            break;
          case "视频":
            fragmentTransaction.show(mVideoFragment);
            fragmentTransaction.hide(mUserFragment);
            fragmentTransaction.hide(mFeedPageFragment);

            fragmentTransaction.commitAllowingStateLoss();

            mNavigationBar.setMode(4);
            break;
          case "我的":
            fragmentTransaction.show(mUserFragment);
            fragmentTransaction.hide(mVideoFragment);
            fragmentTransaction.hide(mFeedPageFragment);

            fragmentTransaction.commitAllowingStateLoss();
            mNavigationBar.setMode(2);
            break;
        }

        CommonSHit.appClick("首页",tag);
      }
    };
  }

  /**
   * Returns the screen to the plain feed home page. It hides the other two fragments, has the feed
   * service revert and switch to page 0, and clears the active tab before switchToMain makes the
   * feed visible.
   */
  private void revertHomePage() {
    // Without the feed service or fragment nothing is changed at all, not even the tab data.
    if (mFeedService == null || mFeedPageFragment == null) {
      return;
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.hide(mUserFragment);
    fragmentTransaction.hide(mVideoFragment);
    fragmentTransaction.commitAllowingStateLoss();

    mFeedService.revertPage();
    mFeedService.switchPage(0);

    if (mWindowsManagerLayout != null) {
      // Clearing the tab before switchToMain means the page left behind is not what shows when the
      // user returns to a web page.
      mWindowsManagerLayout.getActiveTab().clearTabData();
    }
    switchToMain();
  }

  @Override public void goInformationMode() {
    mFeedService.closePage();
  }

  @Override public void goVideoTab() {
    mNavigationBar.setSelectTab(1);
  }

  /**
   * Puts the UI in the home page state. It shows the feed, hides the URL bar and search view, and
   * disables the add-favorite menu item. It also sets mIsInMain and bar mode 0, and does nothing
   * when there is no active tab.
   */
  @Override public void switchToMain() {
    CLog.d("HomeDebug","switchToMain :: mFeedFragment.isAdd() =:" + mFeedPageFragment.isAdded());
    // TODO: 有可能会出现 空指针错误
    if (mWindowsManagerLayout == null||mWindowsManagerLayout.getActiveTab() == null) {
      return;
    }

    if (mFeedPageFragment == null) {
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_feed, mFeedPageFragment).commitAllowingStateLoss();
    } else if (mFeedPageFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().show(mFeedPageFragment).commitAllowingStateLoss();
    }

    // Raises the feed container above any web view added to the content wrapper.
    mFeedFragmentContainer.bringToFront();

    mUrlBar.setVisibility(View.GONE);
    mInputSearchView.setVisibility(View.GONE);
    mInputSearchView.onHint();

    mNavigationBar.setVisibility(View.VISIBLE);

    // 首页，不显示添加到书签
    mBottomMenuDialog.setItemEnable(BottomMenu.ADD_FAVORITE, false);
    mIsInMain = true;

    mNavigationBar.setMode(0);
  }

  /**
   * Puts the UI in the web page state. It hides the feed, attaches the active tab's web view if
   * needed, shows the URL bar and enables add-favorite.
   */
  @Override public void switchToTab() {
    // 空指针处理
    if (checkNullWindowManagerLayout()) {
      // Returns early unless the layout, the active tab and its main view all exist.
      return;
    }

    // FeedFragment 隐藏
    if (mFeedPageFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().hide(mFeedPageFragment).commitAllowingStateLoss();
    }
    CommonWebView view = mWindowsManagerLayout.getActiveTab().getMainView();
    // 显示时，需要判断是否有父 view
    if (view != null && view.getParent() == null) {
      CLog.e("HomeDebug",
          "switchToTab ----------" + mFeedFragmentContainer.getParent() + ",view.getParent()= ;" + view.getParent() + ",view =:" + view.getTitle());
      ViewGroup.LayoutParams params = view.getLayoutParams();
      FrameLayout.LayoutParams lp;
      if (params == null) {
        // -1 is MATCH_PARENT for both width and height.
        lp = new FrameLayout.LayoutParams(-1, -1);
      } else {
        // Existing params must be FrameLayout.LayoutParams for this cast to succeed.
        lp = (FrameLayout.LayoutParams) view.getLayoutParams();
      }

      // The top margin of R.dimen.dp_48 is applied whether or not the params already existed.
      lp.topMargin = this.getResources().getDimensionPixelSize(R.dimen.dp_48);
      mContentWrapper.addView(view, lp);
    }

    mUrlBar.setAlpha(1f);
    mUrlBar.setVisibility(View.VISIBLE);
    mInputSearchView.setVisibility(View.GONE);
    mInputSearchView.onHint();

    // 网页，显示添加到书签
    mBottomMenuDialog.setItemEnable(BottomMenu.ADD_FAVORITE, true);
    mIsInMain = false;
  }

  /**
   * The dialog is created once, but the click listener is set again on every call.
   */
  private void initBottomDialog() {
    if (mBottomMenuDialog == null) {
      mBottomMenuDialog = new BottomNavigationDialog(this);
      // 默认不显示添加到书签
      mBottomMenuDialog.setItemEnable(BottomMenu.ADD_FAVORITE, false);
    }

    mBottomMenuDialog.setNavigationClickListener(new BottomNavigationDialog.NavigationClickListener() {
      @Override public void onMenuClick(BottomMenuItemBean bottomMenuItemBean) {
        getPresenter().menuJump(bottomMenuItemBean);
      }

      @Override public void onAvatarClick() {
        // Logged-in users open the user page; others go to login. Both paths end by dismissing the
        // menu.
        if (UserSessionManager.isAlreadyLogin()) {
          UserRouter.goUserActivity();
          mBottomMenuDialog.dismiss();
          CommonSHit.appClick("首页", "个人中心");
        } else {
          LoginRouter.goLoginActivity();
        }
        hideMenu();
      }

      @Override public void onBannerClick(String bannerLinkUrl, String bannerTitle) {
        LandingRouter.goSimpleLanding(bannerLinkUrl, "");
        // 埋点
        SensorHit.hit("AppClick")
            .put("element_page", "菜单栏banner")
            .put("element_name", bannerTitle)
            .put("element_uri", bannerLinkUrl)
            .put("client_time", System.currentTimeMillis())
            .send();
        hideMenu();
      }

      @Override public void onSignClick() {
        LandingRouter.goTaskCenterLanding(BrowserConfig.getTaskCenterUrl(), "");
        CommonSHit.appClick("首页", "任务大厅");
        hideMenu();
      }
    });
  }

  @Override public void hideMenu() {
    if (mBottomMenuDialog != null) {
      mBottomMenuDialog.dismiss();
    }
  }

  @Nullable @Override protected OldHomeContract.Presenter createPresenter() {
    return new OldHomePresenter();
  }

  @Override protected boolean isSupportSwipeBack() {
    return false;
  }

  /**
   * Reapplies the refresh mode and sets the back and forward arrows from the active tab's history.
   */
  private void changeBottomBarStatus() {
    // btn
    changeRefreshBtn(mIsOpenPage);
    //  mArrow
    if (mWindowsManagerLayout != null) {
      mNavigationBar.setNavArrowStatus(mWindowsManagerLayout.getActiveTab().canBarGoBack()
          , mWindowsManagerLayout.getActiveTab().canGoForward());
    }
  }

  /**
   * Example: with true, mode 1 becomes 0 while mode 3 stays 3; with false the bar always goes to
   * mode 1.
   */
  @Override public void changeRefreshBtn(boolean isOpenPage) {
    if (isOpenPage) {
      if (mNavigationBar.getMode() == 1) {
        mNavigationBar.setMode(0);
      }
    } else {
      mNavigationBar.setMode(1);
    }
  }

  @Override
  public void loadUrl(String url, boolean isSaveHistory, String from , int shouldAdCreditUrlType) {
    // Mode 3 is set before loading, even when there is no window layout to load into.
    mNavigationBar.setMode(3);

    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.dealParams(url, isSaveHistory, from,shouldAdCreditUrlType);
    }
  }

  @Override
  public void saveFavorite() {
    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.saveFavorite();
    }
  }

  @Override public void goSearchActivity() {
    SearchRouter.goSearchActivity(this);
  }

  @Override protected void onResume() {
    super.onResume();
    renderUserInfo();
    getPresenter().loadMenuResource();

    // The pop-screen icon and link are stored in preferences and cleared once shown, so each pair
    // is displayed on only one resume.
    String icon = CommonCPref.getInstance().getPopScreenIcon();
    String link = CommonCPref.getInstance().getPopScreenLink();
    if (StringUtil.isNotEmpty(icon) && StringUtil.isNotEmpty(link)) {
      showAddCoinPopImg(icon, link);
      CommonCPref.getInstance().setPopScreenIcon("");
      CommonCPref.getInstance().setPopScreenLink("");
    }

    // The keyboard is hidden 200 ms after resume, posted to the UI thread.
    RxUtil.doInUIThreadDelay(new UITask<Object>() {
      @Override public void doInUIThread() {
        SoftKeyBoardUtils.getInstance().hideSoftKeyBoard(OldHomeActivity.this);
      }
    }, 200, TimeUnit.MILLISECONDS);
  }

  //展示加币弹窗
  private void showAddCoinPopImg(String icon, String link) {
    new ImgAlertDialog(this, icon, new View.OnClickListener() {
      @Override public void onClick(View v) {
        LandingRouter.goSimpleLanding(link, "");
      }
    }).show();
  }

  @Override protected void onPause() {
    super.onPause();
    // Leaving the screen dismisses the clipboard prompt, so it is not left open behind another
    // page.
    if (mClipboardDialog != null) {
      mClipboardDialog.dismiss();
    }
  }

  private void renderUserInfo() {
    UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
    // The avatar is set only when a current user exists; otherwise the menu keeps its current
    // avatar.
    if (!ObjUtils.isEmpty(userInfoBean)) { // 已经登录
      mBottomMenuDialog.setUserAvatar(userInfoBean.getAvatarUrl());
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On the first create of a new day, the launch count is reset to 0, the refresh time is
    // stamped and the popup flag is cleared. The count is then incremented, so that launch counts
    // as 1.
    if (!DateUtils.isToday(CommonCPref.getInstance().getAppStartRefreshTime())){
      //不是当天,则重置记录打开次数和更新弹窗的状态
      CommonCPref.getInstance().setAppStartTime(0);
      CommonCPref.getInstance().setAppStartRefreshTime(System.currentTimeMillis());
      CommonCPref.getInstance().setPopUpImg(false);
    }
    CommonCPref.getInstance().setAppStartTime(CommonCPref.getInstance().getAppStartTime()+1);
    // The red packet and popup checks run on every create, after the count has been updated.
    checkRedBag();

  }

  @Override
  public void init(Context context) {

  }

  /**
   * 已经登录用户拆红包
   *
   * @param credit 红包金额
   * @param btnDesc 红包按钮文案
   * @param btnLink 红包按钮链接
   */
  private void showOpenedRedPacket(int credit, String btnDesc, final String btnLink) {
    // credit <= 0 ,展示 2~3 元
    String amount;
    if (credit > 0) {
      amount = (credit / 100f) + "元";
    } else {
      amount = "2~3元";
    }

    mRedPacketDialog =
        OpenedRedPacketDialog.Builder.with(this).setCrident(amount).setButton(btnDesc, btnLink).build();
    mRedPacketDialog.setOnBtnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // linkUrl
        LandingRouter.goSimpleLanding(btnLink, "");
      }
    });

    mRedPacketDialog.show();
  }

  //未登录用户拆红包
  private void showNoMasterRedPacket() {

    // Type 0 builds the dialog without an inviter; the invite variant below uses type 1 with the
    // inviter's avatar and nickname.
    mNewRedPacketDialog =
        NewRedPacketDialog.Builder.with(this).setType(0).build();

    mNewRedPacketDialog.setOnRedPacketClickListener(new NewRedPacketDialog.RedPacketClickListener() {

      @Override public void onRedPacketClick() {
        // 拆一个，跳转到登录
        LoginRouter.goLoginActivity();
        CommonSHit.appClick("红包页", "拆红包");
      }
    });

    mNewRedPacketDialog.show();
  }

  //别人邀请红包
  @Override public void showInviteRedPacket(String masterAvatarUrl, String masterNickName) {
    mNewRedPacketDialog = NewRedPacketDialog.Builder.with(this)
        .setType(1)
        .setMaster(masterAvatarUrl, masterNickName)
        .build();
    mNewRedPacketDialog.setOnRedPacketClickListener(new NewRedPacketDialog.RedPacketClickListener() {

      @Override public void onRedPacketClick() {
        LoginRouter.goLoginActivity();
        CommonSHit.appClick("红包页", "拆红包");
      }
    });

    mNewRedPacketDialog.show();
  }

  private void exit() {
    // Example: the first press at time t shows the toast and stores t; a second press at t+1500 is
    // within 2000 ms and exits the app. mExitTime starts at 0, so the first press always shows the
    // toast.
    if ((System.currentTimeMillis() - mExitTime) > 2000) {
      CToast.normal("再按一次退出");
      mExitTime = System.currentTimeMillis();
    } else {
      exitApp();
    }
  }

  private void exitApp() {
    BaseApplication.getIns().exitApp();
  }

  private long mExitTime;

  /**
   * Only a back key with repeat count 0 enters the chain; repeated back events and other keys go
   * to super. Each step that handles the press returns true right away, so the order sets
   * priority: menu, feed revert, window manager, search input, web history, then exit.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      CLog.d("onKeyDown", keyCode + "");

      // 是否收起弹窗
      if (closeBottomMenu()) {
        return result;
      }

      // 是否回到首页
      if (revertPage()) {
        return result;
      }

      // 窗口管理页面是否正在展示
      boolean isCLoseHome =
          mWindowsManagerLayout != null && mWindowsManagerLayout.isTabsManagerUIShown();
      if (isCLoseHome) {
        return result;
      }

      // 是否关闭搜索输入页
      boolean isCanCloseView = mInputSearchView.isCanCloseView();
      if (isCanCloseView) {
        return result;
      }

      // 是否能返回上级路由
      if (isCanGoBack()) {
        return result;
      }

      // 再按一次退出
      exit();
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  private boolean closeBottomMenu() {
    boolean isCloseDialog = false;
    if (mBottomMenuDialog != null && mBottomMenuDialog.isShowing()) {
      mBottomMenuDialog.dismiss();
      isCloseDialog = true;
    }

    return isCloseDialog;
  }

  private boolean revertPage() {
    // True only when the feed service itself reports that it reverted a page.
    return mFeedService != null && mFeedPageFragment != null && mFeedService.revertPage();
  }

  /**
   * Shows the exit news dialog only when all four hold: this is the first exit today, daily read
   * times are at most 5, daily max times is positive, and the show flag is set. Otherwise it falls
   * back to the double-press exit.
   */
  void showExitNewsDialog() {
    boolean mIsTodayFirstExit = CommonCPref.getInstance().isTodayFirstExitApp();
    boolean mIsNewsReadCountGE5 = false;
    ReadStatusBean mReadStatusBean = getPresenter().getReadStatusBean();
    if (mReadStatusBean != null && mReadStatusBean.getDailyTimes() <= 5) {
      mIsNewsReadCountGE5 = true;
    }
    boolean mCanShowExitDialog = false;
    if (mReadStatusBean != null && mReadStatusBean.getDailyMaxTimes() > 0) {
      mCanShowExitDialog = true;
    }
    boolean mIsTodayShowExitNewsDialog =
        CommonCPref.getInstance().isShowExitNewsDialog();
    if ( mIsTodayFirstExit && mIsNewsReadCountGE5 && mCanShowExitDialog && mIsTodayShowExitNewsDialog) {
      // The exit date is stored before the dialog opens, so the first-exit check can be answered
      // from it.
      CommonCPref.getInstance().setPreExitAppDate();
      mNewsExitDialog = new NewsExitDialog(OldHomeActivity.this, new View.OnClickListener() {
        @Override public void onClick(View v) {
          exitApp();
        }
      });
      mNewsExitDialog.show();
    } else {
      exit();
    }
  }

  /**
   * True when any of the layout, the active tab or its main view is missing.
   */
  private boolean checkNullWindowManagerLayout() {
    return mWindowsManagerLayout == null || mWindowsManagerLayout.getActiveTab() == null
        || mWindowsManagerLayout.getActiveTab().getMainView() == null;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Each dialog is dismissed and its field cleared before the process is ended.
    if(mBottomMenuDialog != null){
      mBottomMenuDialog.onDestroy();
      mBottomMenuDialog = null;
    }
    if(mRedPacketDialog != null){
      mRedPacketDialog.dismiss();
      mRedPacketDialog = null;
    }
    if(mNewRedPacketDialog != null){
      mNewRedPacketDialog.dismiss();
      mNewRedPacketDialog = null;
    }
    if(mClipboardDialog != null){
      mClipboardDialog.dismiss();
      mClipboardDialog = null;
    }

    FeedRepository.getInstance().destroy();
    // System.exit(0) ends the whole process after cleanup, so nothing of this activity's state
    // survives destruction.
    System.exit(0);
  }

  /**
   * 点击后退按钮。显示网页 -> canGoBack,不显示网页 -> 是否已经主页
   */
  public boolean isCanGoBack() {
    // 空指针处理
    if (checkNullWindowManagerLayout()) {
      return false;
    } else {
      // 空指针处理
      WindowTabItem item = mWindowsManagerLayout.getActiveTab();
      if (item == null) {
        return false;
      }

      // The search-ad case is checked before the tab's own history, so it wins even when goBack
      // would be possible.
      if (mWindowsManagerLayout.isSearchAd()&&!mIsInMain) {
        item.clearTabData();
        switchToMain();
        mNavigationBar.setMode(0);
        mWindowsManagerLayout.tryGoSearchActivity();
        return true;
      }

      if (item.canGoBack()) {

        CLog.e("HomeDebug", item.getCurrentUrl() + "---" + item.getPreUrl());
        // 展示 首页
        if (item.isPreUrlBlank()) {
          if (!mIsInMain) {
            switchToMain();
            mNavigationBar.setMode(0);
          }
        } else {
          // 展示 网页
          if (mIsInMain) {
            switchToTab();
          }
        }

        CLog.d("HomeDebug", "isInMan = ;" + mIsInMain);
        // The state switch happens before goBack, so the UI matches the page being returned to.
        item.goBack();
        return true;
      } else {
        // Leaving a page opened straight from home clears that tab rather than leaving its page
        // behind.
        if (!mIsInMain) {
          item.clearTabData();
          switchToMain();
          mNavigationBar.setMode(0);
          mWindowsManagerLayout.tryGoSearchActivity();
          return true;
        }
        return false;
      }
    }
  }

  @Override public void refreshList() {
    // The refresh is sent as an event on the "feed/FeedPageFragment/feed_update_list" key.
    FeedManager.sendFeedEvent("feed/FeedPageFragment/feed_update_list");
  }

  @Override public void showUpDateDialog(UpdateBean updateBean){
    UpdateDialog dialog = new UpdateDialog(this,updateBean);
    // The download click passes the update URL and the dialog itself to the presenter.
    dialog.setDownloadClickListener(
        () -> this.getPresenter().update(updateBean.getUrl(), dialog));
    dialog.show();
    // The dismiss listener is set after show; it runs on a later dismiss and calls
    // setScreenBgLight.
    dialog.setOnDismissListener(d -> dialog.setScreenBgLight());
  }


  @Override public void setBottomMenuBanner(String inviteImgUrl, String inviteLink, String title) {
    mBottomMenuDialog.setBanner(inviteImgUrl, inviteLink,title);
  }


  @Override public void setSignStatus(boolean isSign) {
    mBottomMenuDialog.setSignStatus(isSign);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Each time the window gains focus, the presenter checks the clipboard for a search prompt
    // again.
    if (hasFocus) {
      getPresenter().checkClipboard4Search();
    }
  }

  /**
   * Builds a bottom sheet from popup_clipboard. Open loads the clipboard text as a URL with
   * history saved, stores it under both the home and search clipboard keys, and dismisses. Close
   * only dismisses.
   */
  @Override public void showClipboardPop(String title, final CharSequence content, String btnText) {
    final View contentView = LayoutInflater.from(this).inflate(R.layout.popup_clipboard, null);
    TextView tvTitle = contentView.findViewById(R.id.tv_title);
    TextView tvContent = contentView.findViewById(R.id.tv_content);
    RadiusTextView btnOpen = contentView.findViewById(R.id.tv_open);
    btnOpen.setText(btnText);
    ImageButton ivClose = contentView.findViewById(R.id.iv_close);

    tvTitle.setText(title);
    tvContent.setText(content);

    btnOpen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadUrl(content.toString(), true, "" , CreditParams.AD_CREDIT_URL_NONE_TYPE);
        CommonCPref.getInstance().setClipboardContentHome(content.toString());
        CommonCPref.getInstance().setClipboardContentSearch(content.toString());
        if (mClipboardDialog != null) {
          mClipboardDialog.dismiss();
        }
      }
    });

    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mClipboardDialog != null) {
          mClipboardDialog.dismiss();
        }
      }
    });

    // Each call makes a new dialog and keeps it in mClipboardDialog, which onPause and onDestroy
    // dismiss.
    mClipboardDialog =
        new BottomSheetDialog(this, com.meltezo.commonbusiness.R.style.WindowTransparentBottomDialog);
    mClipboardDialog.setContentView(contentView);
    mClipboardDialog.show();
    CommonSHit.appPageView("打开网址提示弹窗");
  }

  @Override public BaseActivity getActivity() {
    return this;
  }

  @Override public TabController getTabController() {
    // Returns null when there is no window layout.
    return mWindowsManagerLayout == null ? null : mWindowsManagerLayout.getTabController();
  }

  @Override public CommonWebView createBrowser() {
    return mBrowserLandingService.createWebView();
  }

  @Override public void onSetWebView(WindowTabItem tab, CommonWebView view) {

  }

  /**
   * Page start and finish both refresh the refresh mode and the arrows.
   */
  @Override public void onPageStarted(WindowTabItem tab, CommonWebView webView, Bitmap favicon) {
    changeBottomBarStatus();
  }

  @Override public void onPageFinished(WindowTabItem tab) {
    changeBottomBarStatus();
    // The thumbnail is marked for update and the layout notified, so the window list can redraw.
    tab.shouldUpdateThumbnail(true);
    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.notifyDataSetChanged();
    }
  }

  @Override public void onProgressChanged(WindowTabItem tab) {

  }

  private TextView mTvSearchTitle;
  private TextView mTvPacketCredit;

  @Override public void onReceivedTitle(WindowTabItem tab, String title) {
    // The tab's title is shown in the URL bar title view.
    mTvSearchTitle.setText(title);
  }

  @Override public void selectTab(WindowTabItem tab) {
    mWindowsManagerLayout.selectTab(tab);
    // A tab with bar history gets mode 3 and refreshed arrows; any other tab gets mode 0.
    if (tab.canBarGoBack()) {
      mNavigationBar.setMode(3);
      changeBottomBarStatus();
    } else {
      mNavigationBar.setMode(0);
    }
  }

  @Override public void closeTab(WindowTabItem tab) {
    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.closeTab(tab);
    }
  }

  @Override public void onTabCountChanged() {
    // The window count on the bar follows the tab controller's count.
    mNavigationBar.setWindowCount(this.getTabController().getTabCount());
  }

  @Override public void onTabDataChanged(WindowTabItem tab) {
    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.notifyDataSetChanged();
    }
  }

  @Override public void doUpdateVisitedHistory() {
    changeBottomBarStatus();
  }

  @Override public void tryAddCredit() {
    if (mWindowsManagerLayout != null) {
      mWindowsManagerLayout.tryAddCredit();
    }
  }


  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 101 loads a URL. The data must carry a "params" bundle, and missing keys
    // default to empty strings, no history and the none credit type.
    if (resultCode == 101) {
      if (ObjUtils.isNotEmpty(data)) {
        Bundle bundle = data.getBundleExtra("params");
        String url = bundle.getString("url", "");
        String from = bundle.getString("from", "");
        boolean saveHistory = bundle.getBoolean("saveHistory", false);
        int shouldAdCreditUrlType = bundle.getInt("shouldAdCreditUrlType", CreditParams.AD_CREDIT_URL_NONE_TYPE);
        loadUrl(url, saveHistory, from, shouldAdCreditUrlType);
      }
    }
  }

  @Override
  public WindowTabItem getActiveTab() {
    // Requires the window layout to exist.
    return mWindowsManagerLayout.getActiveTab();
  }

  @Override
  public boolean isWebMode() {
    return mNavigationBar.isWebMode();
  }

  @Override
  public void reload() {
    // Reload is skipped unless the layout, active tab and main view all exist.
    if (!checkNullWindowManagerLayout()) {
      mWindowsManagerLayout.reload();
    }
  }
}
