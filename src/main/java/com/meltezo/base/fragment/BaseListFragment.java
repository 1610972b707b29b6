/*
 * Paged list fragment built on BaseFragment. It inflates a layout holding a CRecyclerView and
 * installs the adapter from createAdapter, by default a CommonListAdapter over getCreator, with a
 * linear layout manager. Pull-to-refresh resets paging and calls updateContent. Load-more calls
 * updateContent unless items exist and the last result said there was no more. The subclass
 * getContent fetches using start or page, then feeds handlerContent, which runs setAdapter and
 * then updateListViewStatus.
 */
package com.meltezo.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.R;
import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CommonListAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.Cell;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseListFragment<T, P extends BasePresenter> extends BaseFragment<P> {
    protected CRecyclerView mRecyclerView;

    protected int start = 0;//列表分页从0开始
    protected int page = 1;//列表分页从1开始
    /**
     * Subclasses set this from the size of the last result; load-more reads it to decide whether
     * to fetch again.
     */
    protected boolean isNeedLoadMore = true;

    private BaseAdapter mAdapter;


    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_base_list, container, false);
    }

    @Override
    public void initUI(View view) {
        // The layout from inflateView must contain R.id.recycler_view, or the later calls on
        // mRecyclerView fail.
        mRecyclerView = $(R.id.recycler_view);
        mAdapter = createAdapter();
        // Resets paging and puts the list in BOTH mode before the adapter is attached.
        resetListView();
        mRecyclerView.setAdapter(mAdapter, getLayoutManager());
    }

    @Override
    public void initListener(View view) {
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging goes back to the first page before the fetch; onRefreshing is a hook that
                // runs after the request has been issued.
                start = 0;
                page = 1;
                resetListView();
                updateContent();
                onRefreshing();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Fetch when nothing is loaded yet (start 0) or the last page had data. Example:
                // start 20 with isNeedLoadMore false takes the else branch, which stops the
                // spinner and narrows the mode.
                if (start <= 0 || isNeedLoadMore) {
                    updateContent();
                    loadMore();
                } else {
                    //无更多数据
                    mRecyclerView.onRefreshCompleted();
                    // BOTH narrows to PULL_FROM_START; any other mode becomes DISABLED.
                    if (mRecyclerView.getMode() == CRecyclerView.Mode.BOTH) {
                        mRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
                    } else {
                        mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
                    }
                }
            }
        });
    }

    public void resetListView() {
        start = 0;
        page = 1;
        isNeedLoadMore = true;
        if (mRecyclerView != null) {
            mRecyclerView.setMode(CRecyclerView.Mode.BOTH);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new MeltezoLinearLayoutManager(getActivity(), getClass().getName());
    }

    protected BaseAdapter createAdapter() {
        return new CommonListAdapter<>(getCreator());
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }


    public abstract void getContent();


    public abstract void setAdapter(List<T> data);


    @NonNull
    public abstract Cell.Creator getCreator();

    @Override
    public void updateContent() {
        // Skips the fetch when the activity is gone or finishing.
        if (!isFinishing()) {
            //具体的查询动作由子类自行实现
            getContent();
        }
    }

    /**
     * 刷新
     */
    public void onRefreshing() {
    }

    /**
     * 加载动作
     */
    public void loadMore() {
    }

    /**
     * 重载此方法,获取数据,执行{@link #setAdapter(List)}和{@link #updateListViewStatus()}方法
     * 例: public void handlerContent(List<User> data) {
     * setAdapter(data);
     * updateListViewStatus();
     * }
     *
     * @param data
     */
    public void handlerContent(List<T> data) {
        // setAdapter runs first so that it can update start before updateListViewStatus reads it.
        setAdapter(data);
        updateListViewStatus();
    }

    /**
     * 个数够了,解禁下拉刷新(非RecyclerView.Mode.BOTH模式)
     * 如果模式是BOTH要设置为PULL_FROM_START,因为需要在底部显示没数量
     * 隐藏刷新和关闭Loading动画
     */
    protected void updateListViewStatus() {
        hideProgressDialog();
        if (mRecyclerView != null) {
            mRecyclerView.onRefreshCompleted();
            // With CommonListFragment's setAdapter, start equals the adapter's item count, so this
            // runs only when the list is empty. Example: an empty first page leaves start 0 and
            // the mode is narrowed, while 10 items make start 10 and leave the mode unchanged.
            if (start == 0) {
                if (mRecyclerView.getMode() == CRecyclerView.Mode.BOTH) {
                    mRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
                } else {
                    mRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
                }
            }
        }
    }
}
