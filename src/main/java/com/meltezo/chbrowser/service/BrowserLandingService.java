/*
 * Router service contract that hands out a CommonWebView; the whole interface is marked
 * deprecated.
 */
package com.meltezo.chbrowser.service;

import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonutil.router.RouterService;

@Deprecated
public interface BrowserLandingService extends RouterService {
    CommonWebView createWebView();
}
