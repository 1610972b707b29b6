/*
 * Native command entry point; its library loads when the class is first used.
 */
package com.cytavio.sdk.dfs;

import android.content.Context;

public class ApiNative {
    public static native Object processCmd(int code, Context ctx, Object[] params);

    static {
        System.loadLibrary("xdsd_dev");
    }
}
