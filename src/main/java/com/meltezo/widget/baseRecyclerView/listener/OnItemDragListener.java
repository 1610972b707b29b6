/*
 * Callbacks for dragging a list item: drag start at a position, each move from one holder and
 * position to another, and drag end.
 */
package com.meltezo.widget.baseRecyclerView.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

}
