/*
 * Drives the personal-center screen, where a UserPresenter pushes data in through the
 * UserContract.View callbacks: balances, login state, a banner and three two-column grids of task
 * cards. initUI looks up the views and configures the grids and the banner, and initListener then
 * attaches click handling, so initUI must run first. The presenter's refreshData is triggered from
 * onStart, from onResume, and whenever the fragment is shown again. Banner rotation follows
 * onStart/onStop and hide/show changes. mUserStatus is set by the setUser* and tip callbacks and
 * decides what a tap on the avatar or the tip does.
 */
package com.meltezo.chbrowser.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.cell.BannerHolderView;
import com.meltezo.chbrowser.user.cell.UserCenterCardCell;
import com.meltezo.chbrowser.user.contract.UserContract;
import com.meltezo.chbrowser.user.presenter.UserPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.GridDivider;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Registered with ARouter under this path, so it can be obtained by route string rather than by
 * class reference.
 */
@Route(path = "/user/UserFragment")
public class UserFragment extends BaseFragment<UserContract.Presenter> implements UserContract.View,
        View.OnClickListener {

    /**
     * Possible values of mUserStatus, read only by goPageByUserStatus.
     */
    private static final int STATUS_UNLOGIN = 0;
    private static final int STATUS_UNBAND_WECHAT = 1;
    private static final int STATUS_LOGIN = 2;
    private static final int STATUS_UNSET_GENDER = 3;
    private static final int STATUS_MODIFY_INFO = 4;

    private TextView mTvCoinNum;
    private TextView mTvOverge;
    private TextView mTvTotalIncome;
    private TextView mTvLogin;
    private ImageView mUserAvatar;
    private TextView mTvUserName;
    private TextView mTvTip;
    private CRecyclerView mRvTaskCards;
    private CRecyclerView mRvNewUserCards;
    private CRecyclerView mRvLocalCards;
    private CommonListAdapter mTaskCardsAdapter;
    private CommonListAdapter mNewUserCardsAdapter;
    private CommonListAdapter mLocalCardsAdapter;
    /**
     * Holds 0 (STATUS_UNLOGIN) until a presenter callback assigns a state.
     */
    private int mUserStatus;
    private ScrollView mSvRoot;
    private ConvenientBanner mBanner;
    private TextView mTvMessageTipPoint;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_user, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a page-view event for the personal-center page each time the view is created.
        CommonSHit.appPageView("个人中心页");
    }

    @Nullable
    @Override
    protected UserContract.Presenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void updateContent() {

    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initUI(View view) {
        mSvRoot = $(R.id.sv_root);
        mTvCoinNum = $(R.id.tv_coin_num);
        mTvOverge = $(R.id.tv_overage);
        mTvTotalIncome = $(R.id.tv_total_income);
        mTvLogin = $(R.id.tv_login);
        mUserAvatar = $(R.id.iv_avatar);
        mTvUserName = $(R.id.tv_name);
        mTvTip = $(R.id.tv_tip);
        mBanner = $(R.id.banner);
        initRecyclerView();
        // initBanner uses mBanner, so it must stay after the lookup of R.id.banner above.
        initBanner();
        mTvMessageTipPoint = $(R.id.tv_message_tip);
    }

    @Override
    public void initListener(View view) {
        mUserAvatar.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvTip.setOnClickListener(this);
        $(R.id.ll_coin_num).setOnClickListener(this);
        $(R.id.ll_overage).setOnClickListener(this);
        $(R.id.ll_total_income).setOnClickListener(this);
        $(R.id.rl_message).setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRvTaskCards = $(R.id.rv_cards_task);
        mRvNewUserCards = $(R.id.rv_cards_new_user);
        mRvLocalCards = $(R.id.rv_cards_local);
        // Each grid gets its own two-column layout manager, because a RecyclerView LayoutManager
        // cannot be attached to more than one RecyclerView.
        MeltezoGridLayoutManager taskCardLayoutManager = new MeltezoGridLayoutManager(getActivity(), 2, getClass().getName());
        MeltezoGridLayoutManager newUserCardLayoutManager = new MeltezoGridLayoutManager(getActivity(), 2, getClass()
                .getName());
        MeltezoGridLayoutManager localCardLayoutManager = new MeltezoGridLayoutManager(getActivity(), 2, getClass()
                .getName());
        mTaskCardsAdapter = new CommonListAdapter(UserCenterCardCell.CREATOR);
        mNewUserCardsAdapter = new CommonListAdapter(UserCenterCardCell.CREATOR);
        mLocalCardsAdapter = new CommonListAdapter(UserCenterCardCell.CREATOR);
        mRvTaskCards.setAdapter(mTaskCardsAdapter, taskCardLayoutManager);
        mRvNewUserCards.setAdapter(mNewUserCardsAdapter, newUserCardLayoutManager);
        mRvLocalCards.setAdapter(mLocalCardsAdapter, localCardLayoutManager);
        mRvTaskCards.setMode(CRecyclerView.Mode.DISABLED);
        mRvNewUserCards.setMode(CRecyclerView.Mode.DISABLED);
        mRvLocalCards.setMode(CRecyclerView.Mode.DISABLED);
        // A 1dp light-gray divider goes between cells. The set*Cards methods add this same 1dp
        // when they size each grid.
        mRvTaskCards.addItemDecoration(new GridDivider(DisplayUtil.dip2px(1), ResourceUtil.getColor(R.color
                .gray_1_fafafa)));
        mRvNewUserCards.addItemDecoration(new GridDivider(DisplayUtil.dip2px(1), ResourceUtil.getColor(R.color
                .gray_1_fafafa)));
        mRvLocalCards.addItemDecoration(new GridDivider(DisplayUtil.dip2px(1), ResourceUtil.getColor(R.color
                .gray_1_fafafa)));
        // Each of the three grids forwards a tap to the presenter's onCardClick with the tapped
        // item. The cast holds because these adapters are only filled with TaskListBean lists.
        mTaskCardsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                getPresenter().onCardClick((UserCenterTaskListBean.TaskListBean) adapter.getItem(position));
            }
        });
        mNewUserCardsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                getPresenter().onCardClick((UserCenterTaskListBean.TaskListBean) adapter.getItem(position));
            }
        });
        mLocalCardsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {
                getPresenter().onCardClick((UserCenterTaskListBean.TaskListBean) adapter.getItem(position));
            }
        });
    }

    private void initBanner() {
        // The two drawables are the indicator for unselected pages and the one for the selected
        // page.
        mBanner.setPageIndicator(new int[]{R.drawable.icon_indicator, R.drawable.icon_indicator_focused});
        mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    @Override
    public void setMessageTipPoint(boolean isShow){
        mTvMessageTipPoint.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    @Override
    public void setBannerData(final List<BannerAndPopupBean.BannerBean> list) {
        // If ObjUtils.isEmpty reports the list empty, the banner is hidden and setPages is
        // skipped.
        if (ObjUtils.isEmpty(list)) {
            mBanner.setVisibility(View.GONE);
        } else {
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View view) {
                    return new BannerHolderView(view);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            }, list);
            // Looping is switched on only for two or more pages. A single banner stays still.
            if (list.size() > 1) {
                mBanner.setCanLoop(true);
            } else {
                mBanner.setCanLoop(false);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        // No status-bar setup is done once isFinishing reports true.
        if (isFinishing()) {
            return;
        }
        // The chain below dereferences mImmersionBar, so the super call in this branch is what has
        // to create it on the first pass.
        if (mImmersionBar == null) {
            super.initImmersionBar();
        }
        // Sets a white status bar with dark icons and makes content fit the system windows.
        // keyboardEnable(true) is part of the same chain.
        mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart also calls refreshData, so a normal start followed by a resume requests the data
        // twice.
        getPresenter().refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips all work while initUI has not yet assigned mBanner.
        if (mBanner!=null) {
            if (hidden){
                mBanner.stopTurning();
            }else {
                // When the fragment is shown again, it reapplies the status bar, reloads the data,
                // restarts the banner and scrolls back to the top.
                initImmersionBar();
                getPresenter().refreshData();
                mBanner.startTurning();
                mSvRoot.scrollTo(0,0);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().refreshData();
        // mBanner is used here without a check, so initUI must have run before onStart.
        mBanner.startTurning();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopTurning();
    }

    @Override
    public void onClick(View view) {
        // The coin row opens the account detail screen with 0. The change row and the total-income
        // row both open it with 1. Each tap also logs a click event for the personal-center page.
        if (view.getId() == R.id.ll_coin_num) {
            UserRouter.goAccountDetailActivity(0);
            CommonSHit.appClick("个人中心页", "金币");
        } else if (view.getId() == R.id.ll_overage) {
            UserRouter.goAccountDetailActivity(1);
            CommonSHit.appClick("个人中心页", "零钱");
        } else if (view.getId() == R.id.ll_total_income) {
            UserRouter.goAccountDetailActivity(1);
            CommonSHit.appClick("个人中心页", "总收入");
        } else if (view.getId() == R.id.iv_avatar) {
            goPageByUserStatus();
        } else if (view.getId() == R.id.tv_login) {
            getPresenter().goRegister();
            CommonSHit.appClick("个人中心页", "注册登录");
        } else if (view.getId() == R.id.tv_tip) {
            goPageByUserStatus();
        } else if (view.getId() == R.id.rl_message) {
            UserRouter.goMessageCenterActivity();
            CommonSHit.appClick("个人中心页", "消息");
            // The unread-message dot is hidden locally as soon as the message center is opened,
            // without waiting for the presenter.
            setMessageTipPoint(false);
        }
    }

    private void goPageByUserStatus() {
        // Every status except STATUS_UNBAND_WECHAT opens the hobby URL as a simple landing page.
        // An unbound-WeChat user is instead sent to the presenter's bindWeChat flow.
        switch (mUserStatus) {
            case STATUS_LOGIN:
                LandingRouter.goSimpleLanding(BrowserConfig.getHobbyUrl(), "");
                break;
            case STATUS_MODIFY_INFO:
                LandingRouter.goSimpleLanding(BrowserConfig.getHobbyUrl(), "");
                // setModifyInfoView(false) turns the status back to STATUS_LOGIN, hides the tip
                // and records the tip as shown in CommonCPref.
                setModifyInfoView(false);
                break;
            case STATUS_UNBAND_WECHAT:
                getPresenter().bindWeChat();
                CommonSHit.appClick("个人中心页", "绑定微信头像");
                break;
            case STATUS_UNSET_GENDER:
                LandingRouter.goSimpleLanding(BrowserConfig.getHobbyUrl(), "");
                // Only the tip is hidden here. mUserStatus stays STATUS_UNSET_GENDER until a
                // presenter callback changes it.
                mTvTip.setVisibility(View.GONE);
                break;
            case STATUS_UNLOGIN:
            default:
                LandingRouter.goSimpleLanding(BrowserConfig.getHobbyUrl(), "");
                break;
        }
    }

    @Override
    public void setIncome(int coinBalance, int cashBalance, int totalIncome) {
        mTvCoinNum.setText("" + coinBalance);
        // Cash amounts arrive in hundredths and are divided as floats. For example, cashBalance
        // 1234 becomes "12.34" and 100 becomes "1.0".
        mTvOverge.setText("" + (float) cashBalance / 100);
        mTvTotalIncome.setText("" + (float) totalIncome / 100);
    }

    @Override
    public void setUserNormal(String nikeName, int bandWechat, String imgUrl) {
        // Loads the avatar as a circle, with icon_user_default passed for both fallback drawables.
        ImageLoaderManager.getInstance().showImage(
                ImageLoaderManager.getDefaultOptions(mUserAvatar, imgUrl, R.drawable.icon_user_default, R.drawable
                        .icon_user_default).isCircle().build());
        // A logged-in user sees the avatar and nickname. The tip and the login button are hidden.
        mUserStatus = STATUS_LOGIN;
        mUserAvatar.setVisibility(View.VISIBLE);
        mTvUserName.setText(nikeName);
        mTvUserName.setVisibility(View.VISIBLE);
        mTvTip.setVisibility(View.GONE);
        mTvLogin.setVisibility(View.GONE);
    }

    @Override
    public void setUserUnbandWx(int tipForWechat) {
        // Shows the default avatar and a tip offering 1000 coins for binding WeChat. Tapping the
        // avatar or the tip then starts the bind flow.
        mUserAvatar.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_default));
        mUserStatus = STATUS_UNBAND_WECHAT;
        mUserAvatar.setVisibility(View.VISIBLE);
        mTvUserName.setVisibility(View.GONE);
        mTvTip.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.GONE);
        mTvTip.setText("绑定微信+1000金币");
    }

    @Override
    public void setUserUnlogin() {
        // With no login, only the login button is visible. The avatar, name and tip are all
        // hidden.
        mUserStatus = STATUS_UNLOGIN;
        mUserAvatar.setVisibility(View.GONE);
        mTvUserName.setVisibility(View.GONE);
        mTvTip.setVisibility(View.GONE);
        mTvLogin.setVisibility(View.VISIBLE);
    }


    @Override
    public void setUnSetGenderView() {
        // Only the status and the tip change, to an offer of 1000 coins for completing the
        // profile. The avatar, name and login button keep whatever the last setUser* call set.
        mUserStatus = STATUS_UNSET_GENDER;
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText("完善资料领取1000金币");
    }

    @Override
    public void setModifyInfoView(boolean isShowTips) {
        // true gives STATUS_MODIFY_INFO with the tip "tap the avatar to edit your profile"
        // visible. false gives STATUS_LOGIN, hides the tip and saves the preference flag.
        mUserStatus = isShowTips ? STATUS_MODIFY_INFO : STATUS_LOGIN;
        mTvTip.setVisibility(isShowTips ? View.VISIBLE : View.GONE);
        mTvTip.setText("点击头像可以修改资料~");
        if (!isShowTips) {
            CommonCPref.getInstance().setIsShowModifyInfoTip();
        }
    }


    @Override
    public void setLocalCards(List<UserCenterTaskListBean.TaskListBean> localCards) {
        mLocalCardsAdapter.setNewData(localCards);
        // An empty list collapses the grid to height 0. The list must be non-null because size()
        // is called on it.
        if (localCards.size() == 0) {
            ViewGroup.LayoutParams layoutParams = mRvLocalCards.getLayoutParams();
            layoutParams.height = 0;
            mRvLocalCards.setLayoutParams(layoutParams);
        } else {
            // Rows are n/2 rounded up, at 70dp per row, plus vertical padding and the 1dp divider.
            // For example, 5 cards give 2 + 1 = 3 rows, so the height is 210dp plus padding plus
            // 1dp.
            int row = localCards.size() / 2 + (localCards.size() % 2 != 0 ? 1 : 0);
            ViewGroup.LayoutParams layoutParams = mRvLocalCards.getLayoutParams();
            layoutParams.height = (DisplayUtil.dip2px(70) * row + mRvLocalCards.getPaddingTop() + mRvLocalCards
                    .getPaddingBottom()) + DisplayUtil.dip2px(1);
            mRvLocalCards.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setTaskCards(List<UserCenterTaskListBean.TaskListBean> taskCards) {
        mTaskCardsAdapter.setNewData(taskCards);
        if (taskCards.size() == 0) {
            ViewGroup.LayoutParams layoutParams = mRvTaskCards.getLayoutParams();
            layoutParams.height = 0;
            mRvTaskCards.setLayoutParams(layoutParams);
        } else {
            // The same sizing rule as for the local cards: rounded-up rows of 70dp, plus padding
            // and 1dp. For example, 4 cards give exactly 2 rows.
            int row = taskCards.size() / 2 + (taskCards.size() % 2 != 0 ? 1 : 0);
            ViewGroup.LayoutParams layoutParams = mRvTaskCards.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(70) * row + mRvTaskCards.getPaddingTop() + mRvTaskCards
                    .getPaddingBottom() + DisplayUtil.dip2px(1);
            mRvTaskCards.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void setNewUserCards(List<UserCenterTaskListBean.TaskListBean> newUserCards) {
        mNewUserCardsAdapter.setNewData(newUserCards);
        // An empty new-user list gives this grid height 0, so it takes up no space in the scroll
        // view.
        if (newUserCards.size() == 0) {
            ViewGroup.LayoutParams layoutParams = mRvNewUserCards.getLayoutParams();
            layoutParams.height = 0;
            mRvNewUserCards.setLayoutParams(layoutParams);
        } else {
            // An odd count adds a row for the last, unpaired card. For example, 1 card gives 0 + 1
            // = 1 row.
            int row = newUserCards.size() / 2 + (newUserCards.size() % 2 != 0 ? 1 : 0);
            ViewGroup.LayoutParams layoutParams = mRvNewUserCards.getLayoutParams();
            layoutParams.height = DisplayUtil.dip2px(70) * row + mRvNewUserCards.getPaddingTop() + mRvNewUserCards
                    .getPaddingBottom() + DisplayUtil.dip2px(1);
            mRvNewUserCards.setLayoutParams(layoutParams);
        }
    }
}
