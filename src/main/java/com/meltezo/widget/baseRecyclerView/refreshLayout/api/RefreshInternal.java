package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.support.annotation.NonNull;

import com.meltezo.widget.baseRecyclerView.refreshLayout.constant.RefreshState;

/**
 * 头部和尾部共有的部分: 刷新布局的状态变化时被调用, 据此更新显示
 */
public interface RefreshInternal {

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState newState);
}
