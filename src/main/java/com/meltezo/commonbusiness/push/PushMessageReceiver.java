/*
 * Turns pass-through push messages into system notifications. The message's data is parsed from
 * JSON into a PushBean. Its type picks the deep-link scheme that the notification opens.
 * showNotification then builds and posts the notification and reports the push through
 * CommonSHit.appFetch. Clicked and arrived notification-message callbacks do nothing. Only
 * pass-through messages lead to a notification.
 */
package com.meltezo.commonbusiness.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.meltezo.base.R;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.pushsdk.core.HPushMessageReceiver;
import com.meltezo.pushsdk.core.PushMessage;
import com.meltezo.widget.toast.CToast;
import com.google.gson.Gson;

public class PushMessageReceiver extends HPushMessageReceiver {

    /**
     * One Gson instance is created in the constructor and reused for every message this receiver
     * parses.
     */
    private Gson mGson;

    public PushMessageReceiver() {
        mGson = new Gson();
    }

    @Override
    public void onReceivePassThroughMessage(Context context, PushMessage pushMessage) {
        try {
            // Any failure here is caught below and only printed, so the message is dropped without
            // a notification. That covers malformed JSON and any exception from dealPush or
            // showNotification.
            PushBean pushBean = mGson.fromJson(pushMessage.getData(), PushBean.class);
            dealPush(context, pushBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, PushMessage pushMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, PushMessage pushMessage) {
    }

    public void onRegisterSuccess(Context context, String type) {
        CToast.success("onRegisterSuccess");
    }

    public void onError(Context context, String type) {
        CToast.success("onError");
    }

    private void dealPush(Context context, PushBean pushBean){
        // A null or empty parsed bean stops processing before any notification is built.
        if(ObjUtils.isEmpty(pushBean)){
            return;
        }
        String scheme;
        int msgType = pushBean.getType();
        // Only types 1, 2 and 3 produce a notification, and any other type is dropped silently.
        // The link URL is escaped where it would end the url value ("&", "#" and the like); the
        // other values are concatenated as they are.
        switch (msgType){
            // 文章
            case 1:
                scheme = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.ARTICLE)
                        + "&url=" + Uri.encode(pushBean.getLinkUrl(), ":/?=") + "&articleId=" + pushBean.getArticleId()
                        + "&push_id=" + pushBean.getPushId();
                showNotification(context, pushBean, Uri.parse(scheme));
                break;
            // h5
            case 2:
                scheme = SchemeDispatcher.getSchemeByPage(SchemeDispatcher.SchemePage.H5) + "&url=" + Uri.encode(pushBean.getLinkUrl(), ":/?=");
                showNotification(context, pushBean, Uri.parse(scheme));
                break;
            // 其他 直接跳转
            case 3:
                // The pushed link is used as the base of the scheme. It is not passed to
                // Uri.encode, and the config and push ids are appended to it.
                scheme = pushBean.getLinkUrl() + "&config_id=" + pushBean.getMsgConfigId() + "&push_id="
                        + pushBean.getPushId();
                showNotification(context, pushBean, Uri.parse(scheme));
                break;
            default:
                break;
        }
    }

    private void showNotification(Context context, PushBean pushBean, Uri uri){
        CLog.d("Jty", "收到Push，scheme = " + uri.toString());
        NotificationManager manager = (NotificationManager) ContextUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel id and name only matter on Android O and later, where the channel is registered
        // below.
        String channelId = "huoguo_browser";
        String channelName = "趣热点";
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With request code 0 and no flags, intents that differ only in their URI still give
        // separate PendingIntents. A later push with the same URI reuses the existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(ContextUtil.getContext(), 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(ContextUtil.getContext());
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setTicker(pushBean.getNoticeBarTitle());
        builder.setContentTitle(pushBean.getNoticeBarTitle());
        builder.setContentText(pushBean.getNoticeBarDesc());
        // Channels exist only from Android O, and posting on those versions needs a channel id.
        // Creating a channel whose id is already registered does not make a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }
        // The notification id is the current time in milliseconds cast to int. Pushes posted at
        // different milliseconds therefore get different ids and do not replace each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());
        CLog.d("Jty", "收到Push，scheme = " + uri.toString());

        // Runs only after the notify call returns. The config id is turned into a string by
        // concatenating it with "".
        CommonSHit.appFetch(pushBean.getMsgConfigId() + "", pushBean.getPushId(), pushBean.getArticleId());

    }

}
