// Stand-in for the Baidu ad SDK (not served): holds the app SID for reward videos.
package com.baidu.mobad.video;

import android.content.Context;

public class XAdManager {
    private static final XAdManager sInstance = new XAdManager();

    public static XAdManager getInstance(Context context) {
        return sInstance;
    }

    public void setAppSid(String appSid) {
    }
}
