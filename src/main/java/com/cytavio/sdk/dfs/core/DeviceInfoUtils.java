package com.cytavio.sdk.dfs.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

/**
 * 采集本机设备信息，供设备指纹接口加密上报。
 */
public class DeviceInfoUtils {

    /**
     * @param ctx         Context
     * @param partnerCode app id
     * @param ver         筛选方式/版本
     * @return 设备信息 JSON；采集失败时为空串
     */
    public static String getDeviceInfo(Context ctx, String partnerCode, int ver) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("partner", partnerCode);
            jo.put("ver", ver);
            jo.put("brand", Build.BRAND);
            jo.put("model", Build.MODEL);
            jo.put("sdk", Build.VERSION.SDK_INT);
            if (ctx != null) {
                jo.put("pkg", ctx.getPackageName());
                jo.put("androidId", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            return jo.toString();
        } catch (Exception e) {
            MyLog.w("xdkj_deviceInfo", e);
            return "";
        }
    }

    public static class MyLog {
        public static void w(String tag, Throwable e) {
            Log.w(tag, e);
        }
    }
}
