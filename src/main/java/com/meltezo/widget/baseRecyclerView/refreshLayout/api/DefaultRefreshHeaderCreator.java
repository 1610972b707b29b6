/*
 * Creates the header a RefreshLayout uses; it must return a non-null header for the given context
 * and layout.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
