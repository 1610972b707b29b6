package com.meltezo.widget.baseRecyclerView.refreshLayout.listener;

import android.support.annotation.NonNull;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;

/**
 * 上拉加载回调, 处理完后调用refreshLayout.finishLoadMore()
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
