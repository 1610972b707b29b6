/*
 * Keeps the ordered list of open tabs and an index into it that marks the current tab, where -1
 * means none. A new tab gets its browser from the UiController, is appended to the list and is
 * sent to the background without becoming current. Removing a tab destroys it and recomputes the
 * index so that it still points at the same tab or, if that tab was the one removed, at the last
 * tab. Each add or single removal reports the new count through onTabCountChanged.
 */
package com.meltezo.chbrowser.home.tab.controller;

import android.os.Bundle;
import android.view.ViewGroup;

import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller for Tabs.
 */

public class TabController {

    /**
     * Process-wide counter; the synchronized getter hands out 1, 2, 3 and so on, so no two callers
     * get the same value.
     */
    private static long sNextId = 1;
    private final List<WindowTabItem> mTabs;
    UiController mUiController;
    /**
     * Index into mTabs; getTab returns null for any value outside 0..size-1, so -1 reads as no
     * current tab.
     */
    private int mCurrentPosition;

    public static synchronized long getNextId() {
        return sNextId++;
    }

    public TabController(UiController uiController) {
        mUiController = uiController;
        mTabs = new ArrayList<>();
    }


    /**
     * Creates a new tab.
     *
     * @return a new Tab.
     */
    public WindowTabItem createNewTab() {
        return createNewTab(null);
    }

    /**
     * Creates a new tab.
     *
     * @param bundle     (optional) The saved state of the WebView.
     * @return a new Tab.
     */
    public WindowTabItem createNewTab(Bundle bundle) {
        CommonWebView w = createNewBrowser();
        final WindowTabItem t = new WindowTabItem(mUiController, w, bundle);
        mTabs.add(t);
        if (mUiController != null) {
            mUiController.onTabCountChanged();//新建tab更新
        }
        // Every new tab starts in the background; making it current is left to setActiveTab or
        // setCurrentPosition.
        t.putInBackground();
        return t;
    }

    public void removeAllTabs() {
        for (WindowTabItem tabItem : mTabs) {
            tabItem.destroy();
        }
        // Each tab is destroyed before the list is cleared, and no count-changed callback is sent
        // from here.
        mCurrentPosition = -1;
        mTabs.clear();
    }

    public boolean removeTab(int index) {
        CLog.d("TabController", "removeTab :: index =:" + index + ",getTabCount() =:" + getTabCount());
        // Out-of-range indices return false before mTabs.get is reached, so the list is left
        // untouched.
        return index >= 0 && index < getTabCount() && removeTab(mTabs.get(index));
    }

    /**
     * Removes and destroys the given tab. Returns false if the tab is null,
     * otherwise true.
     */
    public boolean removeTab(WindowTabItem tab) {
        if (tab != null) {
            // The current tab is captured before removal because positions shift once the list
            // shrinks.
            final WindowTabItem current = getCurrentTab();
            mTabs.remove(tab);

            if (current == tab) {
                tab.putInBackground();
                // Removing the current tab makes the last remaining tab current, or gives -1 if
                // none remain; for example, removing B from [A,B,C] while B is current picks C at
                // index 1.
                mCurrentPosition = getLastTabPosition();
            } else {
                // Otherwise the index follows the old current tab: with [A,B,C] and C current at
                // 2, removing A gives indexOf(C) = 1. A null current tab stays at -1.
                mCurrentPosition = getTabPosition(current);
                CLog.d("TabController", "removeTab mCurrentTab =:" + mCurrentPosition + ",getTabCount() =:" + getTabCount());
                // Keeps the index below the tab count if it ever reaches it.
                if (mCurrentPosition >= getTabCount()) {
                    mCurrentPosition -= 1;
                }
            }
            tab.destroy();

            if (mUiController != null) {
                mUiController.onTabCountChanged();
            }
            return true;
        }
        return false;
    }

    private CommonWebView createNewBrowser() {
        return mUiController.createBrowser();
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public List<WindowTabItem> getTabs() {
        return mTabs;
    }

    public int getTabPosition(WindowTabItem tab) {
        if (tab == null) return -1;
        return mTabs.indexOf(tab);
    }

    public int getLastTabPosition() {
        if (ObjUtils.isEmpty(mTabs))
            return -1;
        else
            return ObjUtils.size(mTabs) - 1;
    }

    public void setActiveTab(WindowTabItem tab) {
        // A tab that is not in the list gives -1, and then no browser is found.
        mCurrentPosition = mTabs.indexOf(tab);
        final CommonWebView mainView = getCurrentBrowser();
        // Detaching the tab's WebView from its parent lets a caller add it to a new container,
        // since an Android view may have only one parent.
        if (mainView != null && mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
    }

    private CommonWebView getCurrentBrowser() {
        final WindowTabItem t = getTab(mCurrentPosition);
        if (t == null) {
            return null;
        }
        return t.getMainView();
    }

    /**
     * Return the current tab.
     *
     * @return the current tab.
     */
    public WindowTabItem getCurrentTab() {
        return getTab(mCurrentPosition);
    }

    /**
     * Return the tab at the specified position.
     *
     * @return The Tab for the specified position or null if the tab does not
     * exist.
     */
    public WindowTabItem getTab(int position) {
        // The bounds check makes stale or -1 positions return null instead of throwing.
        if (position >= 0 && position < mTabs.size()) {
            return mTabs.get(position);
        } else {
            return null;
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

}
