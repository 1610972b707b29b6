/*
 * Creates the footer a RefreshLayout uses; it must return a non-null footer for the given context
 * and layout.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshFooterCreator {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
