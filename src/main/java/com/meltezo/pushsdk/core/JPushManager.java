/*
 * Implements HPushManager on top of JPushInterface and names itself JPush. Each alias or tag call
 * passes its own sequence number to JPush (0 set alias, 1 delete alias, 2 set tags, 3 delete
 * tags). Account binding and the message provider are no-ops.
 */
package com.meltezo.pushsdk.core;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * JPUSH实现
 */
class JPushManager implements HPushManager {
    public static final String NAME = "JPush";

    @Override
    public void registerPush(Context context) {
        JPushInterface.init(context);
        // init is followed by resumePush, so a channel stopped earlier by unRegisterPush receives
        // again.
        JPushInterface.resumePush(context);

    }

    @Override
    public void unRegisterPush(Context context) {
        JPushInterface.stopPush(context);
        // Stopping also deletes the current alias; unsetAlias does not use its alias argument.
        unsetAlias(context,null);
    }

    @Override
    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, 0, alias);

    }

    @Override
    public void unsetAlias(Context context, String alias) {
        JPushInterface.deleteAlias(context, 1);
    }

    @Override
    public void setTags(Context context, String... tags) {
        if (tags != null){
            // The varargs are copied into a set, so duplicate tags collapse; a null array sends
            // nothing.
            Set<String> stags = new HashSet<>();
            stags.addAll(Arrays.asList(tags));
            JPushInterface.setTags(context, 2, stags);
        }
    }

    @Override
    public void unsetTags(Context context, String... tags) {
        if (tags != null){
            Set<String> stags = new HashSet<>();
            stags.addAll(Arrays.asList(tags));
            JPushInterface.deleteTags(context, 3, stags);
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
