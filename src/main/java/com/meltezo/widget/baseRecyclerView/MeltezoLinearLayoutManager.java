/*
 * A LinearLayoutManager variant that disables predictive item animations. Layout, vertical
 * scrolling and both prefetch hooks run the parent code inside try/catch, and exceptions are
 * reported via CLog.reportError with mTag and the app version name rather than being thrown. It
 * also exposes the adapter positions of its first and last attached children.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.log.CLog;

public class MeltezoLinearLayoutManager extends LinearLayoutManager {

    /**
     * Only the (Context, String) constructor sets this field. With the other constructors it stays
     * null, and string concatenation puts "null" in the reports.
     */
    private String mTag;

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // No predictive item animations, so RecyclerView skips their pre-layout pass.
        return false;
    }

    public MeltezoLinearLayoutManager(Context context, String tag) {
        super(context);
        mTag = tag;
    }

    public MeltezoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MeltezoLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // IndexOutOfBoundsException is reported with a fixed prefix; any other exception uses its
        // own message as the prefix.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            String errorMsg = "IndexOutOfBoundsException_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        } catch (Exception e) {
            String errorMsg = e.getMessage() + "_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // result stays 0 when the parent throws, so the scroll consumes no distance.
        int result = 0;
        try {
            result = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            String errorMsg = "scrollVerticallyBy_IndexOutOfBoundsException_" + e.getMessage() + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        } catch (Exception e) {
            String errorMsg = "scrollVerticallyBy_" + e.getMessage() + "_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        }
        return result;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Prefetch failures are reported without the "Recycler_bug" argument that layout and
        // scroll reports pass.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            String errorMsg = "collectAdjacentPrefetchPositions_" + e.getMessage() + "_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg);
        }
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
        } catch (Exception e) {
            String errorMsg = "collectInitialPrefetchPositions_" + e.getMessage() + "_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg);
        }
    }


    /**
     * 当前可视区域内第一条数据索引
     */
    public int getFirstVisiblePosition() {
        // Uses the child at index 0, the first view attached to the layout, which may be only
        // partly on screen. With no children it returns 0, the same value a real first item at
        // position 0 gives.
        int firstVisibleItemPosition = 0;
        if (getChildCount() != 0) {
            firstVisibleItemPosition = getPosition(getChildAt(0));
        }
        return firstVisibleItemPosition;
    }

    /**
     * 当前可视区域内最后一条数据索引
     */
    public int getLastVisiblePosition() {
        // Uses the last attached child. An empty layout returns 0, so a caller cannot tell an
        // empty list from one whose last attached item is at position 0.
        int lastVisibleItemPosition = 0;
        int childCount = getChildCount();
        if (childCount != 0) {
            lastVisibleItemPosition = getPosition(getChildAt(childCount - 1));
        }
        return lastVisibleItemPosition;
    }
}
