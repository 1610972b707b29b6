// Stand-in for JPush (cn.jpush, not served): registers nothing with any server; deliverMessage hands the app a custom message as the service would.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }

    /** Test entry: broadcasts MESSAGE_RECEIVED with the message and its id to the app's own receivers. */
    public static void deliverMessage(Context context, String msgId, String message) {
        context.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message)
                .putExtra("cn.jpush.android.MSG_ID", msgId));
    }
}
