/*
 * Hosts the feed home page: a collapsible header with a site-card pager, reward widgets and a
 * search box, above a tabbed pager with one child fragment per channel. The header behavior
 * reports open and closed states back through the pager-state callbacks, which switch status-bar
 * colors, tab visibility, pager scrolling and the host's refresh button. The presenter loads data
 * and calls the view methods here, and the host activity, cast to HomeService, handles search, URL
 * loading and the refresh button. EventBus events and a user-id check in onResume trigger feed
 * refreshes, which go to the current child and to the first-channel FeedFragment.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.IFeedView;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.chbrowser.feed.adapter.WebsitePagerAdapter;
import com.meltezo.chbrowser.feed.behavior.FeedHeaderPagerBehavior;
import com.meltezo.chbrowser.feed.contract.FeedPageContract;
import com.meltezo.chbrowser.feed.presenter.FeedPagePresenter;
import com.meltezo.chbrowser.service.FeedService;
import com.meltezo.chbrowser.service.HomeService;
import com.meltezo.commonbusiness.view.incometip.RedPacketTipDialog;
import com.meltezo.commonbusiness.view.newsdialog.NewsOpenChestDialog;
import com.meltezo.commonbusiness.view.newsdialog.NewsReadDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.database.entity.HomeGuide;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.tablayout.SlidingTabLayout;
import com.meltezo.widget.viewpager.NoPreloadViewPager;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
@Route(path = "/feed/FeedFragment")
public class FeedPageFragment extends BaseFragment<FeedPageContract.Presenter> implements
        FeedPageContract.View, FeedHeaderPagerBehavior.OnPagerStateListener, View.OnClickListener, FeedService {

    /**
     * Values of mCurrentRefreshType; NORMAL marks that the next ad config update event must reload
     * every list, and NONE means it need not.
     */
    public final static int FEED_PAGE_REFRESH_NONE = 16;
    public final static int FEED_PAGE_REFRESH_NORMAL = 17;

    private FeedHeaderPagerBehavior mFeedViewHeaderBehavior;
    private NoPreloadViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private View              mFeedSearchView;
    private TextView mTvSearchGift;
    private ViewPager mVpWebsite;
    private WebsitePagerAdapter mWebsitePagerAdapter;
    private ContentFragmentAdapter mFragmentAdapter;
    private RedPacketTipDialog     mRedPacketTipDialog;
    /**
     * Set to NORMAL by setRefreshRedPacket and set back to NONE by the ad_config_update event once
     * that event has run refreshListAll.
     */
    private int                    mCurrentRefreshType = FEED_PAGE_REFRESH_NONE;
    /**
     * Last status-bar color and font style applied by changeImmersionBar, kept so onHiddenChanged
     * can apply them again.
     */
    private int                    mCurrentBarColor;
    private boolean                mCurrentIsDarkFont;
    /**
     * Only written by changeRedPacketLayout: true after the header opens, false after it closes.
     */
    private boolean                mCurrentIsOpen      = true;
    /**
     * The host activity, assigned by a cast in handlerIntent, so the host must implement
     * HomeService.
     */
    HomeService mHomeService;
    private ImageView       mIvBanner;
    private RelativeLayout  mRlReadGift;
    private RelativeLayout  mRlReadWait;
    private RelativeLayout  mRlChest;
    private TextView        mTvGiftCount;
    private TextView        mTvWaitTime;
    /**
     * When true, the tab strip is hidden and pager swiping is locked while the header is open; the
     * red packet badge is also skipped.
     */
    private boolean         mShouldHideTab;

    @Override
    public void init(Context context) {
    }

    /**
     * On each resume, checks whether the session user has changed since mCurUserId was recorded,
     * and tells initAdInfoConfig so. After a 500 ms delay on the UI thread it checks again, and
     * only if the id still differs does it store the new id and reload every list. The first
     * comparison does not update mCurUserId, so the delayed task still sees the change.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPresenter().initAdInfoConfig(mCurUserId != UserSessionManager.getInstance().getCurrentUserId());
        getPresenter().initUserInfo();
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
                                     @Override
                                     public void doInUIThread() {
                                         if(mCurUserId!= UserSessionManager.getInstance().getCurrentUserId()) {
                                             mCurUserId = UserSessionManager.getInstance().getCurrentUserId();
                                             CLog.d("feeddev","");
                                             refreshListAll();
                                         }
                                     }
                                 }, 500, TimeUnit.MILLISECONDS,
                untilEvent());

        // Reapplies the presenter's badge flag as the dialog's expanded item (1 when it is true, 3
        // otherwise), the same mapping used when the dialog is created.
        mRedPacketTipDialog.setExpandItem(getPresenter().getBadgeIsShowNews() ? 1 : 3);
        getPresenter().onResume();
    }


    /**
     * A fragment shown again through hide and show does not get onResume, so the status-bar state
     * saved by changeImmersionBar is applied again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            changeImmersionBar(mCurrentBarColor, mCurrentIsDarkFont);
        }
    }

    /**
     * Releases the tip dialog and the child adapter, and unregisters from EventBus to pair with
     * the register call in handlerIntent. The dialog field is nulled, which is why
     * showRedPacketTipAlert creates it again when needed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRedPacketTipDialog != null) {
            mRedPacketTipDialog.dismiss();
            mRedPacketTipDialog = null;
        }
        if (mFragmentAdapter != null) {
            mFragmentAdapter.destroy();
        }
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Records the session user id as the baseline for the check in onResume, and registers for
     * EventBus so onEventMainThread receives events before the UI is used.
     */
    @Override
    public void handlerIntent(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        mHomeService= (HomeService) getActivity();
        mCurUserId=UserSessionManager.getInstance().getCurrentUserId();
        EventBusManager.getInstance().register(this);
        getPresenter().cleanCardHistory();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle
            saveInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_page, viewGroup, false);
    }

    @Nullable
    @Override
    protected FeedPageContract.Presenter createPresenter() {
        return new FeedPagePresenter();
    }

    /**
     * Order matters: initPagerFragment must assign mViewPager and mTabLayout, and the header
     * behavior must be read, before setShouldHideTab runs at the end, because that method uses all
     * three.
     */
    @Override
    public void initUI(View root) {
        initPagerFragment();
        mVpWebsite = $(R.id.vp_website);
        mWebsitePagerAdapter = new WebsitePagerAdapter(getContext());
        mVpWebsite.setAdapter(mWebsitePagerAdapter);
        mFeedSearchView = $(R.id.feed_view_search_layout);
        mTvSearchGift = $(R.id.tv_search_gift_view);
        // The behavior is taken from the header view's CoordinatorLayout params, so the layout
        // must attach a FeedHeaderPagerBehavior to that view or the cast fails.
        mFeedViewHeaderBehavior = (FeedHeaderPagerBehavior) ((CoordinatorLayout
                .LayoutParams) $(R.id.feed_view_header_layout).getLayoutParams()).getBehavior();
        mRedPacketTipDialog = new RedPacketTipDialog(AppManager.getInstance().currentActivity(), getPresenter().getBadgeIsShowNews() ? 1 : 3);

        mIvBanner = $(R.id.iv_banner);
        getPresenter().loadBanner();
        mRlReadGift = $(R.id.rl_read_gift);
        mRlReadWait = $(R.id.rl_read_wait);
        mRlChest = $(R.id.rl_chest);
        mTvGiftCount = $(R.id.tv_gift_count);
        mTvWaitTime = $(R.id.tv_wait_time);


        setShouldHideTab(true);
    }

    /**
     * Stores the flag and passes it to the header behavior. While the header is open, hiding sets
     * the tabs GONE and locks swiping, and showing sets them VISIBLE. Showing always unlocks
     * swiping, even when the header is closed; hiding while the header is closed leaves tabs and
     * swiping as they are.
     */
    @Override
    public void setShouldHideTab(boolean hide) {
        mShouldHideTab = hide;
        mFeedViewHeaderBehavior.setShouldHideTab(hide);
        if (!mFeedViewHeaderBehavior.isClosed()) {
            mTabLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
            mViewPager.setScrollable(false);
        }
        if (!hide) {
            mViewPager.setScrollable(true);
        }
    }

    /**
     * Shows one of three reward widgets: 0 shows the chest, 1 shows the read gift with str as its
     * count, and 2 shows the wait timer. Any other status leaves the current visibility unchanged,
     * and str is ignored except for status 1.
     */
    @Override
    public void setStatus(int status, String str) {
        switch (status) {
            case 0:
                mRlReadGift.setVisibility(View.GONE);
                mRlReadWait.setVisibility(View.GONE);
                mRlChest.setVisibility(View.VISIBLE);
                break;
            case 1:
                mRlReadGift.setVisibility(View.VISIBLE);
                mRlReadWait.setVisibility(View.GONE);
                mRlChest.setVisibility(View.GONE);
                mTvGiftCount.setText(str);
                break;
            case 2:
                mRlReadGift.setVisibility(View.GONE);
                mRlReadWait.setVisibility(View.VISIBLE);
                mRlChest.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setReadCountTime(String time) {
        mTvWaitTime.setText(time);
    }

    /**
     * 初始化Viewpager 添加Fragment并初始化Adapter
     */
    private void initPagerFragment() {
        mViewPager = $(R.id.vp_content);
        mTabLayout = $(R.id.tab_layout);

        List<BaseFragment> fragmentList = new ArrayList<>();

        List<ChannelBean> channels = ChannelManger.getInstance().getCurrentChannelList();
        for (int i = 0; i < channels.size(); i++) {
            if (i == 0) {
                fragmentList.add(FeedFragment.newInstance());
            } else if (StringUtil.equals(channels.get(i).getPinYin(), "video")) {
                ChannelBean channel = channels.get(i);
                // Sets the id on the bean from the shared channel list before it is handed to the
                // VideoFragment, so the list's entry changes too.
                channel.setId(0);
                fragmentList.add(VideoFragment.newInstance(channel));
            } else {
                fragmentList.add(NewsFragment.newInstance(channels.get(i)));
            }
        }

        // The adapter is only created while the fragment is not finishing, but the tab layout is
        // bound to the pager in both cases.
        if (!isFinishing()) {
            mFragmentAdapter = new ContentFragmentAdapter(fragmentList, channels,
                    getChildFragmentManager());
            mViewPager.setAdapter(mFragmentAdapter);
        }

        mTabLayout.setNoPreloadViewPager(mViewPager);

    }


    /**
     * Starts with the blue bar and light font that match the header's open state.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        changeImmersionBar(R.color.blue_439aff, false);
    }

    /**
     * Wires the header behavior to this fragment's pager-state callbacks, then connects each
     * header widget. Two separate views open search and log the same click, gold and credit open
     * account details with 0 and 1, and the reward widgets open the read dialog or the chest.
     */
    @Override
    public void initListener(View root) {
        mFeedViewHeaderBehavior.setPagerStateListener(this);
        mFeedSearchView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 16)
            @Override
            public void onClick(View v) {
                mHomeService.goSearchActivity();
                CommonSHit.appClick("首页", "搜索框");


            }
        });

        mWebsitePagerAdapter.setOnItemClickListener(new WebsitePagerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HomeCardBean.Card website) {
                getPresenter().onCardClick(website);
            }
        });

        // These click streams are composed with untilEvent(), which binds each subscription to the
        // fragment's lifecycle events.
        RxUtil.clicks($(R.id.view_feed_search))
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mHomeService.goSearchActivity();
                        CommonSHit.appClick("首页", "搜索框");
                    }
                });
        RxUtil.clicks($(R.id.tv_gold))
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UserRouter.goAccountDetailActivity(0);
                    }
                });
        RxUtil.clicks($(R.id.tv_credit))
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UserRouter.goAccountDetailActivity(1);
                    }
                });
        RxUtil.clicks(mRlReadGift)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        NewsReadDialog.showDialog(getActivity(), 0);
                        CommonSHit.appClick("首页", "阅读奖励");
                    }
                });
        RxUtil.clicks(mRlReadWait)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The wait widget opens the read dialog only when the presenter's read
                        // status is 3; taps in any other status do nothing.
                        if (getPresenter().getReadStatus() == 3) {
                            NewsReadDialog.showDialog(getActivity(), 1);
                        }
                    }
                });
        RxUtil.clicks(mRlChest)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getPresenter().openChest();
                        CommonSHit.appClick("首页", "开启宝箱");
                    }
                });

    }

    /**
     * When the chest dialog is dismissed, the presenter's ad info config is updated so the reward
     * widgets can change state.
     */
    @Override
    public void showOpenChestDialog(String data) {
        NewsOpenChestDialog openChestDialog = new NewsOpenChestDialog(getActivity(), data);
        openChestDialog.show();
        openChestDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getPresenter().updateAdInfoConfig();
            }
        });
    }


    /**
     * Creates the dialog again if onDestroy cleared it, using the current activity and the same
     * 1/3 badge mapping.
     */
    private void showRedPacketTipAlert() {
        if (mRedPacketTipDialog == null) {
            mRedPacketTipDialog = new RedPacketTipDialog(AppManager.getInstance().currentActivity(),
                    getPresenter().getBadgeIsShowNews() ? 1 : 3);
        }
        mRedPacketTipDialog.show();
    }

    /**
     * Forces a full ad info reload by passing true, as onResume does when the user changes.
     */
    @Override
    public void updateContent() {
        getPresenter().initAdInfoConfig(true);
    }


    /**
     * If the header is collapsed, reopens it, lets the current child revert when it is an
     * IFeedView, and returns true to mark the action handled. It returns false when the header is
     * already open or the behavior is missing.
     */
    @Override
    public boolean revertPage() {
        if (mFeedViewHeaderBehavior != null && mFeedViewHeaderBehavior.isClosed()) {
            mFeedViewHeaderBehavior.openPager();
            if (mFragmentAdapter.getCurrentFragment() != null && mFragmentAdapter.getCurrentFragment
                    () instanceof IFeedView) {
                ((IFeedView) mFragmentAdapter.getCurrentFragment()).revertPage();
            }
            return true;
        }
        return false;
    }

    /**
     * The counterpart of revertPage: collapses an open header and returns true, or returns false
     * when it is already closed.
     */
    @Override
    public boolean closePage() {
        if (mFeedViewHeaderBehavior != null && !mFeedViewHeaderBehavior.isClosed()) {
            mFeedViewHeaderBehavior.closePager();
            return true;
        }
        return false;
    }

    @Override
    public void switchPage(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Refreshes the current child when it is an IFeedView, then refreshes the first page when it
     * is a FeedFragment. When page 0 is current, that fragment receives two calls; when page 2 is
     * current, both page 2 and page 0 are refreshed once.
     */
    @Override
    public void refreshFeed(boolean isUserVisible) {
        CLog.d("feeddev","refreshFeed : " + isUserVisible);
        if (isFeedView()) {
            ((IFeedView) mFragmentAdapter.getCurrentFragment()).refreshFeed(isUserVisible);
        }

        if (ObjUtils.isNotEmpty(mFragmentAdapter) && ObjUtils.isNotEmpty(mFragmentAdapter
                .getAllFragment())) {
            BaseFragment feedFragment = mFragmentAdapter.getAllFragment().get(0);
            if (feedFragment instanceof FeedFragment) {
                ((IFeedView) feedFragment).refreshFeed(isUserVisible);
            }
        }
    }


    /**
     * Forwards the item only when the visible page is a feed or news page for the item's channel,
     * so updates for other channels are dropped.
     */
    @Override
    public void refreshFeed(FeedItem feedItem) {
        if (isChannelNewsFeedFragment(feedItem.getChannel())) {
            ((IFeedView) mFragmentAdapter.getCurrentFragment()).refreshFeed(feedItem);
        }
    }

    /**
     * Matches by channel pinyin; a null channel is compared against an empty pinyin. The visible
     * page must be a FeedFragment or NewsFragment, so a video page never matches.
     */
    public boolean isChannelNewsFeedFragment(ChannelBean channel) {
        String channelPinYIn = "";
        if (ObjUtils.isNotEmpty(channel)) {
            channelPinYIn = channel.getPinYin();
        }
        return isFeedView() && (mFragmentAdapter.getCurrentFragment() instanceof FeedFragment ||
                mFragmentAdapter.getCurrentFragment() instanceof NewsFragment) && StringUtil
                .equals(((IFeedView) mFragmentAdapter.getCurrentFragment()).getChannel()
                        .getPinYin(), channelPinYIn);
    }

    public boolean isFeedView() {
        return mFragmentAdapter != null && mFragmentAdapter.getCurrentFragment() != null &&
                mFragmentAdapter.getCurrentFragment() instanceof IFeedView;
    }

    /**
     * Back first reopens a collapsed header, and only falls through to the base handling when the
     * header is already open.
     */
    @Override
    public boolean onBackPressed() {
        return revertPage() || super.onBackPressed();
    }


    /**
     * Called by the header behavior once it has collapsed. It lets a FeedFragment on screen show
     * its refreshing state, tells the host to switch its refresh button off, uses a white bar with
     * dark font, and always unlocks swiping.
     */
    @Override
    public void onPagerClosed() {

        changeRedPacketLayout(false);
        if (mFragmentAdapter != null && mFragmentAdapter.getCurrentFragment() != null &&
                mFragmentAdapter.getCurrentFragment
                () instanceof FeedFragment) {
            ((FeedFragment) mFragmentAdapter.getCurrentFragment()).setRefreshing(true);
        }
        if (mHomeService!=null) {
            mHomeService.changeRefreshBtn(false);
        }

        changeImmersionBar(R.color.white, true);
        mViewPager.setScrollable(true);
    }

    /**
     * The reverse of onPagerClosed. If tabs should be hidden, it also locks swiping and hides the
     * strip again, because the tabs may have been used while the header was closed.
     */
    @Override
    public void onPagerOpened() {
        changeRedPacketLayout(true);
        if (mFragmentAdapter != null && mFragmentAdapter.getCurrentFragment() != null &&
                mFragmentAdapter.getCurrentFragment
                        () instanceof FeedFragment) {
            ((FeedFragment) mFragmentAdapter.getCurrentFragment()).setRefreshing(false);
        }
        if (mHomeService!=null) {
            mHomeService.changeRefreshBtn(true);
        }
        changeImmersionBar(R.color.blue_439aff, false);
        if (mShouldHideTab) {
            mViewPager.setScrollable(false);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageHeadClosed() {
        changeImmersionBar(R.color.white, true);
    }


    /**
     * Does nothing once the fragment is finishing. When the bar is not built yet, initImmersionBar
     * runs first, and that method calls back here with blue; the requested values are then stored
     * and applied after it returns. Values are stored before they are applied, so onHiddenChanged
     * replays the latest request.
     */
    private void changeImmersionBar(@ColorRes int color, boolean
            isDarkFont) {
        if (isFinishing()) {
            return;
        }

        if (mImmersionBar == null) {
            initImmersionBar();
        }
        mCurrentBarColor = color;
        mCurrentIsDarkFont = isDarkFont;
        mImmersionBar.fitsSystemWindows(true).statusBarColor(color).keyboardEnable(true)
                .statusBarDarkFont(isDarkFont, 0.2f).init();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * Writes the credit and gold texts and ignores nick; any exception from the lookup, cast or
     * write is printed and swallowed.
     */
    @Override
    public void setUserInfoText(String nick, String credit, String balance) {
        try {
            RxTextView.text((TextView) $(R.id.tv_credit)).accept(credit);
            RxTextView.text((TextView) $(R.id.tv_gold)).accept(balance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleCardData(List<HomeCardBean.Card> datas) {
        mWebsitePagerAdapter.setData(datas);
    }

    /**
     * The badge goes on tab 0 with this fragment as its click listener, so tapping it calls
     * onClick and opens the red packet tip dialog. The badge is skipped while tabs are hidden.
     */
    @Override
    public void setRedPacketBadge(String messageId) {

        if (!mShouldHideTab) {
            mTabLayout.showBadge(0, messageId, R.drawable.bg_packet_undone, this);
        }
        changeRedPacketLayout(mCurrentIsOpen);
    }

    @Override
    public void setNoRedPacketBadge(String messageId) {
        // A message id of "-1" is handled as a pending red packet, which goes through
        // setRefreshRedPacket instead of showing a done badge.
        if (StringUtil.equals(messageId, "-1")) {
            setRefreshRedPacket();
        } else {

            if (!mShouldHideTab) {
                mTabLayout.showBadge(0, messageId, R.drawable.bg_packet_done, this);
            }
            changeRedPacketLayout(mCurrentIsOpen);
        }
    }

    /**
     * Marks that the next ad_config_update event must reload every list, then shows a pending
     * badge when tabs are visible.
     */
    @Override
    public void setRefreshRedPacket() {
        mCurrentRefreshType = FEED_PAGE_REFRESH_NORMAL;
        if (!mShouldHideTab) {
            mTabLayout.showBadge(0, "获取红包中", R.drawable.bg_packet_done, this);
        }
        changeRedPacketLayout(mCurrentIsOpen);
    }

    /**
     * Shows the search reward for positive counts, for example 5 shows "+5金币", and hides it for
     * zero or negative counts.
     */
    @Override
    public void setGiftNum(int num) {
        mTvSearchGift.setVisibility(View.VISIBLE);
        if (num > 0) {
            mTvSearchGift.setText(StringUtil.format("+%d金币",num));
        } else {
            mTvSearchGift.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchEarnDisable() {
        mTvSearchGift.setVisibility(View.GONE);
    }

    /**
     * Only records the open state in mCurrentIsOpen; no layout is changed here.
     */
    private void changeRedPacketLayout(boolean isOpen) {
        mCurrentIsOpen = isOpen;
    }

    /**
     * Resets the feed's random group before refreshing, so the lists are rebuilt from a fresh
     * grouping, and passes false as the visibility flag.
     */
    public void refreshListAll() {
        FeedManager.getInstance().resetRandomGroup();
        refreshFeed(false);
    }

    /**
     * Reloads the lists and also forces fresh ad info and user info from the presenter.
     */
    public void refreshPageAll() {
        refreshListAll();
        getPresenter().initAdInfoConfig(true);
        getPresenter().initUserInfo();
    }

    @Override
    public void onClick(View v) {
        showRedPacketTipAlert();
    }

    /**
     * The user id that the last load was made for, set in handlerIntent and updated in onResume
     * when the session user changes.
     */
    private int mCurUserId;

    /**
     * Runs on the main thread and dispatches on the event tag. Events that arrive while finishing,
     * or empty events, return early. Every other event, including unknown tags, ends with an ad
     * info config update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent event) {
        if (isFinishing() || ObjUtils.isEmpty(event)) {
            return;
        }

        switch (event.getTag()) {
            case "feed/FeedPageFragment/feed_list_update_all":
                refreshListAll();
                break;
            case "feed/FeedPageFragment/feed_update_list":
                // Refreshes only the lists when ContextUtil.mPreNetState is true, and otherwise
                // reloads the whole page.
                if (ContextUtil.mPreNetState) {
                    refreshFeed(true);
                } else {
                    refreshPageAll();
                }
                break;
            case "feed/FeedPageFragment/ad_pos_update":
                FeedItem feedItem = null;
                // The event data is cast to FeedItem without a type check, so senders of this tag
                // must attach a FeedItem or nothing.
                if (ObjUtils.isNotEmpty(event.getData())) {
                    feedItem = (FeedItem) event.getData();
                }
                if (ObjUtils.isNotEmpty(feedItem)) {
                    refreshFeed(feedItem);
                }
                break;
            case "feed/FeedPageFragment/ad_config_update":
                // Reloads only when setRefreshRedPacket flagged it, and resets the flag first so
                // later config events do not reload again.
                if (mCurrentRefreshType != FEED_PAGE_REFRESH_NONE) {
                    mCurrentRefreshType = FEED_PAGE_REFRESH_NONE;
                    refreshListAll();
                }
                break;
            case "feed/FeedPageFragment/feed_page_update_all":
                CLog.d("feeddv","refreshPageAll....");
                refreshPageAll();
                break;
            default:
                break;
        }
        getPresenter().updateAdInfoConfig();
    }

    /**
     * Passes the request to the host activity; it is dropped when the host service is not set.
     */
    @Override
    public void loadUrl(String linkUrl, boolean isSaveHistory, String from, int
            shouldAdCreditUrlType) {
        if (mHomeService!=null) {
            mHomeService.loadUrl(linkUrl,isSaveHistory,from,shouldAdCreditUrlType);
        }
    }

    /**
     * A null guide hides the banner. Otherwise the banner loads the guide's icon, and a click
     * opens the guide's link in the task center and sends an AppClick hit with that link and the
     * client time.
     */
    @Override
    public void showGuide(final HomeGuide homeGuide) {
         if (homeGuide==null) {
             mIvBanner.setVisibility(View.GONE);
         } else {
             mIvBanner.setVisibility(View.VISIBLE);
             ImageLoaderManager.getInstance().showImage(ImageLoaderManager
                     .getDefaultOptions(mIvBanner, homeGuide.getIconUrl())
                     .build());
             mIvBanner.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     LandingRouter.goTaskCenterLanding(homeGuide.getLinkUrl(), "");
                     SensorHit.hit("AppClick")
                             .put("element_page", "首页banner")
                             .put("element_name", homeGuide.getLinkUrl())
                             .put("client_time", System.currentTimeMillis())
                             .send();

                 }
             });
         }
    }

    /**
     * Only delegates to the presenter, which later delivers the cards through handleCardData.
     */
    @Override
    public void loadCards() {
        getPresenter().loadCards();
    }

}
