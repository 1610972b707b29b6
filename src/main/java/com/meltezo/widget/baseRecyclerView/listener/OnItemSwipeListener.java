/*
 * Callbacks for swiping a list item. They report the swipe start, the view being cleared, a
 * completed swipe, and each drawn frame of movement with its canvas, x and y offsets and an active
 * flag.
 */
package com.meltezo.widget.baseRecyclerView.listener;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public interface OnItemSwipeListener {


    void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos);


    void clearView(final RecyclerView.ViewHolder viewHolder, int pos);


    void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos);


    void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);
}
