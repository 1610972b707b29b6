/*
 * Hosts the settings screen as one activity whose container swaps between a root settings fragment
 * and four detail fragments, chosen by name. handlerBundleParams takes the fragment manager and an
 * optional target name from the "page" extra. initUiAndListener then adds the root fragment to the
 * back stack and wires back handling and title updates, and updateContent opens the target, if
 * any, through openFragment. Each detail fragment replaces the container and joins the back stack
 * under its name, and a back-stack listener maps the top entry's name to the toolbar title.
 * onActivityResult reports whether leaving the app to set or clear the default browser worked.
 */
package com.meltezo.chbrowser.function.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.contract.SettingActivityContract;
import com.meltezo.chbrowser.function.setting.fragment.CleanDataFragment;
import com.meltezo.chbrowser.function.setting.fragment.DefaultBrowserFragment;
import com.meltezo.chbrowser.function.setting.fragment.SearchEngineFragment;
import com.meltezo.chbrowser.function.setting.fragment.SettingFragment;
import com.meltezo.chbrowser.function.setting.fragment.UaFragment;
import com.meltezo.chbrowser.function.setting.presenter.SettingActivityPresenter;
import com.meltezo.commonbusiness.utils.DefaultAppUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.toast.CToast;

/**
 * 设置一级页面 二级Fragment切换
 */
@Route(path = "/function/SettingActivity")
public class SettingActivity extends BaseActivity<SettingActivityContract.Presenter> implements SettingActivityContract.View {

    //Fragment名字
    public static final String NAME_SETTING = "fragment_setting";
    /**
     * Each name is both the fragment tag and the back-stack entry name, and the back-stack
     * listener switches on that entry name to pick the toolbar title, so a new page needs a
     * matching case there and in openFragment.
     */
    public static final String NAME_CLEAN_DATA = "fragment_clean_data";
    public static final String NAME_SEARCH_ENGINE = "fragment_search_engine";
    public static final String NAME_UA = "fragment_ua";
    public static final String NAME_BROWSER_DEFAULT = "fragment_browser_default";

    /**
     * Assigned only in handlerBundleParams, so that call has to come before initUiAndListener,
     * openFragment or any back press, all of which use it.
     */
    private FragmentManager mFragmentManager;

    /**
     * 目标页面
     */
    private String mTargetFragmentName;

    /**
     * Opens the page asked for by the "page" extra; with no extra or an empty value nothing is
     * pushed and the root settings fragment stays shown.
     */
    @Override
    protected void updateContent() {
        if (ObjUtils.isNotEmpty(mTargetFragmentName)) {
            openFragment(mTargetFragmentName);
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mFragmentManager = getSupportFragmentManager();
        // The raw value is checked before getString, so a missing key leaves mTargetFragmentName
        // null and updateContent skips it.
        if (ObjUtils.isNotEmpty(bundleParams.get("page"))) {
            mTargetFragmentName = bundleParams.getString("page");
        }
    }

    /**
     * The root settings fragment is itself on the back stack, so the count is 1 while it is shown,
     * and popping then would leave the container empty; hence finish instead. Example: root plus
     * the clean-data page gives 2, so back pops to the root; at the root the count is 1 and the
     * activity closes.
     */
    @Override
    public void onBackPressed() {
        // 判断是否存在两个以上Fragment
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void initUiAndListener() {
        // 默认开启设置页面
        SettingFragment settingFragment = new SettingFragment();
        // The root is added rather than replaced because the container starts empty; since it is
        // on the back stack it also counts toward the greater-than-one check in both back
        // handlers.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.container, settingFragment, NAME_SETTING);
        // 把Fragment加入返回栈，恢复到默认页面的时候使用
        transaction.addToBackStack(NAME_SETTING);
        transaction.commit();

        // 设置返回按钮，点击后判断如果有两个以上的Fragment则切换退回操作，否则关闭界面
        mToolbar.setOnLeftTextClickListener(new View.OnClickListener() {
            // Same rule as onBackPressed, so a change to one should be made to the other.
            @Override
            public void onClick(View v) {
                // 判断是否存在两个以上Fragment
                if (mFragmentManager.getBackStackEntryCount() > 1) {
                    mFragmentManager.popBackStack();
                } else {
                    finish();
                }
            }
        });

        // Fires after every push and pop, so the title follows the top entry; popping back to the
        // root restores the settings title through the NAME_SETTING case.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int index = mFragmentManager.getBackStackEntryCount();
                // 如果有Fragment
                if (index != 0) {
                    // The last index is the top of the stack; a name that matches no case leaves
                    // the title unchanged.
                    String name = mFragmentManager.getBackStackEntryAt(index - 1).getName();
                    // 设置标题
                    switch (name) {
                        case NAME_SETTING:
                            mToolbar.setTitleMainText(ResourceUtil.getString(R.string.setting));
                            break;
                        case NAME_CLEAN_DATA:
                            mToolbar.setTitleMainText(ResourceUtil.getString(R.string.function_clean_data_title));
                            break;
                        case NAME_SEARCH_ENGINE:
                            mToolbar.setTitleMainText(ResourceUtil.getString(R.string.function_search_engine_title));
                            break;
                        case NAME_UA:
                            mToolbar.setTitleMainText(ResourceUtil.getString(R.string.function_ua_title));
                            break;
                        case NAME_BROWSER_DEFAULT:
                            mToolbar.setTitleMainText(ResourceUtil.getString(R.string.function_default_browser_title));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh fragment for one of the four detail names and replaces the container with it;
     * the previous fragment comes back when this entry is popped. Any other name, NAME_SETTING
     * included, does nothing.
     */
    public void openFragment(String name) {
        switch (name) {
            case NAME_CLEAN_DATA:
                // 清除数据
                CleanDataFragment cleanDataFragment = new CleanDataFragment();
                FragmentTransaction cleanDataTransaction = mFragmentManager.beginTransaction();
                // The first pair of animations runs when the page is pushed, the second pair when
                // back pops it.
                cleanDataTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
                cleanDataTransaction.replace(R.id.container, cleanDataFragment, NAME_CLEAN_DATA);
                // Storing the entry under the same name lets the back handlers pop it and the
                // title listener find its title.
                cleanDataTransaction.addToBackStack(NAME_CLEAN_DATA);
                cleanDataTransaction.commit();
                break;
            case NAME_SEARCH_ENGINE:
                // 搜索引擎
                SearchEngineFragment searchEngineFragment = new SearchEngineFragment();
                FragmentTransaction searchEngineTransaction = mFragmentManager.beginTransaction();
                searchEngineTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
                searchEngineTransaction.replace(R.id.container, searchEngineFragment, NAME_SEARCH_ENGINE);
                searchEngineTransaction.addToBackStack(NAME_SEARCH_ENGINE);
                searchEngineTransaction.commit();
                break;
            case NAME_UA:
                // ua
                UaFragment uaFragment = new UaFragment();
                FragmentTransaction uaTransaction = mFragmentManager.beginTransaction();
                uaTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
                uaTransaction.replace(R.id.container, uaFragment, NAME_UA);
                uaTransaction.addToBackStack(NAME_UA);
                uaTransaction.commit();
                break;
            case NAME_BROWSER_DEFAULT:
                // 默认浏览器
                DefaultBrowserFragment defaultBrowserFragment = new DefaultBrowserFragment();
                FragmentTransaction defaultBroserTransaction = mFragmentManager.beginTransaction();
                defaultBroserTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
                defaultBroserTransaction.replace(R.id.container, defaultBrowserFragment, NAME_BROWSER_DEFAULT);
                defaultBroserTransaction.addToBackStack(NAME_BROWSER_DEFAULT);
                defaultBroserTransaction.commit();
                break;
        }
    }

    @Nullable
    @Override
    protected SettingActivityContract.Presenter createPresenter() {
        return new SettingActivityPresenter();
    }

    @Override
    protected CharSequence getTitleTxt() {
        // Initial toolbar title; the back-stack listener sets it again on each later change.
        return ResourceUtil.getString(R.string.setting);
    }

    @Override
    protected boolean isSupportSwipeBack() {
        // Opts this screen out of the base class's swipe-back support.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 follows the request to become the default browser; success is judged by
        // querying the current default afterwards, not by resultCode.
        if (requestCode == 10) {
            // 设置默认浏览器回调
            if (DefaultAppUtil.isDefaultBrowser()) {
                // 设置任务完成
                getPresenter().taskBrowserAdd();
                // The presenter is told only when this app really became the default.
                CToast.normal(R.string.function_set_default_success);
            } else {
                CToast.normal(R.string.function_clear_default_only_once_fail);
            }
        } else if (requestCode == 11) {
            // 清除默认浏览器回调
            if (ObjUtils.isNotEmpty(DefaultAppUtil.getDefaultBrowserList())) {
                // Request code 11 is the one both browser cells pass when opening another app's
                // info page; if any default browser is still listed, clearing is reported as
                // failed.
                CToast.normal(R.string.function_clear_default_fail);
            } else {
                CToast.normal(R.string.function_clear_default_success);
            }
        }
    }

}
