package com.meltezo.pushsdk.core;

import android.content.Context;

/**
 * Common contract for one push channel: registration, alias, tag and account binding, a channel
 * name, a message provider and a disable step, with the Android Context passed in where needed.
 */
interface HPushManager {
    void registerPush(Context context);

    void unRegisterPush(Context context);

    void setAlias(Context context, String alias);

    void unsetAlias(Context context, String alias);

    void setTags(Context context, String... tags);

    void unsetTags(Context context, String... tags);

    void bindAccount(Context context, String account);

    void unbindAccount(Context context, String account);

    String getPushName();

    void setMessageProvider(HMessageProvider messageProvider);


    void disable(Context context);
}
