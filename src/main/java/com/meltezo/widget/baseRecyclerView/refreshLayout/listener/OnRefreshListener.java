package com.meltezo.widget.baseRecyclerView.refreshLayout.listener;

import android.support.annotation.NonNull;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;

/**
 * 下拉刷新回调, 处理完后调用refreshLayout.finishRefresh()
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
