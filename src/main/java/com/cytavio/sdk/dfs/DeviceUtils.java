/*
 * Static helpers that pass a partner code and other string arguments to the single native command
 * entry point and turn the native result into a string. initEnv first gathers local device data
 * through DeviceInfoUtils and forwards it with the partner code and version. initEnv and
 * getDeviceInfo are synchronized on the class, so they never run at the same time. The two online
 * getters are not synchronized.
 */
package com.cytavio.sdk.dfs;

import android.content.Context;

import com.cytavio.sdk.dfs.core.DeviceInfoUtils;

public class DeviceUtils {

    /**
     * 初始化环境，同时采集设备信息
     * <p>
     * 必须在使用其他接口前调同一次
     * <br>
     * 建议在webview等线程较快及可靠线程调用如在app登录点击事件和webview登录按钮点击事件中调用
     * <p>
     * 调用后采集信息会缓存，供对应的getDeviceInfo读取
     * <p>
     * 必须得到返回值是0才表示成功，其他返回值表示失败
     *
     *
     * @param ver 版本
     */
    public static synchronized int initEnv(Context ctx, String partnerCode, int ver) {
        String localId = DeviceInfoUtils.getDeviceInfo(ctx, partnerCode, ver);
        // The native side receives the application context, or null when ctx is null.
        Context appctx = ctx == null ? ctx : ctx.getApplicationContext();
        try {
            // The native result is discarded, so 0 only means that no Exception was thrown. An
            // Error, such as a library load failure, is not caught here.
            ApiNative.processCmd(32788, appctx, new String[]{partnerCode, localId, String.valueOf(ver)});
        } catch (Exception e) {
            DeviceInfoUtils.MyLog.w(TAG, e);
            return -1;
        }
        return 0;
    }

    /**
     * Sends the same command code as initEnv, but with a localId the caller supplies, and returns
     * the native result; a null result becomes "".
     */
    public static synchronized String getDeviceInfo(Context ctx, String partnerCode, String localId, int ver) {
        long ts = System.currentTimeMillis();
        Context appctx = ctx == null ? ctx : ctx.getApplicationContext();
        Object obj = processCmd(32788, appctx, new String[]{partnerCode, localId, String.valueOf(ver)});
        return obj == null ? ""  : obj.toString();
    }

    /**
     * 获取明文设备信息
     */
    public static String getDecDeviceIdOnline(Context ctx, String partnerCode) {
        long ts = System.currentTimeMillis();
        Context appctx = ctx == null ? ctx : ctx.getApplicationContext();
        Object obj = processCmd(32790, appctx, new String[]{partnerCode});
        return obj == null ? ""  : obj.toString();
    }

    /**
     * 获取密文设备信息
     */
    public static String getEncDeviceIdOnline(Context ctx, String partnerCode, String prikey1, String prikey2, int ver) {
        long ts = System.currentTimeMillis();
        Context appctx = ctx == null ? ctx : ctx.getApplicationContext();
        Object obj = processCmd(32789, appctx, new String[]{partnerCode, prikey1, prikey2, Integer.toString(ver)});
        return obj == null ? ""  : obj.toString();
    }

    /**
     * Returns "" when the native call throws an Exception and passes a null result through, which
     * every caller turns into "".
     */
    private static Object processCmd(int code, Context ctx, Object[] params) {
        Object obj = "";
        try {
            obj = ApiNative.processCmd(code, ctx, params);
        } catch (Exception e) {
            DeviceInfoUtils.MyLog.w(TAG, e);
        }
        return obj;
    }
    private final static String TAG = "xdkj_deviceUtils";
}
