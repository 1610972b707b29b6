// Stand-in for the Baidu ad SDK (not served): sets the app SID.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    public static void setAppSid(Context context, String appSid) {
    }
}
