/*
 * Feed intermediate page for an ad item: it reads a serialized FeedAdItem, loads the ad's click
 * URL in a web view and shows a share panel with coin amounts supplied by the presenter. A share
 * started through the presenter records a time through startShare; the next onResume asks for the
 * coin reward only if at least two seconds have passed, and clears the pending flag either way.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.contract.CpwLandingContract;
import com.meltezo.chbrowser.landing.presenter.CpwLandingPresenter;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandler;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.model.data.feed.bean.FeedAdItem;

/**
 * 类描述：Feed中间页
 */
@Route(path = "/landing/CpwLandingActivity")
public class CpwLandingActivity extends BaseActivity<CpwLandingPresenter>
        implements CpwLandingContract.View {
    /**
     * Needs ad info with ext data; without it handlerBundleParams finishes the page.
     */
    private FeedAdItem mFeedAdItem;
    private String mUrl;

    private ImageView mIvIcon;
    private TextView mTvShareDesc;
    private TextView mTvReadDesc;
    private CommonWebView mWebView;
    private RelativeLayout mShareView;

    /**
     * Set by startShare and cleared on the next onResume, so each share is checked once.
     */
    private boolean mStartShare;
    private long mShareTime;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_cpw_landing;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // Any failure reading or casting the bundle value finishes the page, like a missing ad
        // info or ext.
        try {
            mFeedAdItem = (FeedAdItem) bundleParams.getSerializable("feed_ad_item");
            if (ObjUtils.isNotEmpty(mFeedAdItem) && ObjUtils.isNotEmpty(mFeedAdItem.getAdInfo())
                    && mFeedAdItem.getAdInfo().hasExt()) {
                mUrl = mFeedAdItem.getAdInfo().getExt().getClkUrl();
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void initUiAndListener() {
        mIvIcon = (ImageView) $(R.id.iv_share_icon);
        mTvShareDesc = (TextView) $(R.id.tv_share_desc);
        mTvReadDesc = (TextView) $(R.id.tv_read_desc);
        mShareView = (RelativeLayout) $(R.id.rl_share);
        mWebView = (CommonWebView) $(R.id.browser_webview);
        mWebView.setClazzTag(getClass().getName());
        mWebView.registerJsHandler("BEH5CallNative", new CommonJsHandler(mWebView));
        mWebView.loadUrl(mUrl);
        mWebView.setOnReceivedTitleListener(new CommonWebView.ReceivedTitleListener() {
            @Override
            public void onReceivedTitle(String title) {
                // The page's title is shown as the toolbar's main text.
                mToolbar.setTitleMainText(title);
            }
        });
        mToolbar.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        $(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().doShare();
            }
        });

        // The presenter receives the ad item after the web view and views are ready, so it can
        // call showShareView.
        getPresenter().dealData(mFeedAdItem);
    }

    @Nullable
    @Override
    protected CpwLandingPresenter createPresenter() {
        return new CpwLandingPresenter();
    }

    @Override
    public void onBackPressed() {
        // Back first walks web history and only leaves the page once there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    public void showShareView(int icon, int shareCoin, int readCoin) {
        mShareView.setVisibility(View.VISIBLE);
        // With zero share coins the share line is hidden, though its text is still set below.
        if (shareCoin == 0) {
            mTvShareDesc.setVisibility(View.GONE);
        }
        // The colour applies to the coin part just appended: a shareCoin of 10 shows "分享立赚"
        // followed by "10金币" in orange.
        SpanUtils shareSpanUtils = new SpanUtils()
                .append("分享立赚")
                .append(shareCoin + "金币")
                .setForegroundColor(Color.parseColor("#FF743A"));
        SpanUtils readSpanUtils = new SpanUtils()
                .append("每次好友阅读赚")
                .append(readCoin + "金币")
                .setForegroundColor(Color.parseColor("#FF743A"));
        mIvIcon.setImageResource(icon);
        mTvShareDesc.setText(shareSpanUtils.create());
        mTvReadDesc.setText(readSpanUtils.create());
    }

    @Override
    public void startShare() {
        mStartShare = true;
        mShareTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mStartShare) {
            // Example: share started at 10 000 ms; a resume at 11 500 ms (1.5 s) adds nothing, a
            // resume at 13 000 ms (3 s) calls requestAddCoin.
            if (System.currentTimeMillis() - mShareTime >= 2 * 1000L) {
                getPresenter().requestAddCoin();
            }
            // Cleared whether or not coins were requested, so a later resume does not recheck an
            // old share.
            mStartShare = false;
        }
    }
}
