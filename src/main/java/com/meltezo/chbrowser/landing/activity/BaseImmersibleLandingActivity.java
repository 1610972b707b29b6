/*
 * Base for web-view landing screens that switch between a standard toolbar and an immersive
 * overlay bar that fades in as the page scrolls. initUiAndListener binds the views, starts in
 * standard mode and installs a scroll listener. handleImmParams takes a page parameter map,
 * switches to immersive mode, and stores the titles and colours that setImmResource applies. The
 * scroll listener maps the vertical offset to the overlay background alpha, and onBackPressed
 * steps back through web history before finishing.
 */
package com.meltezo.chbrowser.landing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonbusiness.webview.BaseWebView;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;

import java.util.Map;

public abstract class BaseImmersibleLandingActivity extends CommonActivity {

    protected CommonWebView mWebView;

    private boolean mIsImm;
    private RelativeLayout mRlImmBar;
    private TextView mTvImmTitle;
    private ImageView mIvImmBack;

    private int mImmBarHeight;

    //沉浸模式下的标题名
    private String mImmerseNavTitle;
    //沉浸模式下的标题颜色
    private String mImmerseNavColor = "#323232";
    //标准模式下的标题颜色
    private String mNonImmerseNavColor = "#323232";
    //标准模式下的标题名
    private String mNonImmerseNavTitle;
    //标题栏背景颜色
    private String mNonImmerseNavBgColor = "#FFFFFF";
    //沉浸模式下的状态
    private String mImmerseStatusBarMode;
    //非沉浸模式下的状态
    private String mNonImmerseStatusBarMode;

    @Override
    protected void updateContent() {
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_simple_landing;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The "BEH5CallNative" handler is unregistered before the web view is destroyed.
        mWebView.unRegisterJsHandler("BEH5CallNative");
        mWebView.destory();
    }

    @Override
    protected void initUiAndListener() {
        mWebView = (CommonWebView) $(R.id.browser_webview);
        mRlImmBar = (RelativeLayout) $(R.id.rl_imm_bar);
        mTvImmTitle = (TextView) $(R.id.tv_imm_title);
        mIvImmBack = (ImageView) $(R.id.iv_imm_back);
        // A 44dp bar height in pixels; multiples of it set the scroll thresholds used for fading.
        mImmBarHeight = DisplayUtil.dip2px(44);
        mRlImmBar.setBackgroundColor(Color.WHITE);
        // The white background starts fully transparent, so the overlay shows the page behind it
        // until scrolling fades it in.
        mRlImmBar.getBackground().setAlpha(0);
        // Screens start in standard mode; only handleImmParams turns on immersive mode.
        setImmMode(false);
        mIvImmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView.getWebView().setOnCustomScroolChangeListener(new BaseWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // With bar height h, t<h gives a transparent bar with immersive styling and t>3h
                // gives an opaque bar with standard styling. In between, alpha is linear: with
                // h=132, t=264 gives (132/264)*255 = 127. The middle range leaves title and icon
                // as last set.
                if (mIsImm) {
                    if(t < mImmBarHeight){
                        mRlImmBar.getBackground().setAlpha(0);
                        setImmResource(true);
                    }else if(t > 3* mImmBarHeight){
                        mRlImmBar.getBackground().setAlpha(255);
                        setImmResource(false);
                    }else{
                        int alpha = (int) (((float) (t -  mImmBarHeight)/(2 *  mImmBarHeight)) * 255);
                        mRlImmBar.getBackground().setAlpha(alpha);
                    }
                }
            }
        });
    }

    private void setImmMode(boolean isImmMode) {
        mIsImm = isImmMode;
        //普通模式和沉浸模式切换不同的标题栏
        mToolbar.setVisibility(!isImmMode ? View.VISIBLE : View.GONE);
        mRlImmBar.setVisibility(isImmMode ? View.VISIBLE : View.GONE);
    }

    public void setNavBarTitle(String title) {
        mToolbar.setTitleMainText(title);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (mToolbar != null) {
            mToolbar.setPlusStatusHeight(false);
        }
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void setImmResource(boolean isImm) {
        if (isImm) {
            mTvImmTitle.setText(mImmerseNavTitle);
            mTvImmTitle.setTextColor(Color.parseColor(mImmerseNavColor));
            mRlImmBar.getBackground().setAlpha(0);
            mIvImmBack.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_navbar_back_white));
        } else {
            mTvImmTitle.setText(mNonImmerseNavTitle);
            mTvImmTitle.setTextColor(Color.parseColor(mNonImmerseNavColor));
            mIvImmBack.setImageDrawable(ResourceUtil.getDrawable(R.drawable.icon_black_back));
        }
    }

    public void hideTitleBar() {
        mToolbar.setVisibility(View.GONE);
        mRlImmBar.setVisibility(View.GONE);
    }

    /**
     * A missing key returns the default. A "0x" prefix becomes "#", so "0xFF3300" turns into
     * "#FF3300". parseColor validates the value, and any RuntimeException it throws falls back to
     * the default.
     */
    private String getColorParam(Map<String, String> params, String key, String defColor) {
        String value = params.get(key);
        if (value == null) {
            return defColor;
        }
        value = value.replace("0x", "#");
        try {
            Color.parseColor(value);
            return value;
        } catch (RuntimeException e) {
            return defColor;
        }
    }

    public void handleImmParams(Map<String, String> params) {
        setImmMode(true);
        // Titles are taken as given and may be null. Each colour falls back to its current field
        // value, so an invalid value keeps the earlier colour.
        mImmerseNavTitle = params.get("immerseNavTitle");
        mNonImmerseNavTitle = params.get("nonImmerseNavTitle");
        mImmerseNavColor = getColorParam(params, "immerseNavColor", mImmerseNavColor);
        mNonImmerseNavColor = getColorParam(params, "nonImmerseNavColor", mNonImmerseNavColor);
        mImmerseStatusBarMode = params.get("immerseStatusBarMode");
        mNonImmerseStatusBarMode = params.get("nonImmerseStatusBarMode");
        mNonImmerseNavBgColor = getColorParam(params, "nonImmerseNavBgColor", mNonImmerseNavBgColor);
        mTvImmTitle.setText(mImmerseNavTitle);
        mToolbar.setTitleMainText(mNonImmerseNavTitle);
        // The overlay gets the parsed background colour but starts at alpha 0; scrolling raises
        // it.
        mRlImmBar.setBackgroundColor(Color.parseColor(mNonImmerseNavBgColor));
        mRlImmBar.getBackground().setAlpha(0);
        setImmResource(true);
    }


    @Override
    public void onBackPressed() {
        // Back navigation goes through web history first and only finishes the activity when the
        // web view cannot go back.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

}
