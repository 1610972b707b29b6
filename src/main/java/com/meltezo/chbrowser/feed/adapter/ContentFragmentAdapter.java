package com.meltezo.chbrowser.feed.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.model.data.feed.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页 adapter：一个频道一页，标题为频道名，记住当前显示的页
 */
public class ContentFragmentAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> mFragments;
    private final List<ChannelBean> mChannels;
    private BaseFragment mCurrentFragment;

    public ContentFragmentAdapter(List<BaseFragment> fragments, List<ChannelBean> channels, FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList<>(fragments);
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getCategory();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (BaseFragment) object;
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public List<BaseFragment> getAllFragment() {
        return mFragments;
    }

    /**
     * 页面销毁时释放当前页的引用
     */
    public void destroy() {
        mCurrentFragment = null;
    }
}
