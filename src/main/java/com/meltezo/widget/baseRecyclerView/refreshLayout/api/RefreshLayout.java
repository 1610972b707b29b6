package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载的布局
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /**
     * 内容滚动到底部时自动加载更多
     */
    void setEnableAutoLoadMore(boolean enabled);

    /**
     * 没有更多数据时不再加载, 尾部显示提示; 传false恢复
     */
    void setNoMoreData(boolean noMoreData);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * 显示头部并回调OnRefreshListener
     */
    void autoRefresh();

    /**
     * 显示尾部并回调OnLoadMoreListener
     */
    void autoLoadMore();

    void finishRefresh();

    void finishLoadMore();
}
