// Stand-in for Pangle (ByteDance, not served): a feed ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    TTImage getIcon();

    String getTitle();

    String getDescription();

    String getSource();

    int getImageMode();

    View getAdView();
}
