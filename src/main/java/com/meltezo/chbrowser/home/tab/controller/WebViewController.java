package com.meltezo.chbrowser.home.tab.controller;

import android.graphics.Bitmap;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.home.tab.item.WindowTabItem;
import com.meltezo.commonbusiness.webview.CommonWebView;

/**
 * Callbacks that a tab's WebView reports to its host, covering page start and finish, progress,
 * received title and WebView assignment, each naming the WindowTabItem involved. It also gives
 * access to the activity, the TabController and a factory for the new CommonWebView instances that
 * TabController uses when it creates tabs.
 */
public interface WebViewController {

    void onPageStarted(WindowTabItem tab, CommonWebView view, Bitmap favicon);

    void onPageFinished(WindowTabItem tab);

    /**
     * a WebView callback
     */
    void onProgressChanged(WindowTabItem tab);

    void onReceivedTitle(WindowTabItem tab, String title);

    void onSetWebView(WindowTabItem tab, CommonWebView view);

    BaseActivity getActivity();

    TabController getTabController();
    /**
     * create a new CommonWebView
     */
    CommonWebView createBrowser();

    void tryAddCredit();

    void doUpdateVisitedHistory();
}
