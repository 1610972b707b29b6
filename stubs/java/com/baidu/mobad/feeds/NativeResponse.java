// Stand-in for the Baidu ad SDK (not served): a native ad as the app reads and reports it.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    boolean isDownloadApp();

    long getAppSize();

    String getBrandName();

    String getAppPackage();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
