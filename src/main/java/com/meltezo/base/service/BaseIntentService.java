/*
 * Base IntentService that subclasses can promote to a foreground service using a shared
 * notification config; it removes that notification when destroyed.
 */
package com.meltezo.base.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.service.CForegroundServiceConfig;
import com.meltezo.commonutil.service.ServiceUtils;

public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }
    
    @Override
    public void onDestroy() {
        // Passing true removes the notification posted by startForeground.
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.O)
    protected void makeServiceForeground() {
        // Nothing happens unless ServiceUtils says promotion is needed; TargetApi marks this for
        // API 26, where NotificationChannel exists.
        if (ServiceUtils.needMakeServiceForeground(this)) {
            final CForegroundServiceConfig config = ContextUtil.getForegroundConfigInstance();
            CLog.d("make service foreground: %s", config);
            // The low-importance channel is created only when the config asks; if the
            // NotificationManager is missing, the method returns before startForeground.
            if (config.isNeedRecreateChannelId()) {
                NotificationChannel notificationChannel =
                        new NotificationChannel(config.getNotificationChannelId(),
                                config.getNotificationChannelName(),
                                NotificationManager.IMPORTANCE_LOW);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager == null) {
                    return;
                }
                notificationManager.createNotificationChannel(notificationChannel);
            }
            startForeground(config.getNotificationId(), config.getNotification(this));// 开始前台服务
        }
    }
}
