/*
 * Callback for a RefreshLayout's second level; it receives the layout and returns a boolean.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.support.annotation.NonNull;

public interface OnTwoLevelListener {

    boolean onTwoLevel(@NonNull RefreshLayout refreshLayout);

}
