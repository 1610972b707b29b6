/*
 * Wraps StaggeredGridLayoutManager so that exceptions thrown during layout, horizontal scrolling
 * and prefetch collection are caught and reported through CLog instead of escaping to
 * RecyclerView. Each report carries the mTag given at construction and the app version name, which
 * ties a failure to the list that hit it. Predictive item animations are switched off.
 */
package com.meltezo.widget.baseRecyclerView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.log.CLog;

/**
 * 瀑布流
 */

public class MeltezoStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Label supplied by the creator; it is the tag argument of every CLog.reportError call and is
     * also embedded in the log text.
     */
    private String mTag;

    public MeltezoStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,String mTag) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mTag = mTag;
    }

    public MeltezoStaggeredGridLayoutManager(int spanCount, int orientation,String mTag) {
        super(spanCount, orientation);
        this.mTag = mTag;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false tells RecyclerView not to run predictive item animations, so it skips
        // the extra pre-layout pass they need.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // IndexOutOfBoundsException is caught first so its report gets a fixed prefix; other
        // exceptions are reported with their message. A caught exception ends the pass in whatever
        // state the superclass reached.
        try{
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){
            String log = "IndexOutOfBoundsException_"+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log, "Recycler_bug");
        }catch (Exception e){
            String log = e.getMessage()+"_"+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log, "Recycler_bug");
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If the superclass throws, result stays 0, so the caller is told no scroll distance was
        // consumed.
        int result = 0;
        try{
            result = super.scrollHorizontallyBy(dx, recycler, state);
        }catch (IndexOutOfBoundsException e){
            String log = "scrollVerticallyBy_IndexOutOfBoundsException_"+e.getMessage()+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log, "Recycler_bug");
        }catch (Exception e){
            String log = "scrollVerticallyBy_"+e.getMessage()+"_"+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log, "Recycler_bug");
        }
        return result;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // A prefetch failure is only reported. Unlike the layout and scroll paths, this
        // reportError call passes no fourth category argument.
        try{
            super.collectAdjacentPrefetchPositions(dx,dy,state,layoutPrefetchRegistry);
        }catch (Exception e){
            String log = "collectAdjacentPrefetchPositions_"+e.getMessage()+"_"+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log);
        }
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try{
            super.collectInitialPrefetchPositions(adapterItemCount,layoutPrefetchRegistry);
        }catch (Exception e){
            String log = "collectInitialPrefetchPositions_"+e.getMessage()+"_"+mTag+"_"+ ApplicationConfig.getVersionName();
            CLog.reportError(e, mTag,log);
        }

    }
}
