/*
 * Shows the signed-in user's gold and credit balances above two tabs, each backed by a detail
 * fragment in a ViewPager, and lets the user open the mall or exchange gold for credit.
 * initUiAndListener only finds views, reveals the exchange button from cached config and logs tab
 * clicks. updateContent builds the tabs, fragments and button handlers, so it must run before
 * exchange or refreshData, which use the two fragment fields it sets. A successful exchange
 * reloads the user detail from the server, rewrites both balance labels and tells both fragments
 * to refresh.
 */
package com.meltezo.chbrowser.user.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.adapter.BaseFragmentAdapter;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.fragment.CreditDetailFragment;
import com.meltezo.chbrowser.user.fragment.GoldDetailFragment;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.view.TipDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ExchangeBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.mall.MallRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 账户详情
 */
@Route(path = "/user/AccountDetailActivity")
public class AccountDetailActivity extends CommonActivity {

    private TabLayout mTabAccount;
    private ViewPager mVpAmount;
    //金币
    private TextView mTvGoldValue;
    //零钱
    private TextView mTvCreditValue;

    /**
     * Titles in pager order: index 0 is the gold tab and fragment, index 1 the credit one,
     * matching the order fragments are added in updateContent.
     */
    private String[] mTbTitle = new String[]{"金币", "零钱"};

    /**
     * Index of the page to open first, from the "page_type" extra: 0 selects gold and 1 credit;
     * setCurrentItem in updateContent applies it.
     */
    private int mPageType = 0;
    private List<BaseFragment> mFragments = new ArrayList<>();
    private GoldDetailFragment mGoldDetailFragment;
    private CreditDetailFragment mCreditDetailFragment;


    @Override
    protected int initContentView() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mPageType = bundleParams.getInt("page_type", 0);
    }

    @Override
    protected void initUiAndListener() {
        mTvGoldValue = $(R.id.tv_gold_value);
        mTvCreditValue = $(R.id.tv_credit_value);
        mTabAccount = $(R.id.tab_account);
        mVpAmount = $(R.id.vp_amount);

        // The exchange button is shown only when a cached config exists and its manual-exchange
        // flag is set; otherwise it keeps the visibility the layout gives it.
        if (ObjUtils.isNotEmpty(CommonRepository.getInstance().getCacheConfig())) {
            if (CommonRepository.getInstance().getCacheConfig().isManualExchangeGoldFlag()) {
                $(R.id.btn_exchange).setVisibility(View.VISIBLE);
            }
        }

        CommonSHit.appPageView("收支明细页");
        // Only logs which tab was picked for analytics; page switching comes from the pager
        // binding made in updateContent.
        mTabAccount.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        CommonSHit.appClick("收支明细页", "金币tab");
                        break;
                    case 1:
                        CommonSHit.appClick("收支明细页", "零钱tab");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected CharSequence getTitleTxt() {
        return ResourceUtil.getString(R.string.user_amount);
    }

    @Override
    protected void updateContent() {
        // A user flagged by isEvilUser is sent to login and this activity is closed, so none of
        // the views below are filled.
        if (UserSessionManager.isEvilUser()) {
            LoginRouter.goLoginActivity();
            AppManager.getInstance().finishActivity();
        } else {
            UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
            mTvGoldValue.setText("" + userInfoBean.getGold());
            mTvCreditValue.setText("" + userInfoBean.getDoubleStringCredit());

            // Tabs are cleared before being re-added so a repeated updateContent call does not
            // stack duplicate tabs.
            mTabAccount.removeAllTabs();
            for (String title : mTbTitle) {
                mTabAccount.addTab(mTabAccount.newTab().setText(title));
            }

            //刷新ui
            mFragments.clear();
            // New fragment instances replace any from an earlier call; exchange's refresh reaches
            // them through these two fields.
            mGoldDetailFragment = new GoldDetailFragment();
            mCreditDetailFragment = new CreditDetailFragment();
            mFragments.add(mGoldDetailFragment);
            mFragments.add(mCreditDetailFragment);

            BaseFragmentAdapter fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTbTitle);
            mVpAmount.setAdapter(fragmentAdapter);
            mTabAccount.setupWithViewPager(mVpAmount);
            // Runs after setAdapter because selecting a page needs the adapter's pages; for
            // example, page_type 1 opens on the credit fragment.
            mVpAmount.setCurrentItem(mPageType);

            RxUtil.clicks($(R.id.btn_withdraw)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    MallRouter.goMallActivity();
                    CommonSHit.appClick("收支明细页", "兑换提现");
                }
            });

            RxUtil.clicks($(R.id.btn_exchange)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
                @Override
                public void onNext(Object o) {
                    exchange();
                }
            });
        }
    }

    /**
     * 手动兑换
     */
    private void exchange() {
        UserInfoBean userInfoBean = UserSessionManager.getInstance().getCurrentUser();
        // Below 100 gold only a tip dialog explains the minimum, so 99 gold never reaches the
        // server; 100 or more calls the exchange endpoint.
        if (userInfoBean.getGold() < 100) {
            SpanUtils spanUtils = new SpanUtils()
                    .append("至少")
                    .setForegroundColor(ResourceUtil.getColor(R.color.gray_7_323232))
                    .append("100金币")
                    .setForegroundColor(ResourceUtil.getColor(R.color.fff27b2d))
                    .append("才能进行零钱兑换\r\n剩余金币不足，快去赚金币吧！")
                    .setForegroundColor(ResourceUtil.getColor(R.color.gray_7_323232));
            new TipDialog(this, spanUtils.create(), "知道了", null)
                    .show();
        } else {
            CreditRepository.getInstance().exchange()
                    .compose(untilEvent())
                    .subscribe(new WebReturnSubscriber<ExchangeBean>() {
                        @Override
                        public void onWebReturnSuccess(ExchangeBean exchangeBean) {
                            // The gold amount comes from the response, not the local balance, and
                            // credit is divided by 100f before the 元 suffix, so a credit of 150
                            // reads as 1.5元.
                            SpanUtils spanUtils = new SpanUtils()
                                    .append(exchangeBean.getGold() + "金币兑换成功\r\n你的零钱增加了")
                                    .setForegroundColor(ResourceUtil.getColor(R.color.gray_7_323232))
                                    .append(exchangeBean.getCredit() / 100f + "元")
                                    .setForegroundColor(ResourceUtil.getColor(R.color.fff27b2d))
                                    .append("!")
                                    .setForegroundColor(ResourceUtil.getColor(R.color.gray_7_323232));

                            new TipDialog(AccountDetailActivity.this, spanUtils.create(), "知道了", null)
                                    .show();
                            // Called only after the exchange succeeded, so the labels and lists
                            // pick up the new balances.
                            refreshData();
                        }
                    });
        }
    }

    private void refreshData() {
        // Fetches fresh user detail through rxSchedulerHelper and rewrites both labels when it
        // returns; the fragments are told to reload immediately, without waiting for this request.
        UserSessionManager.getInstance()
                .getUserInfoDetail()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        mTvGoldValue.setText("" + userInfoBean.getGold());
                        mTvCreditValue.setText("" + userInfoBean.getDoubleStringCredit());
                    }
                });
        mGoldDetailFragment.refreshData();
        mCreditDetailFragment.refreshData();

    }
}
