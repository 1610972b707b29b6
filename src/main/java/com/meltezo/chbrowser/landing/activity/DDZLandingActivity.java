/*
 * Reading-task landing page for a serialized DDZAdInfoBean: it loads the ad's click URL and shows
 * how many articles are read against the count needed for a gold reward. Each page counts once
 * when scrolled past half the screen height, reported through tryAddReadTimes. onPageFinished
 * resets that per-page flag and calls onNewPage, skipping finish events closer than 500 ms apart.
 * renderNum picks the tip text from the gold amount, the read count and the reward state, and asks
 * the presenter for the award once the target is reached.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.DDZContract;
import com.meltezo.chbrowser.landing.presenter.DDZPresenter;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.DDZAdInfoBean;

/**
 * 类描述： 斗地主新手落地页
 */
@Route(path = "/landing/DDZLandingActivity")
public class DDZLandingActivity extends BaseActivity<DDZContract.Presenter> implements DDZContract.View, CommonWebView.WebViewClientListener {

    protected CommonWebView mWebView;
    private DDZAdInfoBean mDDZAdInfoBean;
    private TextView mTvTip;
    /**
     * Time of the last onPageFinished event, used to merge events that arrive in quick succession.
     */
    private long lastFinishTime;
    /**
     * Makes each page count toward the read total at most once; onPageFinished clears it and the
     * presenter reads it through isScrollHalf.
     */
    private boolean isScrollHalf;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_ddz_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // A failed cast is only logged; the bean stays null and the check below finishes the page.
        try {
            mDDZAdInfoBean = (DDZAdInfoBean) bundleParams.getSerializable("ddz_item");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ObjUtils.isEmpty(mDDZAdInfoBean) || ObjUtils.isEmpty(mDDZAdInfoBean.getExt())) {
            finish();
            return;
        }
        getPresenter().setDDZAdInfoBean(mDDZAdInfoBean);
    }

    @Override
    protected void initUiAndListener() {
        mWebView = (CommonWebView) $(R.id.browser_webview);
        mTvTip = (TextView) $(R.id.tv_tip);
        mWebView.setWebViewClientListener(this);
        mWebView.setClazzTag(getClass().getName());
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        // Setup continues after a finish in handlerBundleParams, so the web view is prepared but
        // nothing is loaded without the bean and its ext.
        if (ObjUtils.isEmpty(mDDZAdInfoBean) || ObjUtils.isEmpty(mDDZAdInfoBean.getExt())) {
            return;
        }
        mWebView.loadUrl(mDDZAdInfoBean.getExt().getClkUrl());
        mWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Example: on a 1920 px screen the first event with t > 960 sets the flag and
                // calls tryAddReadTimes; later events on the same page do nothing.
                if (t > DisplayUtil.getScreenHeight() / 2 && !isScrollHalf) {
                    isScrollHalf = true;
                    getPresenter().tryAddReadTimes();
                }
            }
        });

        // Shows the already-read count from the bean with no gold earned yet.
        renderNum(mDDZAdInfoBean.getHasReadNum(), 0);

        $(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        $(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Nullable
    @Override
    protected DDZContract.Presenter createPresenter() {
        return new DDZPresenter();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is unregistered before the web view is destroyed.
        mWebView.unRegisterJsHandler("BEH5CallNative");
        mWebView.destory();
    }


    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOverrideUrlLoading(boolean isPageOk, String url) {
        // Every URL is left to the web view to load.
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: finishes at 1000 ms and 1300 ms count once, since the second is within 500 ms;
        // lastFinishTime still moves to 1300, so a third at 1700 is also skipped.
        if (currentTimeMillis - lastFinishTime > 500) {
            isScrollHalf = false;
            getPresenter().onNewPage();
        }
        lastFinishTime = currentTimeMillis;
    }

    @Override
    public void renderNum(int currentTime, int goldNum) {
        if (mTvTip != null) {
            // Checked in order: earned gold first, then a reached target, then zero or partial
            // progress; a negative count matches no branch and leaves the text unchanged.
            if (goldNum > 0) {
                mTvTip.setText(Html.fromHtml("恭喜，已获得<font color='#F8E71C'>"
                        + goldNum + "金币</font>奖励！"));

            } else if (currentTime >= mDDZAdInfoBean.getExt().getReadNum()) {
                // Reward state 1 shows the claimed text; any other state asks the presenter to add
                // the award.
                if (mDDZAdInfoBean != null && mDDZAdInfoBean.getRewardState() == 1) {
                    mTvTip.setText("奖励已领取");
                } else {
                    getPresenter().requestAddAward();
                }

            } else if (currentTime == 0) {
                mTvTip.setText(Html.fromHtml("看" + mDDZAdInfoBean.getExt().getReadNum() + "篇即可得<font color='#F8E71C'>" + mDDZAdInfoBean.getExt().getRewardGold() + "金币</font>"));
            } else if (currentTime > 0) {
                // Example: readNum 5, rewardGold 100 and currentTime 3 shows "看5篇即可得100金币，已读3篇"
                // with the gold part coloured.
                mTvTip.setText(Html.fromHtml("看" + mDDZAdInfoBean.getExt().getReadNum() + "篇即可得<font color='#F8E71C'>" + mDDZAdInfoBean.getExt().getRewardGold() + "金币</font>，已读" + currentTime + "篇"));

            }
        }
    }

    @Override
    public boolean isScrollHalf() {
        return isScrollHalf;
    }
}
