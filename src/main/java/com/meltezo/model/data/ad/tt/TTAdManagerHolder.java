package com.meltezo.model.data.ad.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 持有头条(穿山甲)广告的 TTAdManager；首次获取时初始化 SDK
 * appId 由调用方在 createAdNative 前通过 setAppId 设置
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static synchronized TTAdManager getInstance(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder().build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
