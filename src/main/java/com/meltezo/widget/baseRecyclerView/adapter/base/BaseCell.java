/*
 * Gives Cell defaults: the item type is DEFAULT_VIEW_TYPE and releaseResource does nothing, so
 * subclasses override only what they need.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import com.meltezo.widget.baseRecyclerView.adapter.MultiItemAdapter;

public abstract class BaseCell<T> implements Cell<T> {

    @Override
    public int getItemType() {
        return MultiItemAdapter.DEFAULT_VIEW_TYPE;
    }

    @Override
    public void releaseResource() {

    }
}
