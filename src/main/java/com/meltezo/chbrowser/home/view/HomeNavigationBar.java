/*
 * A bottom tab bar built on TabLayout with four fixed tabs: news, shopping, video and user. Each
 * tab's custom view holds a StateTabView icon, and the bar itself switches that icon between
 * NORMAL, SELECTED and REFRESH. A built-in listener first passes each tab event on to the one
 * external listener, then updates the icons. mDy is the only shared state: changeRefreshTab stores
 * it and isRefresh reads it, so REFRESH can only appear after changeRefreshTab has been called
 * with a dy larger than the screen height.
 */
package com.meltezo.chbrowser.home.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.StateTabView;
import com.meltezo.commonbusiness.view.StateTabView.State;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;

/**
 * 导航栏
 */

public class HomeNavigationBar extends TabLayout {

    public static final String TAG_NEWS = "新闻";
    public static final String TAG_VIDEO = "视频";
    public static final String TAG_SHOPPING = "购物赚";
    public static final String TAG_USER = "我的";

    /**
     * The last dy passed to changeRefreshTab. It starts at 0, so isRefresh is false until a larger
     * value arrives.
     */
    private int mDy;
    /**
     * Only one external listener is held; addTabSelectedListener replaces it, and it may stay
     * null.
     */
    public OnTabSelectedListener mOnTabListener;

    public HomeNavigationBar(Context context) {
        this(context, null);
    }

    public HomeNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a zero-height indicator there is no underline, so the icon state is the only sign
        // of which tab is selected.
        setSelectedTabIndicatorHeight(0);
        setBackgroundResource(R.color.white);
        setTabMode(TabLayout.MODE_FIXED);
        initTabs();
    }

    /**
     * Tabs are built in one order but added in another. Positions follow the addTab calls, so video
     * is position 2, the only tab isRefresh can turn into REFRESH.
     */
    private void initTabs() {
        // 新闻 购物赚 视频 我的
        Tab tabVideo = newTab().setCustomView(com.meltezo.chbrowser.home.R.layout.item_nav).setTag(TAG_VIDEO);
        Tab tabShopping = newTab().setCustomView(com.meltezo.chbrowser.home.R.layout.item_nav).setTag(TAG_SHOPPING);
        Tab tabNews = newTab().setCustomView(com.meltezo.chbrowser.home.R.layout.item_nav).setTag(TAG_NEWS);
        Tab tabUser = newTab().setCustomView(com.meltezo.chbrowser.home.R.layout.item_nav).setTag(TAG_USER);
        // Each tab gets its own normal and selected drawables and starts NORMAL. A tab with no
        // custom view or no iv_icon is skipped silently.
        View tabNewsView = tabNews.getCustomView();
        if (tabNewsView != null) {
            StateTabView tabImg = tabNewsView.findViewById(com.meltezo.chbrowser.home.R.id.iv_icon);
            if (ObjUtils.isNotEmpty(tabImg)) {
                tabImg.init(com.meltezo.chbrowser.home.R.drawable.icon_tab_news_normal, com.meltezo.chbrowser.home.R.drawable.icon_tab_news_selected, TAG_NEWS);
                tabImg.setState(StateTabView.State.NORMAL);
            }
        }
        View tabShoppingView = tabShopping.getCustomView();
        if (tabShoppingView != null) {
            StateTabView tabImg = tabShoppingView.findViewById(com.meltezo.chbrowser.home.R.id.iv_icon);
            if (ObjUtils.isNotEmpty(tabImg)) {
                tabImg.init(com.meltezo.chbrowser.home.R.drawable.icon_tab_shopping_normal, com.meltezo.chbrowser.home.R.drawable.icon_tab_shopping_selected, TAG_SHOPPING);
                tabImg.setState(StateTabView.State.NORMAL);
            }
        }
        View tabVideoView = tabVideo.getCustomView();
        if (tabVideoView != null) {
            StateTabView tabImg = tabVideoView.findViewById(com.meltezo.chbrowser.home.R.id.iv_icon);
            if (ObjUtils.isNotEmpty(tabImg)) {
                tabImg.init(com.meltezo.chbrowser.home.R.drawable.icon_tab_video_normal, com.meltezo.chbrowser.home.R.drawable.icon_tab_video_selected, TAG_VIDEO);
                tabImg.setState(StateTabView.State.NORMAL);
            }
        }
        View tabUserView = tabUser.getCustomView();
        if (tabUserView != null) {
            StateTabView tabImg = tabUserView.findViewById(com.meltezo.chbrowser.home.R.id.iv_icon);
            if (ObjUtils.isNotEmpty(tabImg)) {
                tabImg.init(com.meltezo.chbrowser.home.R.drawable.icon_tab_user_normal, com.meltezo.chbrowser.home.R.drawable.icon_tab_user_selected, TAG_USER);
                tabImg.setState(StateTabView.State.NORMAL);
            }
        }
        // Do not reorder these calls. isRefresh hard-codes position 2 as the video tab.
        addTab(tabNews);
        addTab(tabShopping);
        addTab(tabVideo);
        addTab(tabUser);

        // Every callback notifies the external listener before changing the icon, so that listener
        // sees the icon state from before the change.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mOnTabListener != null) {
                    mOnTabListener.onTabSelected(tab);
                }
                // setSelectTab calls tab.select() on a tab that is already selected. TabLayout
                // then reports a reselection rather than a new selection, so this does not loop
                // back into onTabSelected.
                setSelectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (mOnTabListener != null) {
                    mOnTabListener.onTabUnselected(tab);
                }
                // The tab losing selection always goes back to NORMAL; REFRESH is never kept once
                // the tab is left.
                setSelectTab(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Reselecting only notifies the listener and leaves the icon as it is, so a
                // REFRESH icon stays.
                if (mOnTabListener != null) {
                    mOnTabListener.onTabReselected(tab);
                }
            }
        });
    }

    /**
     * Positions with no tab are ignored. A valid one is both selected in TabLayout and given its
     * icon state.
     */
    public void setSelectTab(int position) {
        Tab tab = getTabAt(position);
        if ((position < getTabCount()) && tab != null) {
            tab.select();
            setSelectTab(position, true);
        }
    }

    /**
     * If isSelect is false the result is NORMAL whatever mDy is. If it is true, isRefresh decides:
     * on a 1920 px screen with mDy 2000, position 2 gets REFRESH and position 0 gets SELECTED.
     */
    public void setSelectTab(int position, boolean isSelect) {
        StateTabView tabImageView = getTabImage(position);
        if (tabImageView != null) {
            State selectType = State.SELECTED;
            if (!isSelect) {
                selectType = State.NORMAL;
            } else if (isRefresh(position)) {
                selectType = State.REFRESH;
            }
            tabImageView.setState(selectType);
        }
    }

    /**
     * Returns null when the position has no tab, the tab has no custom view, or the view has no
     * iv_icon. Callers must check for null.
     */
    public StateTabView getTabImage(int position){
        StateTabView icon = null;
        Tab tab = getTabAt(position);
        if ((position < getTabCount() && tab != null)) {
            View tabView = tab.getCustomView();
            if (tabView != null) {
                icon = tabView.findViewById(com.meltezo.chbrowser.home.R.id.iv_icon);
            }
        }
        return icon;
    }

    /**
     * mDy is stored only when an icon is found. The result is always REFRESH or SELECTED, never
     * NORMAL, so calling this for a tab that is not selected makes it look selected.
     */
    public void changeRefreshTab(int position, int dy) {
        StateTabView tabImageView = getTabImage(position);
        if (tabImageView != null){
            mDy = dy;
            boolean isRefresh = isRefresh(position);
            tabImageView.setState(isRefresh ? State.REFRESH : State.SELECTED);
        }
    }

    public void addTabSelectedListener(OnTabSelectedListener listener){
        mOnTabListener = listener;
    }

    /**
     * Reads back whatever state was last set on the icon, not a value worked out again from mDy.
     */
    public boolean isRefreshTab(Tab tab){
        StateTabView tabImageView = getTabImage(tab.getPosition());
        return tabImageView.getState().equals(State.REFRESH);
    }

    /**
     * Strictly greater than the screen height, and only for position 2. With a 1920 px screen, dy
     * 2000 gives true and dy 1920 gives false.
     */
    public boolean isRefresh(int position) {
        return mDy > DisplayUtil.getScreenHeight()
                && position == 2;
    }

}
