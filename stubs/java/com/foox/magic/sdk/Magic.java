// Stand-in for the com.foox.magic SDK (not served): accepts init and starts nothing.
package com.foox.magic.sdk;

import android.content.Context;

public class Magic {
    public static void init(Context context, String serviceName, String name, int intervalMs) {
    }
}
