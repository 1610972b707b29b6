// Stand-in for the Baidu ad SDK (not served): splash ad callbacks.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdClick();

    void onAdFailed(String reason);
}
