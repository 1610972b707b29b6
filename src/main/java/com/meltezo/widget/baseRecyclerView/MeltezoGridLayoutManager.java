/*
 * Extends GridLayoutManager with a switch that blocks vertical scrolling, and turns off predictive
 * item animations. Layout, horizontal scrolling and both prefetch hooks run the parent code inside
 * try/catch. Any exception is reported through CLog.reportError with mTag and the app version name
 * instead of reaching RecyclerView. Layout and scroll reports pass the extra "Recycler_bug"
 * argument; prefetch reports do not.
 */
package com.meltezo.widget.baseRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.log.CLog;

public class MeltezoGridLayoutManager extends GridLayoutManager {

    /**
     * Label put into every error report; each constructor takes it as its last argument.
     */
    private String mTag;

    /**
     * Read on every canScrollVertically call; the flag starts as true.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * Both this flag and the parent must allow vertical scrolling, so a horizontal grid still
     * refuses it when the flag is true.
     */
    @Override
    public boolean canScrollVertically() {
        //默认循序垂直滚动
        return isScrollEnabled && super.canScrollVertically();
    }

    // 是否允许滚动
    private boolean isScrollEnabled = true;

    /**
     * Returning false tells RecyclerView not to run predictive item animations, so no pre-layout
     * pass is made for them.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public MeltezoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, String tag) {
        super(context, spanCount, orientation, reverseLayout);
        mTag = tag;
    }

    public MeltezoGridLayoutManager(Context context, int spanCount, String tag) {
        super(context, spanCount);
        mTag = tag;
    }

    public MeltezoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, String tag) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTag = tag;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // IndexOutOfBoundsException gets a fixed message without e.getMessage(); other
            // exceptions put their message first. For tag "feed", the first form is
            // "IndexOutOfBoundsException_feed_" followed by the version name.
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
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // result stays 0 when the parent throws, so RecyclerView sees the scroll as consuming no
        // distance.
        int result = 0;
        try {
            result = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            String errorMsg = "scrollHorizontallyBy_IndexOutOfBoundsException_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        } catch (Exception e) {
            String errorMsg = "scrollHorizontallyBy_" + e.getMessage() + "_" + mTag + "_" + ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag, errorMsg, "Recycler_bug");
        }
        return result;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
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
}
