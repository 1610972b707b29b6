/*
 * Supplies the two pages of a ViewPager: position 0 is the favorites page and position 1 is the
 * history page. Both fragments are built once in the constructor, and getItem hands back those
 * same instances on every call, so a caller holding either fragment is working with the page the
 * pager shows.
 */
package com.meltezo.chbrowser.function.history.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.history.fragment.FavoriteFragment;
import com.meltezo.chbrowser.function.history.fragment.HistoryFragment;

/**
 * 收藏和历史的ViewPager适配器
 */

public class FavoriteAndHistoryPagerAdapter extends FragmentPagerAdapter {

    private final FavoriteFragment mFavoriteFragment;
    private final HistoryFragment mHistoryFragment;

    public FavoriteAndHistoryPagerAdapter(FragmentManager fm) {
        super(fm);
        mFavoriteFragment = new FavoriteFragment();
        mHistoryFragment = new HistoryFragment();
    }

    @Override
    public Fragment getItem(int position) {

        BaseFragment page = null;

        switch (position) {
            case 0:
                page = mFavoriteFragment;
                break;
            case 1:
                page = mHistoryFragment;
                break;
            // getCount reports 2, so the pager never asks for a position past 1 and never reaches
            // this null default.
            default:
                break;
        }

        return page;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
