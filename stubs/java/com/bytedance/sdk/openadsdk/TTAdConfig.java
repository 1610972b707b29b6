// Stand-in for Pangle (ByteDance, not served): SDK settings, none kept.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
