/*
 * Router service contract for the home module: load a URL with history and ad-tracking arguments,
 * open the search screen, and show or hide the refresh button.
 */
package com.meltezo.chbrowser.service;

import com.meltezo.commonutil.router.RouterService;

public interface HomeService extends RouterService {
    void loadUrl(String url, boolean shouldSaveHistory, String viewPointer, int adUcType);
    void goSearchActivity();
    void changeRefreshBtn(boolean show);
}
