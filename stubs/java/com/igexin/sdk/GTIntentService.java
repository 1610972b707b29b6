// Stand-in for Getui push (com.igexin.sdk, not served): the app's message service base; deliverMessage hands it a pass-through message as the service would.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTIntentService extends IntentService {
    private static final String EXTRA_MESSAGE = "gt_transmit_message";

    public GTIntentService() {
        super("GTIntentService");
    }

    /**
     * Test entry: creates the app's service on context and passes msg through onHandleIntent to
     * onReceiveMessageData.
     */
    public static void deliverMessage(Context context, Class<? extends GTIntentService> service, GTTransmitMessage msg)
            throws ReflectiveOperationException {
        GTIntentService s = service.getDeclaredConstructor().newInstance();
        s.attachBaseContext(context);
        s.onHandleIntent(new Intent(context, service).putExtra(EXTRA_MESSAGE, msg));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GTTransmitMessage msg = intent == null ? null : (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (msg != null) {
            onReceiveMessageData(this, msg);
        }
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
