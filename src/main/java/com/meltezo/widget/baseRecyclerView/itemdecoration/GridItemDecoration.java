package com.meltezo.widget.baseRecyclerView.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间隔: 列与列、行与行之间留size的间隔并涂上颜色, showLastDivider时最后一行下面也留
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;
    private final boolean mShowLastDivider;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    private GridItemDecoration(Builder builder) {
        mSize = builder.mSize;
        mShowLastDivider = builder.mShowLastDivider;
        mPaint.setColor(builder.mColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean lastRow = position == itemCount - 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spanCount = manager.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            lastRow = lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        // 每行的间隔平分给各列, 各列宽度相同
        int left = spanIndex * mSize / spanCount;
        int right = mSize - (spanIndex + spanSize) * mSize / spanCount;
        outRect.set(left, 0, right, lastRow && !mShowLastDivider ? 0 : mSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            manager.getDecoratedBoundsWithMargins(child, mBounds);
            c.drawRect(child.getRight(), mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(mBounds.left, mBounds.top, child.getLeft(), mBounds.bottom, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), mBounds.bottom, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mColor;
        private int mSize;
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(@ColorRes int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        /**
         * 间隔大小, 单位px
         */
        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder showLastDivider(boolean showLastDivider) {
            mShowLastDivider = showLastDivider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
