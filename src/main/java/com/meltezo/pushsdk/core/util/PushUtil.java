/*
 * Builds PushMessage objects from a message id, type, source and content; sendPushBrocast also
 * sends one as a broadcast. On Android O and later, that broadcast names a target component, read
 * from PushManager's package info with shared preferences as the fallback.
 */
package com.meltezo.pushsdk.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.meltezo.pushsdk.core.PushManager;
import com.meltezo.pushsdk.core.PushMessage;

public class PushUtil {

    public static void sendPushBrocast(Context context, String msgid, int pushType, int pushSource, String msgContent, String action){
        Intent intent =new Intent();
        intent.setAction(action);
        // Android O and later deliver most implicit broadcasts to no manifest-declared receiver,
        // so the intent names its target explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String packageName = PushManager.getPackageInfo().get("package");
            String classnname = PushManager.getPackageInfo().get("classname");
            // An empty in-memory value falls back to the stored preference, and to an empty string
            // when nothing was saved.
            if(TextUtils.isEmpty(packageName)){
                packageName = PushManager.getPackageSharePreference(context).getString("package", "");
            }
            if(TextUtils.isEmpty(classnname)){
                classnname = PushManager.getPackageSharePreference(context).getString("classname", "");
            }
            intent.setComponent(new ComponentName(packageName,classnname));
        }
        PushMessage push = new PushMessage();
        push.setSource(pushSource);
        push.setMessageId(msgid);
        push.setMessageType(pushType);
        push.setData(msgContent);
        // Receivers must read the message from the "message" extra.
        intent.putExtra("message",push);
        context.sendBroadcast(intent);

    }

    /**
     * Fills the same four fields as sendPushBrocast but only returns the message.
     */
    public static PushMessage getPushMessage(String msgid, int pushType, int pushSource, String msgContent){
        PushMessage push = new PushMessage();
        push.setSource(pushSource);
        push.setMessageId(msgid);
        push.setMessageType(pushType);
        push.setData(msgContent);
        return push;
    }

}
