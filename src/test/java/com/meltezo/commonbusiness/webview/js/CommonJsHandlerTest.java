package com.meltezo.commonbusiness.webview.js;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.chbrowser.home.activity.HomeActivityTest;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.mall.activity.MallActivity;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.router.mall.MallRouter;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A page in the mall screen calls the app through BEH5CallNative. */
@RunWith(RobolectricTestRunner.class)
public class CommonJsHandlerTest {

    private int mUser;
    private ActivityController<MallActivity> mPage;
    private CommonWebView mWeb;

    @Before
    public void openThePage() throws Exception {
        HomeActivityTest.forgetUser();
        mUser = LandingTestSupport.visitor();
        MallRouter.goMallActivity(SERVER.url() + "/mall/h5/index.html");
        mPage = open(MallActivity.class);
        mWeb = mPage.get().findViewById(com.meltezo.chbrowser.mall.R.id.browser_webview);
    }

    @After
    public void close() {
        System.clearProperty("huoguo.wx_openid");
    }

    /** The next screen a route started, built from its intent. */
    public static <T extends android.app.Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page sends {handlerName, data, callbackId} through the bridge's JS interface, as its script does. */
    public static void pageCalls(CommonWebView web, String data) throws Exception {
        Object js = shadowOf(web.getWebView()).getJavascriptInterface("BridgeNative");
        Method send = js.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(js, new JSONObject().put("handlerName", "BEH5CallNative").put("data", data)
                .put("callbackId", "js_cb_1").toString());
        ShadowLooper.idleMainLooper();
    }

    /** The answer the app sent back to the page's callback, or null. */
    private JSONObject answer() throws Exception {
        String js = shadowOf(mWeb.getWebView()).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) return null;
        JSONObject message = new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1)).nextValue());
        assertEquals("js_cb_1", message.getString("responseId"));
        return new JSONObject(message.getString("responseData"));
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.ctoast_text)).getText().toString();
    }

    @Test
    public void openUriWithTheAppsSchemeOpensThatScreen() throws Exception {
        pageCalls(mWeb, "{\"func\":\"openUri\",\"params\":{\"uri\":\"huoguo://browser_home?page=message\"}}");

        assertEquals("com.meltezo.chbrowser.user.activity.MessageCenterActivity", next().getComponent().getClassName());
    }

    @Test
    public void getIdPhoneVersionAnswersThePageWithTheSignedInUser() throws Exception {
        pageCalls(mWeb, "{\"func\":\"getIdPhoneVersion\",\"params\":{}}");

        JSONObject answer = answer();
        assertEquals(String.valueOf(mUser), answer.getString("meltezoId"));
        assertEquals("2.0.1.1", answer.getString("appVersion"));
        assertEquals("android", answer.getString("os"));
    }

    @Test
    public void anUnknownFunctionAMissingOneOrBrokenJsonIsDroppedUnanswered() throws Exception {
        pageCalls(mWeb, "{\"func\":\"noSuchFunc\",\"params\":{}}");
        pageCalls(mWeb, "{\"params\":{\"uri\":\"huoguo://browser_home?page=message\"}}");
        pageCalls(mWeb, "{\"func\":\"openUri\",");

        assertNull(answer());
        assertNull(next());
        assertFalse(mPage.get().isFinishing());
    }

    @Test
    public void closeCurPageWithoutHistoryClosesTheScreen() throws Exception {
        pageCalls(mWeb, "{\"func\":\"closeCurPage\"}");

        assertTrue(mPage.get().isFinishing());
    }

    @Test
    public void openNotificationAuthSendsTheUserToSettingsAndPaysTheTaskOnceItIsOn() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        int gold = SERVER.userGold(mUser);
        pageCalls(mWeb, "{\"func\":\"openNotificationAuth\"}");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next().getAction());

        mPage.pause().stop();
        shadowOf(notifications).setNotificationsEnabled(true);
        mPage.start();

        LandingTestSupport.await(() -> mPage.get().isFinishing());
        assertEquals("完成任务+100金币", toast());
        assertEquals(gold + 100, SERVER.userGold(mUser));
    }

    @Test
    public void bindWxBindsTheWeChatAccountOnTheServer() throws Exception {
        pageCalls(mWeb, "{\"func\":\"bindWX\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("绑定失败：您还没有安装微信，请先安装微信", toast());

        System.setProperty("huoguo.wx_openid", "o_cb" + mUser);
        pageCalls(mWeb, "{\"func\":\"bindWX\"}");
        open(com.tencent.mm.plugin.base.stub.WXEntryActivity.class).pause().stop().destroy();
        open(com.huoguo.browser.wxapi.WXEntryActivity.class).pause().stop().destroy();

        LandingTestSupport.await(() -> "绑定成功".equals(toast()));
        assertEquals("绑定成功", toast());
        assertEquals("o_cb" + mUser, LandingTestSupport.result(
                com.meltezo.model.data.user.UserRepository.getInstance().getWithdrawInfo()).getOpenId());
    }

    @Test
    public void wechatWithdrawConfirmedInTheDialogOrdersWithTheServerOrIsRefused() throws Exception {
        System.setProperty("huoguo.wx_openid", "o_cb" + mUser);
        pageCalls(mWeb, "{\"func\":\"bindWX\"}");
        open(com.tencent.mm.plugin.base.stub.WXEntryActivity.class).pause().stop().destroy();
        open(com.huoguo.browser.wxapi.WXEntryActivity.class).pause().stop().destroy();
        LandingTestSupport.await(() -> "绑定成功".equals(toast()));

        String withdraw = "{\"func\":\"wechatWithdraw\",\"params\":{\"productId\":\"1\",\"shouldWriteIdCard\":\"false\"}}";
        pageCalls(mWeb, withdraw);
        LandingTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw).performClick();
        LandingTestSupport.await(() -> "零钱不足".equals(toast()));
        assertEquals("零钱不足", toast());
        assertNull(next());

        SERVER.grantGold(mUser, 3000);
        LandingTestSupport.result(CreditRepository.getInstance().exchange());
        int credit = SERVER.userCredit(mUser);
        pageCalls(mWeb, withdraw);
        LandingTestSupport.await(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_withdraw).performClick();

        Intent[] mall = new Intent[1];
        LandingTestSupport.await(() -> (mall[0] = next()) != null);
        assertEquals(MallActivity.class.getName(), mall[0].getComponent().getClassName());
        // product 1 is 0.3 元
        assertEquals(credit - 30, SERVER.userCredit(mUser));
    }
}
