/*
 * Decides, for a given content view, whether a refresh or a load-more may start.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
