// Stand-in for Alibaba Baichuan trade (com.alibaba.baichuan, not served): a trade page opens nothing and reports failure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;

import java.util.Map;

public class AlibcTrade {
    /** taokeParams: the SDK's AlibcTaokeParams, passed as null by the app. */
    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcPage page, AlibcShowParams showParams,
                            Object taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(-1, "trade page not available");
    }

    /** Opens the page in the SDK's own trade screen; taokeParams as above. */
    public static void show(Activity activity, AlibcPage page, AlibcShowParams showParams, Object taokeParams,
                            Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(-1, "trade page not available");
    }
}
