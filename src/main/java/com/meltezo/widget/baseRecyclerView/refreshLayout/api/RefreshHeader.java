/*
 * Marker type for refresh headers. It adds nothing to RefreshInternal, and its annotation limits
 * use to the library and to subclasses.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import android.support.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
public interface RefreshHeader extends RefreshInternal {
}
