package com.meltezo.widget.baseRecyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格线: 每个格子四周画dividerWidth宽的线。第一行上方、第一列左侧留出线宽,
 * 其余的线画在格子自己的右边和下边内, 所以整个网格只比格子多出一条线宽。
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final int mDividerWidth;
    private final Paint mPaint = new Paint();

    public GridDivider(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint.setColor(color);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        outRect.set(position % spanCount == 0 ? mDividerWidth : 0, position >= 0 && position < spanCount ? mDividerWidth : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (position % spanCount == 0) {
                c.drawRect(left - mDividerWidth, top, left, bottom, mPaint);
            }
            if (position >= 0 && position < spanCount) {
                c.drawRect(left - mDividerWidth, top - mDividerWidth, right, top, mPaint);
            }
            c.drawRect(right - mDividerWidth, top, right, bottom, mPaint);
            c.drawRect(left, bottom - mDividerWidth, right, bottom, mPaint);
        }
    }
}
