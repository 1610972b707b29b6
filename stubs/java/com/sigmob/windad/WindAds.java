// Stand-in for Sigmob (not served): SDK start-up; starts nothing.
package com.sigmob.windad;

import android.app.Activity;

public class WindAds {
    private static final WindAds sAds = new WindAds();

    public static WindAds sharedAds() {
        return sAds;
    }

    public void setDebugEnable(boolean debug) {
    }

    public void startWithOptions(Activity activity, WindAdOptions options) {
    }
}
