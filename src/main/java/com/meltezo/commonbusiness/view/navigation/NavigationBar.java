/*
 * Drives a five-position bottom tab bar that identifies tabs by their string tags, not by
 * position. The tag at each position decides its icon, its title colour and which listener a tap
 * reaches. setMode rewrites the tags of positions 0–4 for the home, information, user, web or
 * video layouts, and setTabResourceByTag redraws a tab from its tag after each change. A refresh
 * sub-mode retags the selected tab as refresh and remembers the tab's original tag and position.
 * The selection callbacks send taps to TabActionListener for actions or to TabSelectedListener for
 * page switches, and use the last unselected tag to absorb the reselection that the code itself
 * triggers.
 */
package com.meltezo.commonbusiness.view.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ResourceUtil;

/**
 * 底部导航栏，支持首页、信息流、用户中心、网页、视频模式
 * <p>
 * 支持刷新模式
 */
@Deprecated
public class NavigationBar extends TabLayout {
    /**
     * setTabResourceByTag writes each tag into the tab's title, so these values are both the
     * displayed label and the keys the switch statements match on.
     */
    public static final String TAG_FORWARD_ENABLE = "前进";
    public static final String TAG_FORWARD_DISABLE = "禁止前进";
    public static final String TAG_BACK_ENABLE = "后退";
    public static final String TAG_BACK_DISABLE = "禁止后退";
    public static final String TAG_HOME = "主页";
    public static final String TAG_MULTI = "窗口";
    public static final String TAG_MENU = "菜单";
    public static final String TAG_USER = "我的";
    public static final String TAG_REFRESH = "刷新";
    public static final String TAG_NEWS = "新闻";
    public static final String TAG_VIDEO = "视频";
    /**
     * These are the values setMode handles; any other value leaves every tag unchanged but is
     * still stored as the current mode, and all titles are shown.
     */
    public static final int MODE_HOME = 0;
    public static final int MODE_INFORMATION = 1;
    public static final int MODE_USER = 2;
    public static final int MODE_WEB = 3;
    public static final int MODE_VIDEO = 4;
    /**
     * Receives tags of page tabs (news, video, user); while it is null those taps reach no one.
     */
    private TabSelectedListener mTabSelectedListener;
    /**
     * Receives tags of action tabs (home, refresh, back, forward, window, menu); may be null.
     */
    private TabActionListener mTabActionListener;
    /**
     * These fields are assigned only in initTabs, and later retagging goes through getTabAt by
     * position; mTabHome is created with TAG_MULTI at position 3.
     */
    private TabLayout.Tab mTabNews;
    private TabLayout.Tab mTabVideo;
    private TabLayout.Tab mTabMenu;
    private TabLayout.Tab mTabUser;
    private TabLayout.Tab mTabHome;
    /**
     * Set by MODE_WEB or setWebMode(true); while true, setRefreshMode does nothing and
     * setNavArrowStatus is allowed to act.
     */
    private boolean mWebMode;
    /**
     * True in MODE_INFORMATION; makes news/video taps move the refresh tag onto the newly selected
     * tab.
     */
    private boolean mInformationMode;
    //上次选中的tag
    private String mLastTimeTag;
    //刷新模式
    private boolean mRefreshMode;
    //刷新模式-原tab
    private String mRefreshModeTag;
    //刷新模式-原tab-原pos
    private int mRefreshModePos;
    /**
     * Holds the current and previous setMode arguments; onTabSelected can also reset mMode to
     * MODE_HOME without touching mLastMode.
     */
    private int mMode;
    private int mLastMode;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Styles the bar, builds the tabs and only then registers the listener, so the selections made
     * during initTabs and setMode(MODE_HOME) produce no callbacks.
     */
    private void init() {
        //设置TabLayout的样式
        setSelectedTabIndicatorHeight(0);
        setBackgroundResource(R.color.white);
        setTabMode(MODE_FIXED);
        initTabs();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                //点击禁止后退/禁止前进时不响应
                if (tab.getTag() == null && !(tab.getTag() instanceof String))
                    return;
                // Absorbs the selection made by lastTimeTab.select() below. Tapping menu first
                // unselects, say, news, so mLastTimeTag is news. The menu case then reselects
                // news, which unselects menu (mLastTimeTag becomes menu) and re-enters here, where
                // the marker is cleared and the nested call returns.
                if (TAG_MENU.equals(mLastTimeTag) || TAG_MULTI.equals(mLastTimeTag)) {
                    //跳出menu/multi-item框不响应
                    mLastTimeTag = "";
                    return;
                }
                // Disabled back/forward tags match no case, so tapping them does nothing.
                switch ((String) tab.getTag()) {
                    case TAG_MULTI:
                    case TAG_MENU:
                        //取消点中的底部icon状态
                        Tab lastTimeTab = getTabByTag(mLastTimeTag);
                        if (lastTimeTab != null)
                            lastTimeTab.select();
                        // fall through
                    case TAG_HOME:
                    case TAG_REFRESH:
                    case TAG_BACK_ENABLE:
                    case TAG_FORWARD_ENABLE:
                        //主页/刷新/后退/前进/窗口/菜单触发
                        if (mTabActionListener != null)
                            mTabActionListener.onAction((String) tab.getTag());
                        break;
                    case TAG_USER:
                        if (mTabSelectedListener != null)
                            mTabSelectedListener.onSelected((String) tab.getTag());
                        break;
                    case TAG_VIDEO:
                    case TAG_NEWS:
                        //切换标题
                        if (mMode == MODE_USER) {
                            setTabResourceByTag(getTabAt(3).setTag(TAG_MULTI));
                            //切回跳转至用户态的模式
                            mMode = MODE_HOME;
                        }
                        //选中某个tab
                        if (mTabSelectedListener != null)
                            mTabSelectedListener.onSelected((String) tab.getTag());
                        //刷新页面
                        if (mInformationMode) {
                            // Off then on puts the previous refresh tab's own tag back and retags
                            // the currently selected tab as refresh; a lone setRefreshMode(true)
                            // would change nothing because refresh mode is already on.
                            setRefreshMode(false);
                            setRefreshMode(true);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // Recorded for the menu/window handling in onTabSelected.
                mLastTimeTag = (String) tab.getTag();
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Reselecting news, video or user fires nothing, while home, window, refresh, back
                // and forward fire again on each repeated tap.
                if (tab.getTag() == null && !(tab.getTag() instanceof String))
                    return;
                switch ((String) tab.getTag()) {
                    case TAG_HOME:
                    case TAG_MULTI:
                    case TAG_REFRESH:
                    case TAG_BACK_ENABLE:
                    case TAG_FORWARD_ENABLE:
                        //主页/刷新/后退/前进/窗口触发
                        if (mTabActionListener != null)
                            mTabActionListener.onAction((String) tab.getTag());
                        break;
                }
            }
        });
    }

    /**
     * Positions at or above getTabCount() are ignored.
     */
    public void setSelectTab(int pos) {
        if (pos < getTabCount()) {
            getTabAt(pos).select();
        }
    }

    /**
     * Acts only on real transitions. Turning on stores the selected position and its tag, then
     * retags that tab as refresh. Turning off puts the stored tag back at the stored position.
     * Example: with news selected at 0, on stores 0 and news, and a later off restores news at 0
     * even if another tab is now selected. In web mode, and on a repeated value, nothing changes.
     */
    private void setRefreshMode(boolean mode) {
        if (mWebMode)
            return;
        if (mode && !mRefreshMode) {
            mRefreshMode = true;
            mRefreshModePos = getSelectedTabPosition();
            Tab tab = getTabAt(mRefreshModePos);
            mRefreshModeTag = (String) tab.getTag();
            tab.setTag(TAG_REFRESH);
            setTabResourceByTag(tab);
        } else if (!mode && mRefreshMode) {
            mRefreshMode = false;
            Tab tab = getTabAt(mRefreshModePos);
            tab.setTag(mRefreshModeTag);
            setTabResourceByTag(tab);
        }
    }

    @Deprecated
    private void setInformationMode(boolean informationMode) {
        // Returns early only when in web mode and the value is unchanged; otherwise it flips
        // position 3 between home and window and toggles refresh mode to match.
        if (mWebMode && informationMode == mInformationMode)
            return;
        mInformationMode = informationMode;
        if (mInformationMode) {
            setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
            setRefreshMode(true);
        } else {
            setTabResourceByTag(getTabAt(3).setTag(TAG_MULTI));
            setRefreshMode(false);
        }
    }

    /**
     * 分为新闻/视频HOME模式，信息流刷新模式，用户中心模式，网页模式，视频模式
     */
    public void setMode(int mode) {
        // The previous mode is recorded before any retagging, so getLastMode reports the argument
        // of the call before this one.
        mLastMode = mMode;
        mMode = mode;
        switch (mode) {
            case MODE_HOME:
                mWebMode = false;
                mInformationMode = false;
                // Clearing refresh mode first puts the remembered tag back before retagging; if it
                // stayed on, a later off call would write the stored tag back over the new layout.
                setRefreshMode(false);
                setTabResourceByTag(getTabAt(0).setTag(TAG_NEWS));
                setTabResourceByTag(getTabAt(1).setTag(TAG_VIDEO));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_MULTI));
                setTabResourceByTag(getTabAt(4).setTag(TAG_USER));
                //需要刷新tab
                getTabAt(0).select();
                break;
            case MODE_INFORMATION:
                mWebMode = false;
                mInformationMode = true;
                setRefreshMode(false);
                setTabResourceByTag(getTabAt(0).setTag(TAG_NEWS));
                setTabResourceByTag(getTabAt(1).setTag(TAG_VIDEO));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                setTabResourceByTag(getTabAt(4).setTag(TAG_USER));
                // Runs after the tags are set, so the refresh tag lands on whichever tab is
                // selected, and that tab's freshly set tag is the one remembered.
                setRefreshMode(true);
                break;
            case MODE_USER:
                setRefreshMode(false);
                mWebMode = false;
                mInformationMode = false;
                setTabResourceByTag(getTabAt(0).setTag(TAG_NEWS));
                setTabResourceByTag(getTabAt(1).setTag(TAG_VIDEO));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                setTabResourceByTag(getTabAt(4).setTag(TAG_USER));
                break;
            case MODE_WEB:
                setRefreshMode(false);
                // Refresh mode is turned off above while mWebMode is still false, because
                // setRefreshMode returns at once when it is true.
                mWebMode = true;
                mInformationMode = false;
                //刷新模式置空
                mRefreshModeTag = "";
                //置空
                mLastTimeTag = "";
                // Back and forward start disabled; setNavArrowStatus switches them on.
                setTabResourceByTag(getTabAt(0).setTag(TAG_BACK_DISABLE));
                setTabResourceByTag(getTabAt(1).setTag(TAG_FORWARD_DISABLE));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                setTabResourceByTag(getTabAt(4).setTag(TAG_MULTI));
                break;
            case MODE_VIDEO:
                mWebMode = false;
                mInformationMode = false;
                setRefreshMode(false);
                // Video mode retags only positions 1 and 3; positions 0, 2 and 4 keep whatever
                // tags the previous mode left.
                setTabResourceByTag(getTabAt(1).setTag(TAG_REFRESH));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                break;
        }
        //文字
        for (int i = 0; i < getTabCount(); i++) {
            // Titles are hidden only in web mode; if a tab lacks the custom title view, the
            // exception is printed and the loop goes on.
            try {
                getTabAt(i).getCustomView().findViewById(R.id.tv_title).setVisibility(mode == MODE_WEB ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getMode() {
        return mMode;
    }

    public int getLastMode() {
        return mLastMode;
    }

    //窗口数量
    private int mWindowCount = 1;

    /**
     * Counts below 1 are ignored. Otherwise the count is stored, and the window tab is redrawn to
     * show it if some position carries that tag: position 4 in web mode, position 3 in home mode.
     */
    public void setWindowCount(int count) {
        if (count < 1)
            return;
        mWindowCount = count;
        Tab tab = getTabByTag(TAG_MULTI);
        if (tab != null)
            setTabResourceByTag(tab);
    }

    /**
     * 网页模式
     */
    @Deprecated
    private void setWebMode(boolean mode) {
        // Unlike setMode, this leaves mMode and mRefreshMode untouched, and when leaving web mode
        // it selects position 3.
        if (mode == mWebMode)
            return;
        mWebMode = mode;
        //文字
        for (int i = 0; i < getTabCount(); i++) {
            try {
                getTabAt(i).getCustomView().findViewById(R.id.tv_title).setVisibility(mWebMode ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (mWebMode) {
                //需要重新刷新图标
                setTabResourceByTag(getTabAt(0).setTag(TAG_BACK_DISABLE));
                setTabResourceByTag(getTabAt(1).setTag(TAG_FORWARD_DISABLE));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                setTabResourceByTag(getTabAt(4).setTag(TAG_MULTI));
                //刷新模式置空
                mRefreshModeTag = "";
                //置空
                mLastTimeTag = "";
            } else {
                //需要重新刷新图标
                setTabResourceByTag(getTabAt(0).setTag(TAG_NEWS));
                setTabResourceByTag(getTabAt(1).setTag(TAG_VIDEO));
                setTabResourceByTag(getTabAt(2).setTag(TAG_MENU));
                setTabResourceByTag(getTabAt(3).setTag(TAG_HOME));
                setTabResourceByTag(getTabAt(4).setTag(TAG_USER));
                //需要刷新tab
                getTabAt(3).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页模式下设置后退/前进按钮是否可用
     */
    public void setNavArrowStatus(boolean backIsEnable, boolean forwardIsEnable) {
        // Acts only in web mode, where positions 0 and 1 hold back/forward tags; in other modes
        // these positions hold page tabs that this would overwrite.
        if (!mWebMode)
            return;
        try {
            if (getTabAt(0) != null) {
                getTabAt(0).setTag(backIsEnable ? TAG_BACK_ENABLE : TAG_BACK_DISABLE);
                setTabResourceByTag(getTabAt(0));
            }
            if (getTabAt(1) != null) {
                getTabAt(1).setTag(forwardIsEnable ? TAG_FORWARD_ENABLE : TAG_FORWARD_DISABLE);
                setTabResourceByTag(getTabAt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTabActionListener(TabActionListener listener) {
        mTabActionListener = listener;
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        mTabSelectedListener = listener;
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        //各个tab置入icon,text,tag,[3pos字体是window内容]
        mTabNews = newTab().setCustomView(R.layout.item_nav_tab).setTag(TAG_NEWS);
        mTabVideo = newTab().setCustomView(R.layout.item_nav_tab).setTag(TAG_VIDEO);
        mTabMenu = newTab().setCustomView(R.layout.item_nav_tab).setTag(TAG_MENU);
        mTabHome = newTab().setCustomView(R.layout.item_nav_tab).setTag(TAG_MULTI);
        mTabUser = newTab().setCustomView(R.layout.item_nav_tab).setTag(TAG_USER);
        setTabResourceByTag(mTabNews);
        setTabResourceByTag(mTabVideo);
        setTabResourceByTag(mTabMenu);
        setTabResourceByTag(mTabHome);
        setTabResourceByTag(mTabUser);
        addTab(mTabNews);
        addTab(mTabVideo);
        addTab(mTabMenu);
        addTab(mTabHome);
        addTab(mTabUser);
        //默认
        setMode(MODE_HOME);
    }

    /**
     * 对每个tab的tag分别定义文字样式和图标状态
     */
    private void setTabResourceByTag(Tab tab) {
        // Returns only for a null tag.
        if (tab.getTag() == null && !(tab.getTag() instanceof String))
            return;
        // The title is first set to the tag itself, then each case picks an icon and colour. The
        // window case hides the icon and replaces the title with mWindowCount, so with 3 windows
        // the tab shows just "3".
        ImageView ivIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_icon);
        TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
        ColorStateList csl = ContextUtil.getResources().getColorStateList(R.color.selector_nav_text);
        tvTitle.setText((String) tab.getTag());
        ivIcon.setVisibility(View.VISIBLE);
        switch ((String) tab.getTag()) {
            case TAG_NEWS:
                ivIcon.setImageResource(R.drawable.selector_nav_news);
                tvTitle.setTextColor(csl);
                break;
            case TAG_VIDEO:
                ivIcon.setImageResource(R.drawable.selector_nav_video);
                tvTitle.setTextColor(csl);
                break;
            case TAG_MENU:
                ivIcon.setImageResource(R.drawable.icon_nav_menu_normal);
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case TAG_HOME:
                ivIcon.setImageResource(R.drawable.icon_nav_home_normal);
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case TAG_USER:
                ivIcon.setImageResource(R.drawable.selector_nav_user);
                tvTitle.setTextColor(csl);
                break;
            case TAG_MULTI:
                ivIcon.setVisibility(View.GONE);
                tvTitle.setText(String.valueOf(mWindowCount));
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.gray_6_8e8e8e));
                break;
            case TAG_REFRESH:
                ivIcon.setImageResource(R.drawable.icon_nav_refresh);
                tvTitle.setTextColor(ResourceUtil.getColor(R.color.yellow_main_ffd500));
                break;
            // Back/forward cases keep whatever text colour the tab had before; their titles are
            // hidden in web mode anyway.
            case TAG_BACK_ENABLE:
                ivIcon.setImageResource(R.drawable.icon_nav_back_enable);
                break;
            case TAG_BACK_DISABLE:
                ivIcon.setImageResource(R.drawable.icon_nav_back_disable);
                break;
            case TAG_FORWARD_ENABLE:
                ivIcon.setImageResource(R.drawable.icon_nav_forward_enable);
                break;
            case TAG_FORWARD_DISABLE:
                ivIcon.setImageResource(R.drawable.icon_nav_forward_disable);
                break;
        }
    }

    /**
     * 根据tag获取tab
     */
    private Tab getTabByTag(String tag) {
        // Linear scan that returns the first tab whose tag equals tag, or null when none does; a
        // null argument matches nothing.
        for (int i = 0; i < getTabCount(); i++) {
            if (getTabAt(i).getTag() != null && getTabAt(i).getTag() instanceof String && getTabAt(i).getTag().equals(tag)) {
                return getTabAt(i);
            }
        }
        return null;
    }

    public boolean isWebMode() {
        return mWebMode;
    }

    /**
     * Called with the tapped action tag; through reselection the same tab can fire many times in a
     * row.
     */
    public interface TabActionListener {
        void onAction(String tag);
    }

    /**
     * Called with the tag of a page tab when that tab becomes selected.
     */
    public interface TabSelectedListener {
        void onSelected(String tag);
    }
}
