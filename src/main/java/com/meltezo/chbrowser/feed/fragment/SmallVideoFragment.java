/*
 * Shows a channel's small videos in a two-column grid that loads more at its end. The channel
 * comes from the arguments in onCreate, with a default otherwise, and createPresenter passes it to
 * SmallVideoPresenter. getScollYDistance estimates the scroll offset. When that offset reaches one
 * screen height during scrolling, or the page becomes visible at the top, the fragment posts
 * "home/HomeActivity/tab_change" with the offset. onResume rebuilds the list from
 * SmallVideoManager and scrolls back to the last detail item.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.cell.MultiNewsFactory;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.chbrowser.feed.presenter.SmallVideoPresenter;
import com.meltezo.commonbusiness.adapter.FeedAdapter;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.itemdecoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallVideoFragment extends BaseFeedFragment {
    /**
     * Default channel, used when the arguments carry no "bundle_channel"; onCreate replaces it
     * otherwise.
     */
    protected ChannelBean mChannelBean = new ChannelBean(1, "推荐", "video_channel", "video");

    public static BaseFragment newInstance(ChannelBean channelBean) {
        SmallVideoFragment smallVideoFragment = new SmallVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_channel", channelBean);
        smallVideoFragment.setArguments(bundle);
        return smallVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        Bundle bundles = getArguments();
        if (bundles != null) {
            // The key is checked before the cast, so missing arguments keep the default channel.
            if (bundles.get("bundle_channel") != null) {
                mChannelBean = (ChannelBean) bundles.getSerializable("bundle_channel");
            }
        }
    }

    @Override
    public void initUI(View view) {
        //初始化listView
        mRecyclerView = (CRecyclerView) $(R.id.recycler_view);

        mRecyclerView.setLoadMoreTxt("更多视频加载中...");
        mAdapter = new FeedAdapter(new MultiNewsFactory());
        initLoadingFooter();
        // Two spans per row. getScollYDistance divides the position by 2 on that basis.
        mLayoutManager = new MeltezoGridLayoutManager(getActivity(), 2, getClass().getName());

        mRecyclerView.setAdapter(mAdapter, mLayoutManager);
        mRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_END);
        GridItemDecoration.Builder builder = new GridItemDecoration.Builder(getContext());
        // Draws 6 dp white gaps between cells, including after the last row.
        builder.color(R.color.white).size(DisplayUtil.dip2px(6)).showLastDivider(true);
        mRecyclerView.addItemDecoration(builder.build());

        mRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This posts on every scroll callback while the estimated offset is at least one
                // screen height. For example, with a 1920 px screen an offset of 2000 posts 2000,
                // while an offset of 1500 posts nothing.
                boolean isTabVisibleHeight = getScollYDistance() >= DisplayUtil.getScreenHeight();
                if (isTabVisibleHeight) {
                    EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/tab_change",getScollYDistance()));
                }
            }
        });
    }

    private void sendChangeRefreshTabEvent(int dy) {
        // A dy of 0 also posts. setUserVisibleHint passes the current offset as dy, so becoming
        // visible at the top posts an offset of 0.
        boolean isTabVisibleHeight = getScollYDistance() >= DisplayUtil.getScreenHeight() || dy == 0;
        if (isTabVisibleHeight) {
            EventBusManager.getInstance().postEvent(new MeltezoEvent<>("home/HomeActivity/tab_change",getScollYDistance()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The immersion bar is applied again each time the fragment is shown.
            initImmersionBar();
        }
    }

    @Override
    protected void initImmersionBar() {
        // The base immersion bar is set up only once; later calls reuse mImmersionBar.
        if (mImmersionBar == null) {
            super.initImmersionBar();
        }
        if (!isFinishing()) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The current offset is passed as dy, so sendChangeRefreshTabEvent posts both at the
            // top and past one screen.
            sendChangeRefreshTabEvent(getScollYDistance());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // The base class handles its own tags first. Only the video list update tag is handled
        // here.
        super.onEventMainThread(meltezoEvent);
        switch (meltezoEvent.getTag()) {
            case "feed/VideoPageFragment/video_page_update_list": {   //刷新流数据
                CLog.d("leownn", "refreshPageAll....");
                refreshData();
                break;
            }
        }
    }

    public void refreshData() {
        // The refresh indicator is shown before the presenter reloads with the false flag.
        mRecyclerView.setRefreshing(true);
        getPresenter().refreshData(false);
    }


    /*Item距离Title的距离*/
    public int getScollYDistance() {
        // Returns 0 when there is no layout manager or the first visible view is not laid out.
        int position = 0;
        int itemHeight = 0;
        if (mLayoutManager != null) {
            position = mLayoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = mLayoutManager.findViewByPosition(position);
            if (firstVisiableChildView != null) {
                int firstVisiableChildViewTop = firstVisiableChildView.getTop();
                itemHeight = firstVisiableChildView.getHeight();
                // Assumes every row above is as tall as the first visible item, two items per row.
                // Example: position 3, height 200, top -50 gives (3 / 2) * 200 + 50 = 250.
                return (position / 2) * itemHeight - firstVisiableChildViewTop;
            }
        }
        return 0;
    }

    @Nullable
    @Override
    protected BaseFeedContract.Presenter createPresenter() {
        return new SmallVideoPresenter(mChannelBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is restored only when both the saved list and the detail item exist.
        List<FeedItem> feedItems = SmallVideoManager.getInstance().getSmallVideoFeedItems();
        VideoItem detailVideoItem = SmallVideoManager.getInstance().getCurDetailItemByPosition();
        if (ObjUtils.isNotEmpty(feedItems) && ObjUtils.isNotEmpty(detailVideoItem)) {
            // The adapter gets a new ArrayList built from the manager's list, not the manager's
            // list object itself.
            mAdapter.setNewData(new ArrayList<>(feedItems));
            int pos = detailVideoItem.getPos();
            // A position of -1 skips scrolling. Otherwise scrollToPositionWithOffset with offset 0
            // puts the item's top at the list top.
            if (pos != -1) {
                mRecyclerView.getRecyclerView().scrollToPosition(pos);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager();
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
            SmallVideoManager.getInstance().resetCurPosition();
        }
    }
}
