/*
 * Builds the feed page for one news channel. The factory stores the given channel under the
 * "bundle_channel" argument key, and the presenter hook supplies a NewsPresenter, so list loading
 * and display come from BaseFeedFragment.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.chbrowser.feed.presenter.NewsPresenter;
import com.meltezo.model.data.feed.bean.ChannelBean;

public class NewsFragment extends BaseFeedFragment {

    public static BaseFragment newInstance(ChannelBean channelBean) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_channel", channelBean);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Nullable
    @Override
    protected BaseFeedContract.Presenter createPresenter() {
        return new NewsPresenter();
    }
}
