/*
 * Turns push broadcasts into calls on overridable hook methods. Broadcasts sent by this SDK carry
 * a serialized PushMessage under MESSAGE and one of the action constants. JPush broadcasts are
 * recognised by their own action strings and rebuilt into a PushMessage with
 * PushUtil.getPushMessage. A subclass overrides only the hooks it needs, since onReceive is final
 * and every hook is empty by default.
 */
package com.meltezo.pushsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meltezo.pushsdk.core.util.PushUtil;

import org.json.JSONObject;

public class HPushMessageReceiver extends BroadcastReceiver {


    public static final String PUSH_REGISTER_SUCCESS = "com.hpush.REGISTER_SUCCESS";
    public static final String ERROR = "com.hpush.ERROR";
    public static final String RECEIVE_THROUGH_MESSAGE = "com.hpush.RECEIVE_THROUGH_MESSAGE";
    public static final String NOTIFICATION_ARRIVED = "com.hpush.NOTIFICATION_ARRIVED";
    public static final String NOTIFICATION_CLICKED = "com.hpush.NOTIFICATION_CLICKED";



    /**
     * Extra key under which the sender stores the serialized PushMessage.
     */
    public static final String MESSAGE = "message";
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent returns before any hook, including onReceiveCustom, is called.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        try {
            // The extra is read before the action is checked; for actions that carry no
            // PushMessage, such as the JPush ones, this is null and not used.
            PushMessage pushMessage = (PushMessage) intent.getSerializableExtra(MESSAGE);
            if (RECEIVE_THROUGH_MESSAGE.equals(action)) {
                String msg = pushMessage.getData();
                try {
                    JSONObject jobj = new JSONObject(msg);
                    // Only the value act_active goes to onReceivepushAction. For example, a
                    // payload of {"action":"act_active"} calls onReceivepushAction(context,
                    // "act_active"). Any other action value, a missing key, or a non-JSON payload
                    // like hello (which throws in the JSONObject constructor) falls through to
                    // onReceivePassThroughMessage.
                    if (jobj.has("action")&&jobj.getString("action")!=null&&!TextUtils.isEmpty(jobj.getString("action"))){
                        if (jobj.getString("action").equals("act_active")){
                            onReceivepushAction(context,jobj.getString("action"));
                        }else {
                            onReceivePassThroughMessage(context,pushMessage);
                        }
                    }else {
                        onReceivePassThroughMessage(context,pushMessage);
                    }
                }
                catch (Exception e){
                    onReceivePassThroughMessage(context,pushMessage);
                    e.printStackTrace();
                }



            } else if (NOTIFICATION_ARRIVED.equals(action)) {
                onNotificationMessageArrived(context, pushMessage);

            }
            else if (NOTIFICATION_CLICKED.equals(action)) {
                onNotificationMessageClicked(context, pushMessage);


            } else if (PUSH_REGISTER_SUCCESS.equals(action)) {
                // The channel name is read from the pushName extra, and the flag is always 0.
                onRegisterSuccess(context, intent.getStringExtra("pushName"), 0);
            } else if (ERROR.equals(action)) {
                // The error type is passed as an empty string.
                onReceiveError(context, "");
            }else if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
                // The JPush registration id is only logged.
                String regId = intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID");
                Log.d("HpushMessageReceiver", "Jpush regId:" + regId);
            }
            else if("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())){
                 Bundle bundle = intent.getExtras();
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                String messageid= bundle.getString("cn.jpush.android.MSG_ID");
             try {
                 JSONObject jobj = new JSONObject(message);
                 // Unlike the SDK's own pass-through branch, any non-empty action value here goes
                 // to onReceivepushAction, not just act_active. Otherwise the message is rebuilt
                 // as a PushMessage with 0 and 1 as its numeric arguments and passed on.
                 if (jobj.has("action")&&jobj.getString("action")!=null&&!TextUtils.isEmpty(jobj.getString("action"))){
                     onReceivepushAction(context,jobj.getString("action"));
                 }else {
                     onReceivePassThroughMessage(context,PushUtil.getPushMessage(messageid,0,1,message));
                 }
             }
            catch (Exception e){
                onReceivePassThroughMessage(context,PushUtil.getPushMessage(messageid,0,1,message));
                e.printStackTrace();
            }
            }
            else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())){
                Bundle bundle = intent.getExtras();
                        String message = bundle.getString("cn.jpush.android.MESSAGE");
                // JPush notification arrival and notification open are rebuilt the same way, from
                // the MSG_ID and MESSAGE extras.
                onNotificationMessageArrived(context,PushUtil.getPushMessage(bundle.getString("cn.jpush.android.MSG_ID"),0,1,message));
            }
            else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
                Bundle bundle = intent.getExtras();
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                onNotificationMessageClicked(context,PushUtil.getPushMessage(bundle.getString("cn.jpush.android.MSG_ID"),0,1,message));
            }
            else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())){
                // The rich push and connection branches read extras but call no hook; a subclass
                // can still handle these intents in onReceiveCustom.
                Bundle bundle = intent.getExtras();

            }
            else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())){
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);

            }
        } catch (Exception e) {
            // Any exception from the branches above is printed and swallowed, so onReceiveCustom
            // below still runs.
            e.printStackTrace();
        }
        // Runs for every non-null intent, after the routed hook, whatever the action.
        onReceiveCustom(context, intent);

    }



    /**
     * 收到透传消息资讯
     *
     * @param context
     * @param pushMessage
     */
    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
    }

    /**
     * 通知资讯点击事件。
     *
     * @param context
     * @param pushMessage
     */
    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {
    }

    /**
     * 收到通知消息，通知栏的展现形式
     *
     * @param context
     * @param message
     */
    public void onNotificationMessageArrived(Context context, PushMessage message) {
    }

    /**
     * 推送注册成功
     *
     * @param context
     * @param pushName 推送厂商
     * @param flag
     */
    public void onRegisterSuccess(Context context, String pushName, int flag) {
    }

    /**
     * 推送出现错误
     *
     * @param context
     * @param errorType
     */
    public void onReceiveError(Context context, String errorType) {
    }

    /**
     * 透传消息action
     *
     * @param context
     * @param action
     */
    public void onReceivepushAction(Context context, String action) {
    }

    /**
     * 自定义接收消息处理
     *
     * @param context
     * @param intent
     */
    public void onReceiveCustom(Context context, Intent intent) {
    }
}
