package com.meltezo.commonutil.service;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Notification channel and notification that a service shows while it runs in the foreground.
 */
public class CForegroundServiceConfig {
    private static final int DEFAULT_NOTIFICATION_ID = 0x1001;
    private static final String DEFAULT_CHANNEL_ID = "meltezo_service_channel";
    private static final String DEFAULT_CHANNEL_NAME = "后台服务";

    private final int mNotificationId;
    private final String mNotificationChannelId;
    private final String mNotificationChannelName;
    private Notification mNotification;

    private CForegroundServiceConfig(int notificationId, String channelId, String channelName) {
        mNotificationId = notificationId;
        mNotificationChannelId = channelId;
        mNotificationChannelName = channelName;
    }

    public static CForegroundServiceConfig createDefaultForegroundServiceConfig() {
        return new CForegroundServiceConfig(DEFAULT_NOTIFICATION_ID, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME);
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public String getNotificationChannelId() {
        return mNotificationChannelId;
    }

    public String getNotificationChannelName() {
        return mNotificationChannelName;
    }

    /**
     * The channel is (re)created before each foreground start; creating an existing channel only
     * updates its name.
     */
    public boolean isNeedRecreateChannelId() {
        return true;
    }

    /**
     * Built once, on the first call: the app's icon and label on this config's channel.
     */
    public Notification getNotification(Context context) {
        if (mNotification == null) {
            mNotification = new NotificationCompat.Builder(context, mNotificationChannelId)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .build();
        }
        return mNotification;
    }

    @Override
    public String toString() {
        return "CForegroundServiceConfig{id=" + mNotificationId + ", channel=" + mNotificationChannelId + "}";
    }
}
