/*
 * Receives callbacks from the GeTui SDK service and re-broadcasts pass-through messages,
 * notification arrivals and notification clicks through PushUtil.sendPushBrocast, each with the
 * matching HPushMessageReceiver action constant, so that HPushMessageReceiver.onReceive can route
 * them. Client id, online state and command results are only logged, and the service pid callback
 * does nothing.
 */
package com.meltezo.pushsdk.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meltezo.pushsdk.core.util.PushUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息, 并以广播形式转发给 HPushMessageReceiver
 */
public class GeTuiMessageIntentService extends GTIntentService {

    public static final String TAG = "GTMessageIntentService";

    public GeTuiMessageIntentService() {

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 接收 cid
     **/
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId = " + clientid);
    }
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e(TAG, "onReceiveOnlineState -> online = " + (online ? "online" : "offline"));
    }
    /**
     * 接收透传消息
     **/
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        // A null payload is logged and nothing is broadcast, so the receiver never gets a
        // pass-through message for it.
        if (payload == null) {
            Log.e(TAG, "onReceiveMessageData -> payload=null");
        } else {
            // The payload bytes are decoded with the platform default charset, and this same
            // string is what the receiver later tries to parse as JSON.
            final String data = new String(msg.getPayload());

            Log.e(TAG, "onReceiveMessageData -> " + data);
            try {
                PushMessage push = new PushMessage();
                push.setSource(0);
                push.setMessageId(msg.getMessageId());
                push.setMessageType(0);
                push.setData(data);
                // Pass-through messages are broadcast with 0 as the third argument, where the two
                // notification callbacks pass 1. Any exception while building or sending is
                // printed and dropped.
                PushUtil.sendPushBrocast(context, msg.getMessageId(), 0, 0, data, HPushMessageReceiver.RECEIVE_THROUGH_MESSAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 各种事件处理回执
     **/
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e(TAG, "onReceiveCommandResult -> " + "action = " + cmdMessage.getAction());
    }

    /**
     * 通知到达，只有个推通道下发的通知会回调此方法
     **/
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageArrived " + msg.getTitle());
        // The notification content, not the title, becomes the broadcast data; the title is only
        // logged.
        PushUtil.sendPushBrocast(context, msg.getMessageId(), 1, 0, msg.getContent(), HPushMessageReceiver.NOTIFICATION_ARRIVED);

    }

    /**
     * 通知点击，只有个推通道下发的通知会回调此方法
     **/
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.e(TAG, "onNotificationMessageClicked " + msg.getTitle());
        PushUtil.sendPushBrocast(context, msg.getMessageId(), 1, 0, msg.getContent(), HPushMessageReceiver.NOTIFICATION_CLICKED);

    }

}
