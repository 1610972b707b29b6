package com.meltezo.pushsdk.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已加入的推送通道, 每个操作对所有通道执行
 */
class HPushClient {

    private static final Map<String, HPushManager> sPushManagers = new LinkedHashMap<>();

    /**
     * 同名通道只保留后加入的一个
     */
    static void addPushManager(HPushManager pushManager) {
        sPushManagers.put(pushManager.getPushName(), pushManager);
    }

    static void registerPush(Context context) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.registerPush(context);
        }
    }

    static void bindAccount(Context context, String account) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.bindAccount(context, account);
        }
    }

    static void unbindAccount(Context context, String account) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.unbindAccount(context, account);
        }
    }

    static void setAlias(Context context, String alias) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.setAlias(context, alias);
        }
    }

    static void unsetAlias(Context context, String alias) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.unsetAlias(context, alias);
        }
    }

    static void setTags(Context context, String... tags) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.setTags(context, tags);
        }
    }

    static void unsetTags(Context context, String... tags) {
        for (HPushManager pushManager : sPushManagers.values()) {
            pushManager.unsetTags(context, tags);
        }
    }
}
