package com.meltezo.commonbusiness.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.pushsdk.core.GeTuiMessageIntentService;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Messages through the GeTui and JPush channels become notifications that open their pages. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private void geTui(String payload) throws Exception {
        GTIntentService.deliverMessage(mApp, GeTuiMessageIntentService.class,
                new GTTransmitMessage("gt1", payload == null ? null : payload.getBytes(StandardCharsets.UTF_8)));
        ShadowLooper.idleMainLooper();
    }

    private void jPush(String message) {
        JPushInterface.deliverMessage(mApp, "jp1", message);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        return shadowOf(mApp).getNextStartedActivity();
    }

    @Test
    public void aGeTuiWebPushIsNotifiedAndItsTapOpensTheAppOnItsPage() throws Exception {
        geTui("{\"type\":2,\"linkUrl\":\"http://m.example/a\",\"pushId\":\"p7\",\"noticeBarTitle\":\"今日热点\",\"noticeBarDesc\":\"点开看看\"}");

        Notification shown = notifications().get(0);
        assertEquals("huoguo_browser", shown.getChannelId());
        assertEquals("今日热点", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点开看看", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent link = tap(shown);
        assertEquals("huoguo://browser_home?page=h5&url=http://m.example/a", link.getDataString());
        // the home screen takes the link and opens its page (HomeActivityTest); it is not opened here, as it outlives a test
        assertEquals(HomeActivity.class.getName(), mApp.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // a page with its own query reaches the home screen whole, which reads it from the link's url parameter
        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        geTui("{\"type\":2,\"linkUrl\":\"http://m.example/a?id=7&from=push\",\"pushId\":\"p8\",\"noticeBarTitle\":\"今日热点\"}");
        assertEquals("http://m.example/a?id=7&from=push", tap(notifications().get(0)).getData().getQueryParameter("url"));
    }

    @Test
    public void jPushArticlesAndCustomLinksCarryTheirIdsInTheLink() throws Exception {
        jPush("{\"type\":1,\"linkUrl\":\"http://m.example/n1\",\"articleId\":\"a9\",\"pushId\":\"p1\"}");
        Thread.sleep(5);
        jPush("{\"type\":3,\"linkUrl\":\"huoguo://browser_home?page=mall\",\"msgConfigId\":5,\"pushId\":\"p2\"}");

        Set<String> links = new HashSet<>();
        for (Notification shown : notifications()) links.add(tap(shown).getDataString());
        assertEquals(new HashSet<>(Arrays.asList("huoguo://browser_home?page=article&url=http://m.example/n1&articleId=a9&push_id=p1",
                "huoguo://browser_home?page=mall&config_id=5&push_id=p2")), links);
    }

    @Test
    public void messagesThatNameNoPageOrAreActionsOrNotJsonShowNothing() throws Exception {
        geTui("{\"type\":4,\"linkUrl\":\"http://m.example/x\"}");
        geTui("{\"action\":\"act_active\"}");
        geTui("不是json");
        geTui("");
        geTui(null);
        jPush("{\"action\":\"act_refresh\",\"type\":2,\"linkUrl\":\"http://m.example/y\"}");
        jPush("");

        assertTrue(notifications().isEmpty());
    }
}
