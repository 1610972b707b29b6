package com.meltezo.chbrowser.home.tab.controller;

import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Adds tab operations to the WebViewController callbacks: count and data changes, the active tab,
 * view switching, closing and selecting tabs, and a lifecycle transformer for streams.
 */
public interface UiController extends WebViewController{


    void onTabCountChanged();

    void onTabDataChanged(WindowTabItem tab);

    WindowTabItem getActiveTab();

    void switchToTab();

    void switchToMain();

    void closeTab(WindowTabItem tab);

    void selectTab(WindowTabItem tab);

    <F> LifecycleTransformer<F> untilEvent();

}
