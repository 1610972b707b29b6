/*
 * Shows a search or ad page in a web view and, when the caller asks for a gift to be spent, awards
 * it once the user has followed enough in-page links and read far enough down. Bundle extras set
 * the gift, the number of links still to follow (mJumpTimes) and a delay. onOverrideUrlLoading
 * counts the links down, while the scroll listener and onPageFinished share one gate that calls
 * notifyCanAddCoin. That schedules costGift after the delay; on success it reports the landing
 * hit, and syncGiftStatus then marks the gift spent in the cached ad config. When no gift is to be
 * spent, the hit is reported in onCreate instead.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.SearchEarnLandingContract;
import com.meltezo.chbrowser.landing.hit.SearchLandingHit;
import com.meltezo.chbrowser.landing.presenter.SearchEarnLandingPresenter;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonbusiness.view.RedPacketToast;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.model.data.ad.bean.UcAdInfoBean;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.widget.toast.CToast;

import java.util.concurrent.TimeUnit;

@Route(path = "/landing/SearchEarnLandingActivity")
public class SearchEarnLandingActivity extends BaseActivity<SearchEarnLandingContract.Presenter>
        implements SearchEarnLandingContract.View, CommonWebView.WebViewClientListener {
    /**
     * 首次已弹吐司
     */
    private boolean hasToast;
    /**
     * Gift to spend once reading is done; costGift does nothing while it is null.
     */
    private GiftBean mGift;
    private static final String TAG = "Jty_search";
    /**
     * Links the user must still follow; onOverrideUrlLoading counts it down to 1, and the reward
     * gate opens only at 1 or less.
     */
    private int mJumpTimes;
    private CommonWebView mWebView;
    private String mUrl;
    /**
     * Seconds between meeting the end condition and sending the spend request.
     */
    private int mAddCoinDelay;
    /**
     * When false, no gift is spent, no red-packet toast shows, and the hit is reported at
     * creation.
     */
    private boolean mShouldCost;
    /**
     * Set by notifyCanAddCoin together with oneTime, so the reward is scheduled at most once per
     * activity.
     */
    private boolean isScrollDone;
    private String mAdId;
    private int mAdPos;
    private int mAdType;
    private TextView mTvTitle;

    @Override
    protected void updateContent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mShouldCost) {  // 如果不扣豆，直接上报,扣豆产生时再上报
            SearchLandingHit.hitLanding(mAdId, mAdPos, mAdType, mShouldCost);
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_search_earn_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mUrl = bundleParams.getString("url");
        // Defaults are two links to follow, a five-second delay and no spending. Example: with the
        // default 2, one followed link brings the count to 1 and opens the gate.
        mJumpTimes = bundleParams.getInt("jumpTimes", 2);
        mAddCoinDelay = bundleParams.getInt("addCoinDelay", 5);
        mShouldCost = bundleParams.getBoolean("shouldCost", false);
        mGift = (GiftBean) bundleParams.getSerializable("gift");
        mAdId = bundleParams.getString("adId");
        mAdPos = bundleParams.getInt("adPos");
        mAdType = bundleParams.getInt("adType");
        // Without a URL there is nothing to load, so the user is told and the activity closes.
        if (StringUtil.isEmpty(mUrl)) {
            CToast.normal("访问出错，请尝试重新访问。");
            finish();
        }
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "";
    }

    @Override
    protected void initUiAndListener() {
        mWebView = (CommonWebView) $(R.id.browser_webview);
        mTvTitle = (TextView) $(R.id.tv_title);
        // If the layout lacks the web view, no page, title or scroll listener is set up, but the
        // back and close buttons below are still wired.
        if (mWebView != null) {
            mWebView.setClazzTag(getClass().getName());
            mWebView.setWebViewClientListener(this);
            mWebView.loadUrl(mUrl);
            mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(String s) {
                    mTvTitle.setText(s);
                }
            });
            // 监听滚动高度及屏幕高度
            mWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
                @Override
                public void onSChanged(int l, int t, int oldl, int oldt) {
                    //webView控件的内容理论高度
                    float currentH = mWebView.getWebView().getContentHeight() * mWebView.getWebView().getScale();
                    //开始减少H了
                    currentH -= mWebView.getWebView().getHeight();
                    //滚动条变化上面的真实距离
                    currentH -= t;
                    // currentH is the distance left to the bottom: scaled content height, minus
                    // view height, minus scroll offset. Example: content 2000 at scale 1.5 gives
                    // 3000; minus a 1200 view and a t of 1750, that leaves 50, which is within
                    // 100, so the reward fires. Scrolling past half the screen height also counts,
                    // e.g. a t of 960 on a 1920 screen. The gate is the same one used in
                    // onPageFinished.
                    if (mShouldCost && oneTime && mJumpTimes <= 1 && !isScrollDone) {
                        // 滑动距离距离底部 100以内 则可增加金币
                        if (currentH <= 100 || t >= DisplayUtil.getScreenHeight() * 0.5) {
                            notifyCanAddCoin();
                        }
                    }
                }
            });
        }
        // Back goes through onBackPressed, while close finishes the page outright.
        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        $(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Nullable
    @Override
    protected SearchEarnLandingContract.Presenter createPresenter() {
        return new SearchEarnLandingPresenter();
    }

    /**
     * Cleared together with isScrollDone in notifyCanAddCoin; either flag alone would block a
     * second trigger.
     */
    private boolean oneTime = true;

    @Override
    public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
        CLog.d(TAG, "onOverrideUrlLoading");
        // Counts down only while above 1, so it settles at 1. The log shows the links left after
        // this one: from 3 it becomes 2 and logs 1.
        if (mJumpTimes > 1) {
            mJumpTimes--;
            CLog.d(TAG, "还要再跳" + (mJumpTimes - 1) + "下");
        }
        // Returns false for every URL; the listener only counts.
        return false;
    }

    @Override
    public void onPageStarted(String s, Bitmap bitmap) {
        // The hint toast shows at most once, on the first page start, and only when a gift is to
        // be spent.
        if (!hasToast && mShouldCost) {
            // 弹出提示吐司
            RedPacketToast.showInternalToast(ContextUtil.getContext(), "再次点击本页任意内容\n阅读一会即可获得红包");
            hasToast = true;
        }
        // Set on every page start, whether or not the toast showed.
        mWebView.isPageOk = true;
    }

    private void notifyCanAddCoin() {
        // Both flags are set before the delay, so scroll events arriving in the meantime cannot
        // schedule a second spend.
        isScrollDone = true;
        oneTime = false;
        CLog.d(TAG, "跳够了 && 划够了");
        // costGift runs on the UI thread after mAddCoinDelay seconds, 5 by default.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                costGift();
            }
        }, mAddCoinDelay, TimeUnit.SECONDS);
    }

    /**
     * 页面初次加载结束时，判断网页内容高度和屏蔽高度的差值（无法滑动的情况），
     * 是否达到小于0的情况（即页面内容高度是否小于屏幕高度）
     */
    @Override
    public void onPageFinished(String s) {
        // Compared with the full screen height, not the web view's own height; a page whose scaled
        // content fits on screen is treated as read at once.
        float currentH = mWebView.getWebView().getContentHeight() * mWebView.getWebView().getScale();
        if (DisplayUtil.getScreenHeight() >= currentH) {
            if (mShouldCost && oneTime && mJumpTimes <= 1 && !isScrollDone) {
                notifyCanAddCoin();
            }
        }
    }

    private void costGift() {
        // Skips when there is no gift or the activity is closing, for instance when the delay ends
        // after the user has left.
        if (mGift == null || isFinishing()) {
            return;
        }
        CLog.d(TAG, "消费礼盒");
        // The gift's id, credit, subtype and position are sent as strings alongside fixed values.
        CreditRepository.getInstance()
                .napCostGift("" + mGift.getId(), "" + mGift.getCredit(), "4", "" + mGift.getSubtype(), mGift.getPos() + "", "1")
                .subscribe(new CommonSubscriber<WebReturn<NapAddBean>>() {

                    @Override
                    public void onWebReturnSuccess(WebReturn<NapAddBean> napAddBeanWebReturn) {
                        try {
                            // On success, the reward toast, the landing hit and the cache sync run
                            // in that order; an exception in any step is printed and stops the
                            // steps after it.
                            AddCoinToast.showToast(StringUtil.format(ResourceUtil.getString(R.string.search_reward), mGift.getCredit()));
                            // 领取完再进行上报
                            SearchLandingHit.hitLanding(mAdId, mAdPos, mAdType, mShouldCost);
                            syncGiftStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void syncGiftStatus() {
        // 根据id更新礼包状态
        AdRepository.getInstance().getAdInfoConfig(false).compose(this.untilEvent()).subscribe(new CommonSubscriber<AdConfig>() {
            @Override
            public void onWebReturnSuccess(AdConfig adConfig) {
                if (mGift.getSubtype() == 3) {
                    for (UcAdInfoBean ucAdInfoBean : adConfig.getUcGift().getUcAdInfo()) {
                        if (ucAdInfoBean.getType() == 3 && mGift.getId().equals(ucAdInfoBean.getGift().getId())) {
                            // Counters change only if the gift is not yet spent, so a repeat sync
                            // leaves them alone. Example: surplus 5, remaining gold 300 and credit
                            // 50 become surplus 4 and gold 250, and the config is saved.
                            if (!ucAdInfoBean.getGift().isCost()) {
                                ucAdInfoBean.getGift().setCost(true);
                                int surplus = adConfig.getUcGift().getGiftSurplus();
                                adConfig.getUcGift().setGiftSurplus(surplus - 1);
                                int gold = adConfig.getUcGift().getLeftTotalGoldcoin();
                                adConfig.getUcGift().setLeftTotalGoldcoin(gold - mGift.getCredit());
                                CLog.d(TAG, "同步礼盒状态");
                                AdRepository.getInstance().saveAdInfoConfig(adConfig);
                            }
                            // Stops at the first id match, whether or not that gift was already
                            // spent.
                            break;
                        }
                    }
                } else {    //搜索的礼包
                    for (GiftBean hotWordGiftList : adConfig.getUcGift().getHotWordGiftList()) {
                        if (mGift.getId().equals(hotWordGiftList.getId())) {
                            // Same update as the subtype-3 branch, applied to the hot-word gift
                            // list.
                            if (!hotWordGiftList.isCost()) {
                                hotWordGiftList.setCost(true);
                                int surplus = adConfig.getUcGift().getGiftSurplus();
                                adConfig.getUcGift().setGiftSurplus(surplus - 1);
                                int gold = adConfig.getUcGift().getLeftTotalGoldcoin();
                                adConfig.getUcGift().setLeftTotalGoldcoin(gold - mGift.getCredit());
                                CLog.d(TAG, "同步礼盒状态");
                                AdRepository.getInstance().saveAdInfoConfig(adConfig);
                            }
                            break;
                        }
                    }
                }
            }

            // A failed fetch leaves the cached config unchanged.
            @Override
            public void onWebReturnFailure(String code) {
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status bar with dark icons, fitting system windows and keyboard adjustment.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}
