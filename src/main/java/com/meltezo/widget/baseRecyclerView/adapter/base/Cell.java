/*
 * Contract for one kind of list row: its layout resource, view setup on a CommonViewHolder,
 * binding of an item at a position, its item type and resource cleanup. Creator hands cells to
 * CommonListAdapter.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import android.support.annotation.LayoutRes;

import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;

public interface Cell<T> {

    @LayoutRes
    int getLayoutResId();

    void setViews(CommonViewHolder helper);

    void handleData(BaseViewHolder helper, T item, int position);

    int getItemType();

    void releaseResource();

    interface Creator{
        Cell getCell();
    }
}
