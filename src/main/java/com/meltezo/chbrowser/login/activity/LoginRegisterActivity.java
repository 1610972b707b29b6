/*
 * Deprecated combined screen with register and login tabs in a ViewPager. Each tab uses a custom
 * title view that grows and darkens when selected. Handling the bundle creates a visitor user
 * session and reads which tab to open first. The tab listener restyles tabs on every selection
 * change, the close button finishes with a slide-down exit animation, and the status bar is white
 * with dark text above the top layout.
 */
package com.meltezo.chbrowser.login.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.adapter.BaseFragmentAdapter;
import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.fragment.LoginFragment;
import com.meltezo.chbrowser.login.fragment.RegisterFragment;
import com.meltezo.commonbusiness.commonbase.CommonActivity;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.model.data.user.manager.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并注册登录页
 */
@Deprecated
@Route(name = "登录注册页面", path = "/login/LoginRegisterActivity")
public class LoginRegisterActivity extends CommonActivity {
    /**
     * The order must match the fragments list below: index 0 is register and index 1 is login.
     */
    private String[] mTitles = {"注册", "登录"};
    private String mType;

    @Override
    protected void updateContent() {

    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void handlerBundleParams(Bundle savedInstanceState) {
        UserSessionManager.getInstance().createVisitorUser();
        // The bundle is read without a null check, so it must be non-null. A missing type key
        // gives type_register, which opens the register tab.
        mType = savedInstanceState.getString("type",
                "type_register");
    }

    @Override
    protected void initUiAndListener() {
        $(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.bottom_sheet_hide);
            }
        });
        TabLayout mTabLayout = $(R.id.tab_layout);
        ViewPager mViewPager = $(R.id.view_pager);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new RegisterFragment());
        fragments.add(new LoginFragment());

        // When the activity is finishing, no adapter is set, but the tab layout is still linked to
        // the pager below.
        if (!isFinishing()) {
            BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
            mViewPager.setAdapter(adapter);
        }
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(getTabItemView(i));
            // At first, the first tab is styled as selected and the rest as unselected.
            updateTabTextView(tab, i == 0);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab listener is already attached, so switching to the login tab here restyles both
        // tabs through onTabSelected and onTabUnselected.
        mViewPager.setCurrentItem(mType.equals("type_login") ? 1 : 0);
    }

    /**
     * 更新Tab字体大小和颜色
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean through) {
        if (tab.getCustomView() != null) {
            TextView tabTextView = (TextView) tab.getCustomView().findViewById(R.id.tab_title);
            // Selected tabs use size 32 and unselected tabs use 24, in the sp unit that
            // TextView.setTextSize(float) takes. Unselected text is also pushed down 7dp, so a
            // 24-size label sits 7dp lower than a 32-size one.
            int tabTextSize = through ? 32 : 24;
            int color = through ? ResourceUtil.getColor(R.color.gray_7_323232) : ResourceUtil.getColor(R.color.gray_6_8e8e8e);
            tabTextView.setTextSize(tabTextSize);
            tabTextView.setTextColor(color);

            // 更新下Margin
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabTextView.getLayoutParams();
            layoutParams.topMargin = through ? 0 : DisplayUtil.dip2px(7f);
            // Refreshes the label from the tab's own text each time the tab is restyled.
            tabTextView.setText(tab.getText());
            tabTextView.setLayoutParams(layoutParams);
        }
    }

    public View getTabItemView(int position) {
        // Each tab gets its own inflated view carrying the title for its position, so position
        // must fall within mTitles.
        View v = LayoutInflater.from(this).inflate(R.layout.view_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title);
        tv.setText(mTitles[position]);
        return v;
    }

    public boolean useToolBar() {
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBarMarginTop(R.id.top_layout)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
    }
}
