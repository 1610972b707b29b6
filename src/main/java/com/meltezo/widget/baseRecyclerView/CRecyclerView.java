/*
 * Wraps a RecyclerView inside a pull-to-refresh layout inflated from one layout resource. It
 * exposes adapter setup, header and footer views, refresh and load-more control, and a Mode that
 * switches which pull directions the refresh layout allows. Header and footer views are only
 * stored until setAdapter hands them to the adapter, so they must be added before that call.
 * Methods that use mBaseAdapter directly expect setAdapter to have run first. Callers react to the
 * refresh and load-more listeners and end the work with onRefreshCompleted.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meltezo.widget.R;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.SmartRefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.footer.MeltezoRefreshFooter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.header.MeltezoRefreshHeader;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

/**
 * 通用的recyclerView 集成了FootView HeadView 和上拉加载下拉刷新
 */

public class CRecyclerView extends FrameLayout {

    private SmartRefreshLayout mRefreshLayout;
    private MeltezoRefreshHeader mRefreshLayoutHeader;
    private MeltezoRefreshFooter mRefreshLayoutFooter;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private View.OnClickListener mEmptyListener;

    private BaseAdapter mBaseAdapter;
    /**
     * Header and footer views wait in these fields until setAdapter passes them to the adapter.
     */
    private View mFooterView;
    private View mHeadView;
    /**
     * 刷新模式
     */
    private Mode mMode = Mode.DISABLED;

    /**
     * Last layout manager passed to setAdapter.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The int values act as bit flags: start is 0x01, end is 0x02, and BOTH is 0x03, the two
     * combined.
     */
    public enum Mode {
        /**
         * 禁止刷新
         */
        DISABLED(0x00),
        /**
         * 只支持顶拉刷新
         */
        PULL_FROM_START(0x01),

        /**
         * 只支持底部拉刷新
         */
        PULL_FROM_END(0x02),

        /**
         * 顶部和底部都支持刷新
         */
        BOTH(0x03);

        private int mIntValue;

        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * 映射到这几个枚举类型
         */
        static Mode mapIntToValue(int modeInt) {
            // Linear search over all constants. An int matching none of them, such as 0x05, falls
            // through to getDefault, which returns PULL_FROM_START, not DISABLED.
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        /**
         * True only for the modes that include pulling from the top: PULL_FROM_START and BOTH.
         */
        public boolean showHeaderLoadingLayout() {
            if (this == PULL_FROM_START || this == BOTH) {
                return true;
            } else {
                return false;
            }
        }

        public boolean showFooterLoadingLayout() {
            if (this == PULL_FROM_END || this == BOTH) {
                return true;
            } else {
                return false;
            }
        }

        int getIntValue() {
            return mIntValue;
        }
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public CRecyclerView(Context context) {
        super(context);
        setUpView();
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public CRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    /**
     * Called by every constructor. It inflates the layout as a child of this FrameLayout, then
     * looks up the refresh layout, header, footer and recycler view by id.
     */
    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.recycler_pull_to_refresh, this, true);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayoutHeader = (MeltezoRefreshHeader) findViewById(R.id.refreshLayout_header);
        mRefreshLayoutFooter = (MeltezoRefreshFooter) findViewById(R.id.refreshLayout_footer);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);


    }

    //获取已滚动的距离
    public int getScrolledDistance() {
        // -1 means no layout manager is set; 0 means no view was found for the first visible
        // position.
        int result = -1;
        if (mRecyclerView.getLayoutManager() == null) {
            return result;
        }
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // manager throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(firstVisibleItem);

        result = 0;
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            // Assumes every earlier item has the first visible item's height. For position 3,
            // height 100 and top -40, the result is 3*100 - (-40) = 340.
            result = (firstVisibleItem) * itemHeight - firstVisiableChildView.getTop();
        }
        return result;

    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // A null decoration is ignored rather than passed on.
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     * @param mLayoutManager
     */
    public void setAdapter(BaseAdapter adapter, RecyclerView.LayoutManager mLayoutManager) {

        this.mBaseAdapter = adapter;
        this.mLayoutManager = mLayoutManager;

        mRecyclerView.setLayoutManager(mLayoutManager);

        if (this.mBaseAdapter == null) {
            this.mBaseAdapter = adapter;
        }

        // Only views stored by addHeadView or addFooterView before this call reach the adapter;
        // later calls just replace the stored field.
        if (mHeadView != null) {
            mBaseAdapter.setHeaderView(mHeadView);
        }
        if (mFooterView != null) {
            mBaseAdapter.setFooterView(mFooterView);
        }
        mBaseAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    /**
     * 添加头部view
     */
    public void addHeadView(@NonNull View headView) {
        // Only stores the view; it is applied on the next setAdapter call.
        mHeadView = headView;
    }

    /**
     * 添加尾部view
     */
    public void addFooterView(@NonNull View headView) {
        mFooterView = headView;
    }

    /**
     * 移除所有footerView
     */
    public void removeAllFootView() {
        // Dereferences mBaseAdapter without a check, so setAdapter must come first.
        mBaseAdapter.removeAllFooterView();
    }

    public View getHeadLayout() {
        // Returns null before any adapter is set.
        return mBaseAdapter != null ? mBaseAdapter.getHeaderLayout() : null;
    }

    /**
     * 加载完成之后 调用
     */
    public void onRefreshCompleted() {

        // Ends both load-more and refresh, whichever was running. It then hides the adapter's
        // empty layout, which needs setAdapter to have run, and re-enables this view.
        mRefreshLayout.finishLoadMore();

        mRefreshLayout.finishRefresh();

        mBaseAdapter.hideEmptyLayout();

        setEnabled(true);
    }

    public void setRefreshing(boolean isRefresh) {
        // true starts a refresh programmatically through autoRefresh; false ends a running one.
        if (isRefresh) {
            mRefreshLayout.autoRefresh();
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    public void setLoadMore(boolean isLoadMore) {
        if (isLoadMore) {
            mRefreshLayout.autoLoadMore();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setOnLoadMoreListener(final OnLoadMoreListener onLoadMoreListener) {
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
    }


    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        // Switching on a null mode throws NullPointerException. DISABLED reaches the default
        // branch, which turns both refresh and load-more off.
        switch (mode) {
            case BOTH:
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(true);
                break;
            case PULL_FROM_END:
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(true);
                break;
            case PULL_FROM_START:
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(false);
                break;
            default:
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
                break;
        }
        // getMode reports the last value set here. Before any setMode call it reports DISABLED,
        // and this class has not changed the refresh layout's enable flags.
        this.mMode = mode;
    }

    public void setLoadMoreTxt(String txt){
        mRefreshLayoutFooter.setRefreshLoadingTxt(txt);
    }
}
