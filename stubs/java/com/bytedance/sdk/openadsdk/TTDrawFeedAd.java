// Stand-in for Pangle (ByteDance, not served): a full-screen (draw) feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
