/*
 * Hosts a two-page pager: favorites on page 0 and history on page 1. A tab control and a toolbar
 * right button change their label and action with the current page. Both fragments are created up
 * front through the adapter, so the activity holds references to them before any page is shown.
 * Page changes from swiping or from tabs keep the tab, title and right button in step, and they
 * leave favorites edit mode when history is shown. The starting page comes from the "page" bundle
 * value.
 */
package com.meltezo.chbrowser.function.history.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.adapter.FavoriteAndHistoryPagerAdapter;
import com.meltezo.chbrowser.function.history.contract.FavoriteAndHistoryContract;
import com.meltezo.chbrowser.function.history.fragment.FavoriteFragment;
import com.meltezo.chbrowser.function.history.fragment.HistoryFragment;
import com.meltezo.chbrowser.function.history.presenter.FavoriteAndHistoryPresenter;
import com.meltezo.chbrowser.function.history.view.FavoriteAndHistoryTab;
import com.meltezo.commonutil.ResourceUtil;

@Route(path = "/function/FavoriteAndHistoryActivity")
public class FavoriteAndHistoryActivity extends BaseActivity<FavoriteAndHistoryContract.Presenter> implements FavoriteAndHistoryContract.View {

    private ViewPager           mViewPager;
    private FavoriteAndHistoryTab mTab;
    private FavoriteAndHistoryPagerAdapter mAdapter;
    private FavoriteFragment   mFavoriteFragment;
    private HistoryFragment    mHistoryFragment;

    /**
     * Starting page index, 0 by default, applied at the end of initUiAndListener once all
     * listeners are set.
     */
    private int mSelectPage;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_favorite_history;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        mSelectPage = bundleParams.getInt("page", 0);
    }

    @Override
    protected void initUiAndListener() {
        mTab = $(R.id.tab);
        mViewPager = $(R.id.viewpager);

        mToolbar.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On favorites, the button toggles edit mode; on history, it opens the clear
                // dialog. Other indexes do nothing.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        if(mFavoriteFragment.isEditMode()) {
                            mFavoriteFragment.exitEditMode();
                        }else {
                            mFavoriteFragment.startEditMode();
                        }
                        break;
                    case 1:
                        mHistoryFragment.showCleanHistoryDialog();
                        break;
                }
            }
        });

        mAdapter = new FavoriteAndHistoryPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Calling instantiateItem for both positions, wrapped in startUpdate/finishUpdate as
        // PagerAdapter expects, gives fragment references at once. The casts rely on position 0
        // being FavoriteFragment and 1 being HistoryFragment.
        mAdapter.startUpdate(mViewPager);
        mFavoriteFragment = (FavoriteFragment) mAdapter.instantiateItem(mViewPager, 0);
        mHistoryFragment = (HistoryFragment) mAdapter.instantiateItem(mViewPager, 1);
        mAdapter.finishUpdate(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        mTab.setStatus(0);
                        break;
                    case 1:
                        mTab.setStatus(1);
                        // The history page has no edit mode, so favorites editing ends when it is
                        // shown.
                        mFavoriteFragment.exitEditMode();
                        break;
                }
                refreshOption(position);
            }
        });
        mTab.setTabChangeListener(new FavoriteAndHistoryTab.TabChangeListener() {
            @Override
            public void onTabChange(int tab) {
                switch (tab) {
                    case 0:
                        mViewPager.setCurrentItem(0);
                        // ViewPager fires onPageSelected only when the page actually changes, so
                        // this direct call also updates the toolbar when the selected tab is
                        // already current.
                        refreshOption(0);
                        break;
                    case 1:
                        mViewPager.setCurrentItem(1);
                        refreshOption(1);
                        mFavoriteFragment.exitEditMode();
                        break;
                }
            }
        });
        mFavoriteFragment.setEditModeChangeListener(new FavoriteFragment.EditModeChangeListener() {
            @Override
            public void onEditModeChange(boolean isEditMode) {
                // Only changes the label while favorites is visible, because the history page
                // shows the clean label instead.
                if(mViewPager.getCurrentItem() == 0) {
                    mToolbar.setRightText(isEditMode ? R.string.done : R.string.edit);
                }
            }
        });

        // With mSelectPage 0 the pager is already on page 0, so no page-change event fires, and
        // the title and button come from initToolbar and getTitleTxt.
        mViewPager.setCurrentItem(mSelectPage);
    }

    private void refreshOption(int curPage) {
        switch (curPage) {
            case 0:
                mToolbar.setTitleMainText(R.string.favorite);
                // The label follows the fragment's edit state, showing done while editing and edit
                // otherwise.
                mToolbar.setRightText(mFavoriteFragment.isEditMode() ? R.string.done : R.string.edit);
                break;
            case 1:
                mToolbar.setTitleMainText(R.string.history);
                mToolbar.setRightText(R.string.clean);
                break;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Starts with the favorites-page label, matching the default page 0.
        mToolbar.setRightText(getString(R.string.edit));
        mToolbar.setRightTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
        mToolbar.setRightTextSize(2, 16);
        mToolbar.setDividerBackgroundColor(ResourceUtil.getColor(R.color.transparent));
    }

    @Nullable
    @Override
    protected FavoriteAndHistoryContract.Presenter createPresenter() {
        return new FavoriteAndHistoryPresenter();
    }

    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    protected CharSequence getTitleTxt() {
        // Default title is favorites, matching the default starting page.
        return ResourceUtil.getString(R.string.favorite);
    }
}
