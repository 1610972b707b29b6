// Stand-in for the Shuzilm device id SDK (cn.shuzilm.core, not served): accepts the calls and sends nothing.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public static void setConfig(String key, String value) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void go(Context context, String channel, String message) {
    }
}
