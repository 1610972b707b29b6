/*
 * Two-image tab header that switches between favorites and history. A tap on the unselected side
 * redraws both images and backgrounds and reports the new tab to the listener. setStatus redraws
 * without notifying, for setting the tab from code. mCurrentTab records the shown side and
 * defaults to TAB_FAVORITE, which is the int default of 0.
 */
package com.meltezo.chbrowser.function.history.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltezo.chbrowser.function.R;

/**
 * Description : 收藏、历史记录头部的TAB
 */
public class FavoriteAndHistoryTab extends LinearLayout implements View.OnClickListener {

    private ImageView mTabLeft;
    private ImageView mTabRight;
    /**
     * Starts at 0, equal to TAB_FAVORITE, so before setStatus is called a tap on the left image
     * does nothing, even though no focus images have been set.
     */
    private int mCurrentTab;

    public FavoriteAndHistoryTab(Context context) {
        super(context);
        init(context);
    }

    public FavoriteAndHistoryTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FavoriteAndHistoryTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this layout itself, so the two images are found as its children.
        inflate(context, R.layout.view_favorite_history_tab, this);
        mTabLeft = (ImageView) findViewById(R.id.tab_lift);
        mTabRight = (ImageView) findViewById(R.id.tab_rigth);
        mTabLeft.setOnClickListener(this);
        mTabRight.setOnClickListener(this);
    }

    private void selectLift() {
        // Both sides are set on each switch, so the two images never show the same state.
        mTabLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_fav_focus));
        mTabLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_left_select));
        mTabRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_history_normal));
        mTabRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_right_unselect));
        mCurrentTab = TAB_FAVORITE;
    }

    private void selectRight() {
        mTabLeft.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_fav_normal));
        mTabLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_left_unselect));
        mTabRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_tab_history_focus));
        mTabRight.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_right_select));
        mCurrentTab = TAB_HISTORY;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_lift) {
            // Taps on the side that is already current are ignored, so the listener fires only on
            // a real change.
            if (mCurrentTab != TAB_FAVORITE) {
                selectLift();
                if (mTabChangeListener != null) {
                    mTabChangeListener.onTabChange(TAB_FAVORITE);
                }
            }
        } else if (v.getId() == R.id.tab_rigth) {
            if (mCurrentTab != TAB_HISTORY) {
                selectRight();
                if (mTabChangeListener != null) {
                    mTabChangeListener.onTabChange(TAB_HISTORY);
                }
            }
        }
    }

    /**
     * Values stored in mCurrentTab and passed to onTabChange and setStatus.
     */
    public static final int TAB_FAVORITE = 0;
    public static final int TAB_HISTORY = 1;

    /**
     * Does not call the listener; any value other than the two constants leaves the tab unchanged.
     */
    public void setStatus(int select) {
        switch (select) {
            case TAB_FAVORITE:
                selectLift();
                break;
            case TAB_HISTORY:
                selectRight();
                break;
        }
    }

    public int getCurTab() {
        return mCurrentTab;
    }

    public interface TabChangeListener {
        void onTabChange(int tab);
    }

    private TabChangeListener mTabChangeListener;

    /**
     * Replaces any earlier listener; with none set, taps still switch the images.
     */
    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.mTabChangeListener = tabChangeListener;
    }
}
