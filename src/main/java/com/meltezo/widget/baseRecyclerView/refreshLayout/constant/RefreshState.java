package com.meltezo.widget.baseRecyclerView.refreshLayout.constant;

/**
 * 刷新布局的状态, 通过RefreshInternal.onStateChanged通知头部和尾部
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
