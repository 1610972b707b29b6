package com.meltezo.pushsdk.core;

import android.content.Context;

import com.igexin.sdk.PushService;
import com.igexin.sdk.Tag;

/**
 * 个推实现, 消息由 GeTuiMessageIntentService 接收
 */
class GeTuiManager implements HPushManager {
    public static final String NAME = "GeTui";

    @Override
    public void registerPush(Context context) {
        com.igexin.sdk.PushManager.getInstance().initialize(context, PushService.class);
        com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context, GeTuiMessageIntentService.class);
    }

    @Override
    public void unRegisterPush(Context context) {
        com.igexin.sdk.PushManager.getInstance().turnOffPush(context);
    }

    @Override
    public void setAlias(Context context, String alias) {
        com.igexin.sdk.PushManager.getInstance().bindAlias(context, alias);
    }

    @Override
    public void unsetAlias(Context context, String alias) {
        // true: 只解绑本设备
        com.igexin.sdk.PushManager.getInstance().unBindAlias(context, alias, true);
    }

    /**
     * 个推的标签整组设置, 新的一组替换旧的
     */
    @Override
    public void setTags(Context context, String... tags) {
        if (tags != null) {
            Tag[] tagArray = new Tag[tags.length];
            for (int i = 0; i < tags.length; i++) {
                tagArray[i] = new Tag();
                tagArray[i].setName(tags[i]);
            }
            com.igexin.sdk.PushManager.getInstance().setTag(context, tagArray, "setTags");
        }
    }

    /**
     * 设为空的一组即去掉标签
     */
    @Override
    public void unsetTags(Context context, String... tags) {
        if (tags != null) {
            com.igexin.sdk.PushManager.getInstance().setTag(context, new Tag[0], "unsetTags");
        }
    }

    @Override
    public void bindAccount(Context context, String account) {

    }

    @Override
    public void unbindAccount(Context context, String account) {

    }

    @Override
    public String getPushName() {
        return NAME;
    }

    @Override
    public void setMessageProvider(HMessageProvider messageProvider) {
    }

    @Override
    public void disable(Context context) {
        this.unRegisterPush(context);
    }
}
