package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

/**
 * 上拉加载的尾部
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * 显示或取消"没有更多数据"
     */
    void setNoMoreData(boolean noMoreData);
}
