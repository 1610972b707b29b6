// Stand-in for Pangle (ByteDance, not served): an ad image.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
