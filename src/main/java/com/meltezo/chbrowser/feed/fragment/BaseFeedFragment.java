/*
 * Shows a channel's feed in a pull-to-refresh recycler view and passes user actions to a
 * FeedPresenter, which answers through showFeedList, refreshFeed(FeedItem) and the error views.
 * initUI creates mRecyclerView and mAdapter, and initListener attaches touch, refresh, load-more
 * and visibility callbacks to them, so initUI has to run before it. The recycler's pull mode moves
 * between DISABLED, PULL_FROM_END and BOTH as data arrives, errors appear or setRefreshing is
 * called. The last tap's coordinates are kept in two string arrays that the presenter reads
 * through getScreenPoints and getViewPointer. The fragment joins the event bus in handlerIntent
 * and leaves it in onDestroy; bus events redraw rows, open ad landing pages or swap single items.
 */
package com.meltezo.chbrowser.feed.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.feed.IFeedView;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.cell.MultiNewsFactory;
import com.meltezo.chbrowser.feed.contract.BaseFeedContract;
import com.meltezo.chbrowser.feed.presenter.FeedPresenter;
import com.meltezo.commonbusiness.adapter.FeedAdapter;
import com.meltezo.commonbusiness.view.DownloadTipDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.FeedNewsItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.player.standard.StandardVideoView;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.itemdecoration.DividerItemDecoration;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;
import com.meltezo.widget.toast.CToast;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFeedFragment extends BaseFragment<BaseFeedContract.Presenter> implements BaseFeedContract.View, IFeedView {

    public static final String BUNDLE_CHANNEL = "bundle_channel";

    protected CRecyclerView mRecyclerView;
    FeedAdapter mAdapter;

    /**
     * Raw screen coordinates of the last tap: x,y of ACTION_DOWN at indexes 0 and 1, x,y of
     * ACTION_UP at 2 and 3. Each entry stays "-999" until the first touch records it.
     */
    protected String[] mScreenPoints = new String[]{"-999", "-999", "-999", "-999"};
    /**
     * Same layout as mScreenPoints, but the coordinates come from getX/getY, so they are relative
     * to the touched item view.
     */
    protected String[] mViewPointer = new String[]{"-999", "-999", "-999", "-999"};

    /**
     * Placeholder image used as the adapter's empty view. It is created once and reused.
     */
    private ImageView mFootImageView;
    /**
     * Keeps at most one download dialog; showDownloadTipDialog dismisses the old one before it
     * creates another.
     */
    private DownloadTipDialog mDownloadTipDialog;

    LinearLayoutManager mLayoutManager;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_list, container, false);
    }

    @Nullable
    @Override
    protected BaseFeedContract.Presenter createPresenter() {
        return new FeedPresenter();
    }

    @Override
    public void handlerIntent(Bundle bundle) {
        // Paired with unregister in onDestroy.
        EventBusManager.getInstance().register(this);
        getPresenter().handlerIntent(bundle);
    }

    @Override
    public void initListener(View view) {
        mAdapter.setOnItemTouchListener(new BaseAdapter.OnItemTouchListener() {
            @Override
            public void onItemTouch(BaseAdapter adapter, View view, int position, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mScreenPoints[0] = StringUtil.parseString((int) motionEvent.getRawX());
                        mScreenPoints[1] = StringUtil.parseString((int) motionEvent.getRawY());
                        mViewPointer[0] = StringUtil.parseString((int) motionEvent.getX());
                        mViewPointer[1] = StringUtil.parseString((int) motionEvent.getY());
                        break;
                    // The end point is stored before goLanding runs, so the presenter can read
                    // both the down and the up coordinates.
                    case MotionEvent.ACTION_UP:
                        mScreenPoints[2] = StringUtil.parseString((int) motionEvent.getRawX());
                        mScreenPoints[3] = StringUtil.parseString((int) motionEvent.getRawY());
                        mViewPointer[2] = StringUtil.parseString((int) motionEvent.getX());
                        mViewPointer[3] = StringUtil.parseString((int) motionEvent.getY());
                        // Skips positions outside the data. For example, with 5 items position 5
                        // is ignored.
                        if (ObjUtils.isNotEmpty(adapter.getData()) && ObjUtils.size(adapter.getData()) > position) {
                            getPresenter().goLanding(view, position, adapter.getData().get(position));
                        }
                        break;
                }
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The subclass hook runs before the presenter reloads; true marks the reload as a
                // pull-to-refresh.
                onRefreshData();
                getPresenter().refreshData(true);
                CommonSHit.appNewsObtain("推荐", "下拉");
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().loadMoreData();
                CommonSHit.appNewsObtain("推荐", "上拉");
            }
        });

        // Only FeedNewsItem rows get show/hide notices; onAdapterViewHide still fires for every
        // hidden position, whatever its type.
        mAdapter.setOnViewAttachListener(new FeedAdapter.OnViewAttachListener() {

            @Override
            public void onViewShow(int position) {
                Object obj = mAdapter.getItem(position);
                if (obj instanceof FeedNewsItem) {
                    FeedNewsItem item = (FeedNewsItem) obj;
                    item.onViewShow();
                }
            }

            @Override
            public void onViewHide(int position) {
                Object obj = mAdapter.getItem(position);
                if (obj instanceof FeedNewsItem) {
                    FeedNewsItem item = (FeedNewsItem) obj;
                    item.onViewHide();
                }
                onAdapterViewHide(position);
            }
        });
    }

    /**
     * No-op hook that subclasses can override to react to a row leaving the screen.
     */
    public void onAdapterViewHide(int position) {

    }

    /**
     * No-op hook, called on pull-down before the presenter reloads.
     */
    protected void onRefreshData() {

    }

    @Override
    public void initUI(View view) {
        mRecyclerView = $(R.id.recycler_view);
        mRecyclerView.setLoadMoreTxt("更多资讯加载中...");
        mAdapter = new FeedAdapter(new MultiNewsFactory());
        // Must follow the adapter's creation because it installs the adapter's empty view.
        initLoadingFooter();
        mLayoutManager = new MeltezoLinearLayoutManager(getActivity(), this.getClass().getName());
        mRecyclerView.setAdapter(mAdapter, mLayoutManager);
        // Starts with loading at the end only; showFeedList switches to BOTH once a fresh page
        // arrives.
        mRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_END);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), 1);
        mRecyclerView.addItemDecoration(decoration);
    }

    /**
     * Puts the placeholder back as the empty view, replacing any no-network view that showNoView
     * set.
     */
    public void initLoadingFooter() {
        if (mFootImageView == null) {
            mFootImageView = new ImageView(getActivity());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            mFootImageView.setLayoutParams(params);
            mFootImageView.setBackgroundResource(R.drawable.bg_feed_default);
        }
        mAdapter.setEmptyView(mFootImageView);
    }

    @Override
    public void showFeedList(List<FeedItem> feedItems, boolean isLoadMore) {
        // Runs first on every result, even an empty one, so the refresh indicator and progress
        // dialog never stay up.
        mRecyclerView.onRefreshCompleted();
        hideProgressDialog();
        if (ObjUtils.isEmpty(feedItems)) {
            // The no-data view appears only when the list is also empty; an empty load-more page
            // leaves the existing rows alone.
            if (ObjUtils.size(mAdapter.getData()) <= 0) showNoDataView();
            return;
        }
        if (isLoadMore) {
            mAdapter.addData(feedItems);
        } else {
            // A fresh page enables pulling both ways, replaces the data, scrolls to the top and
            // drops the footer views.
            mRecyclerView.setMode(CRecyclerView.Mode.BOTH);
            mAdapter.setNewData(feedItems);
            revertPage();
            mRecyclerView.removeAllFootView();
        }
    }

    @Override
    public boolean isOnGestureBack(MotionEvent event) {
        return false;
    }

    @Override
    public void updateContent() {
        // Reloads without marking it as a pull-to-refresh.
        getPresenter().refreshData(false);
    }

    @Override
    public void revertPage() {
        if (mRecyclerView != null) {
            mRecyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void refreshFeed(boolean isPullToRefresh) {
        showProgressDialog();
        // Empties the list under the progress dialog. The reload is requested only once the
        // recycler exists.
        if (mAdapter != null) mAdapter.setNewData(null);
        if (mRecyclerView != null) {
            revertPage();
            getPresenter().refreshData(isPullToRefresh);
        }
    }

    @Override
    public void refreshFeed(FeedItem item) {
        // Replaces one row in place, and only if the row now at item.getPos() has the same UUID.
        // For example, an update for position 3 carrying UUID A is dropped when the list has since
        // been replaced and position 3 holds UUID B. The progress dialog is hidden in both cases.
        if (ObjUtils.isEmpty(item) || item.getPos() < 0) return;
        if (ObjUtils.size(mAdapter.getData()) > item.getPos()) {
            Object obj = mAdapter.getItem(item.getPos());
            if (obj instanceof FeedItem && ((FeedItem) obj).getUUID().equals(item.getUUID())) {
                mAdapter.setData(item.getPos(), item);
            }
        }
        hideProgressDialog();
    }

    @Override
    public ChannelBean getChannel() {
        return getPresenter().getChannel();
    }

    /**
     * The video-related view methods return neutral values here: no progress, no render, no player
     * view and position 0.
     */
    @Override
    public long getVideoProgress() {
        return 0;
    }

    @Override
    public void renderVideoEndAd(Object adBean) {

    }

    @Override
    public StandardVideoView getVideoView() {
        return null;
    }

    @Override
    public int getPlayPosition() {
        return 0;
    }

    @Override
    public void showNoWifiView() {
        // The monitor code tells the cases apart: 0 for no network, 2 for an unknown error, 1 for
        // no data.
        CommonSHit.appTaskMonitor(0);
        CToast.error(R.string.no_net);
        showNoView();
    }

    @Override
    public void showUnknownErrorView(String err) {
        CommonSHit.appTaskMonitor(2);
        CToast.error(R.string.no_net);
        showNoView();
    }

    public void showNoDataView() {
        CommonSHit.appTaskMonitor(1);
        CToast.error("未获取到数据");
        showNoView();
    }

    //展示无数据界面
    private void showNoView() {
        mRecyclerView.onRefreshCompleted();
        hideProgressDialog();
        // Inflated with the recycler as parent for layout params but not attached; the adapter
        // shows it as its empty view.
        View view = getLayoutInflater().inflate(R.layout.view_feed_no_net, mRecyclerView.getRecyclerView(), false);
        // Pulling is disabled because no list is left to refresh or extend.
        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
        mAdapter.setEmptyView(view);
        mAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap asks for a full page refresh, which FeedFragment handles with
                // refreshPageAll.
                EventBusManager.getInstance().postEvent(new MeltezoEvent("feed/FeedPageFragment/feed_page_update_all"));
            }
        });
    }

    @Override
    public void showDownloadTipDialog(long size, String name, DownloadTipDialog.ButtonClickListener listener) {
        if (mDownloadTipDialog != null) {
            mDownloadTipDialog.dismiss();
            mDownloadTipDialog = null;
        }
        // The dialog is built on AppManager's current activity, not on this fragment's activity.
        mDownloadTipDialog = new DownloadTipDialog(AppManager.getInstance().currentActivity(), name, size);
        mDownloadTipDialog.setButtonClickListener(listener);
        mDownloadTipDialog.show();
    }

    /**
     * Switches the pull-from-start part of the mode on or off and leaves the end part unchanged.
     * Whenever an empty view is present the mode is DISABLED. true: DISABLED becomes
     * PULL_FROM_START, any other mode becomes BOTH. false: BOTH becomes PULL_FROM_END, any other
     * mode becomes DISABLED. For example, PULL_FROM_END goes to BOTH and then back to
     * PULL_FROM_END.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRecyclerView != null) {
            if (mAdapter.getEmptyViewCount() > 0) {
                mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
            } else {
                if (refreshing) {
                    mRecyclerView.setMode(mRecyclerView.getMode() == CRecyclerView.Mode.DISABLED ? CRecyclerView.Mode.PULL_FROM_START : CRecyclerView.Mode.BOTH);
                } else {
                    mRecyclerView.setMode(mRecyclerView.getMode() == CRecyclerView.Mode.BOTH ? CRecyclerView.Mode.PULL_FROM_END : CRecyclerView.Mode.DISABLED);
                }
            }
        }
    }

    @Override
    public String[] getScreenPoints() {
        // Returns the live array, so callers see later touches without calling again.
        return mScreenPoints;
    }

    @Override
    public String[] getViewPointer() {
        return mViewPointer;
    }


    /***************EventBus/EventBus****************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent event) {
        // Events are ignored while the fragment is finishing or when the event is empty.
        if (isFinishing() || ObjUtils.isEmpty(event)) {
            return;
        }
        switch (event.getTag()) {
            case "feed/FeedPageFragment/feed_page_update_font":
                //刷新界面
                mAdapter.notifyDataSetChanged();
                break;
            case "feed/FeedFragment/ad_gdt_template_click_event":
                //监听广点通新广告点击
                GdtTemplateAdItem clickAdBean = null;
                if (event.getData() instanceof GdtTemplateAdItem) {
                    clickAdBean = (GdtTemplateAdItem) event.getData();
                }
                if (!ObjUtils.isEmpty(clickAdBean)) {
                    // Ads clicked outside the list open their landing page with no view and
                    // position -1.
                    getPresenter().goLanding(null, -1, clickAdBean);
                }
                break;
            case "feed/FeedFragment/ad_gdt_template_close_event":
                //监听广点通新广告关闭广告
                GdtTemplateAdItem closeAdBean = null;
                if (event.getData() instanceof GdtTemplateAdItem) {
                    closeAdBean = (GdtTemplateAdItem) event.getData();
                }
                if (!ObjUtils.isEmpty(closeAdBean)) {
                    // Redraws the closed ad's row at the position stored on the ad.
                    mAdapter.notifyItemChanged(closeAdBean.getPos());
                }
                break;
            case "feed/FeedPageFragment/ad_pos_update":
                //监听广告位更新
                FeedItem feedItem = null;
                if (ObjUtils.isNotEmpty(event.getData())) {
                    feedItem = (FeedItem) event.getData();
                }
                // Applies only when the item's channel category matches this fragment's channel,
                // so fragments for other channels ignore the update.
                if (ObjUtils.isNotEmpty(feedItem) && getChannel().getCategory().equals(feedItem.getChannel().getCategory())) {
                    refreshFeed(feedItem);
                }
                break;
            case "feed/FeedFragment/ad_tt_click_event":
                TTAdItem ttAdBean = null;
                if (event.getData() instanceof TTAdItem) {
                    ttAdBean = (TTAdItem) event.getData();
                }
                if (ObjUtils.isNotEmpty(ttAdBean)) {
                    getPresenter().goLanding(null, -1, ttAdBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery, then destroys the template ad entities held in the list and
        // dismisses any open download dialog.
        EventBusManager.getInstance().unregister(this);
        //销毁广告
        if (mAdapter != null && ObjUtils.size(mAdapter.getData()) > 0) {
            for (Object adData : mAdapter.getData()) {
                if (adData instanceof GdtTemplateAdItem && ((GdtTemplateAdItem) adData).getAdEntity() != null) {
                    ((GdtTemplateAdItem) adData).getAdEntity().destroy();
                }
            }
        }
        if (mDownloadTipDialog != null) {
            mDownloadTipDialog.dismiss();
            mDownloadTipDialog = null;
        }
    }

    @Override
    public List<FeedItem> getData() {
        // Null when the adapter has not been created yet.
        return mAdapter != null ? mAdapter.getData() : null;
    }
}
