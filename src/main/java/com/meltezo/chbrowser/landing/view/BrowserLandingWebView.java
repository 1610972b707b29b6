/*
 * Web view for the landing page that adds nothing to CommonWebView beyond its context constructor.
 */
package com.meltezo.chbrowser.landing.view;

import android.content.Context;

import com.meltezo.commonbusiness.webview.CommonWebView;

public class BrowserLandingWebView extends CommonWebView {

    public BrowserLandingWebView(Context context) {
        super(context);
    }
}
