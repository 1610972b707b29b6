package com.meltezo.chbrowser.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.login.R;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.api.UserApi;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.params.UserParams;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.view.square_code_view.SquareCodeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The sign-in screens opened by LoginRouter, against stubs/server and the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static final StubServer SERVER = TestDelegateApplication.SERVER;

    @After
    public void clearStandIns() {
        System.clearProperty("huoguo.auth_phone");
        System.clearProperty("huoguo.wx_openid");
        AlicomAuthHelper.setTokenFailure(null);
    }

    private static Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        TestWait.until(() -> intent[0] != null || (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.ctoast_text)).getText().toString();
    }

    private static String currentMobile() {
        return UserSessionManager.getInstance().getCurrentUser() == null ? null
                : UserSessionManager.getInstance().getCurrentUser().getMobile();
    }

    /** The session is the server's account of the number. */
    private static void assertSignedIn(String mobile) throws InterruptedException {
        assertTrue(TestWait.until(() -> mobile.equals(currentMobile())));
        assertEquals(SERVER.userTicket(UserSessionManager.getInstance().getCurrentUserId()), UserPref.getInstance().getTicket());
    }

    private static UserApi api() {
        return ApiServiceManager.getInstance().getApiService(UserApi.class);
    }

    /** An account with a password, registered through the app's UserApi. */
    private static void account(String mobile, String password) {
        api().getVerifyCode(UserParams.getOnlyMobileParams(mobile)).blockingFirst();
        assertTrue(api().register(UserParams.getRegisterParams(mobile, SERVER.sentCode(mobile), password, "")).blockingFirst().isOk());
    }

    @Test
    public void oneTapSignsInTheSimNumber() throws Exception {
        System.setProperty("huoguo.auth_phone", "13900000031");
        LoginRouter.goLoginActivity();
        QuickLoginActivity activity = open(QuickLoginActivity.class);
        EditText mobile = activity.findViewById(R.id.et_mobile);
        assertTrue(TestWait.until(() -> "13900000031".equals(mobile.getText().toString())));

        activity.findViewById(R.id.btn_login).performClick();
        assertSignedIn("13900000031");
    }

    @Test
    public void oneTapFailureFallsBackToSmsCode() throws Exception {
        System.setProperty("huoguo.auth_phone", "13900000131");
        AlicomAuthHelper.setTokenFailure("no token");
        LoginRouter.goLoginActivity();
        QuickLoginActivity activity = open(QuickLoginActivity.class);
        EditText mobile = activity.findViewById(R.id.et_mobile);
        assertTrue(TestWait.until(() -> "13900000131".equals(mobile.getText().toString())));

        activity.findViewById(R.id.btn_login).performClick();
        Intent next = started();
        assertEquals(MsgCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000131", next.getBundleExtra("bundleParams").getString("mobile"));
    }

    @Test
    public void quickLoginChecksTheTypedNumber() throws Exception {
        LoginRouter.goLoginActivity();
        QuickLoginActivity activity = open(QuickLoginActivity.class);
        View next = activity.findViewById(R.id.btn_login);
        next.performClick();
        assertTrue(TestWait.until(() -> "请输入手机号".equals(toast())));
        type(activity, R.id.et_mobile, "1390000");
        next.performClick();
        assertTrue(TestWait.until(() -> "手机号格式不正确".equals(toast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // without a SIM number a valid number goes to the SMS code screen
        type(activity, R.id.et_mobile, "13900000231");
        next.performClick();
        assertEquals("13900000231", started().getBundleExtra("bundleParams").getString("mobile"));
    }

    @Test
    public void smsCodeSignsIn() throws Exception {
        LoginRouter.goMsgCodeActivity("13900000032");
        MsgCodeActivity activity = open(MsgCodeActivity.class);
        assertTrue(TestWait.until(() -> SERVER.sentCode("13900000032") != null));

        ((SquareCodeView) activity.findViewById(R.id.square_code_view)).getEditText().setText(SERVER.sentCode("13900000032"));
        assertSignedIn("13900000032");
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheSentCodeStillWorks() throws Exception {
        LoginRouter.goMsgCodeActivity("13900000132");
        MsgCodeActivity activity = open(MsgCodeActivity.class);
        assertTrue(TestWait.until(() -> SERVER.sentCode("13900000132") != null));
        String code = SERVER.sentCode("13900000132");
        EditText input = ((SquareCodeView) activity.findViewById(R.id.square_code_view)).getEditText();

        input.setText(code.equals("0000") ? "1111" : "0000");
        assertTrue(TestWait.until(() -> "验证码错误".equals(toast())));
        assertNotEquals("13900000132", currentMobile());

        input.setText(code);
        assertSignedIn("13900000132");
    }

    @Test
    public void passwordSignsIn() throws Exception {
        account("13900000033", "secret33");
        LoginRouter.goPwdLoginActivity();
        PwdLoginActivity activity = open(PwdLoginActivity.class);
        type(activity, R.id.et_mobile, "13900000033");
        type(activity, R.id.et_password, "secret33");

        activity.findViewById(R.id.btn_login).performClick();
        assertSignedIn("13900000033");
    }

    @Test
    public void wrongOrShortPasswordIsRefused() throws Exception {
        account("13900000133", "secret133");
        LoginRouter.goPwdLoginActivity();
        PwdLoginActivity activity = open(PwdLoginActivity.class);
        type(activity, R.id.et_mobile, "13900000133");
        type(activity, R.id.et_password, "secret000");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(TestWait.until(() -> "手机号或密码错误".equals(toast())));

        type(activity, R.id.et_password, "12345");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(TestWait.until(() -> "请输入6-22位密码".equals(toast())));
        assertNotEquals("13900000133", currentMobile());
    }

    @Test
    public void weChatSignsInAVisitor() throws Exception {
        System.setProperty("huoguo.wx_openid", "o_wechat34");
        UserSessionManager session = UserSessionManager.getInstance();
        session.onLoginSuccess(api().register(UserParams.getRegisterParams("", "", "", "")).blockingFirst().getResult(), "", "");
        LoginRouter.goLoginActivity();
        QuickLoginActivity activity = open(QuickLoginActivity.class);
        View weChat = activity.findViewById(R.id.ll_fast_login);
        assertEquals(View.VISIBLE, weChat.getVisibility());

        // backing out of WeChat's authorisation signs nobody in
        weChat.performClick();
        Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, started()).create().get().onBackPressed();
        open(com.huoguo.browser.wxapi.WXEntryActivity.class);
        assertTrue(TestWait.until(() -> "授权失败：用户取消授权".equals(toast())));
        assertNotEquals("o_wechat34", session.getCurrentUser().getOpenId());

        weChat.performClick();
        open(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        open(com.huoguo.browser.wxapi.WXEntryActivity.class);
        assertTrue(TestWait.until(() -> "o_wechat34".equals(session.getCurrentUser().getOpenId())));
        assertEquals(SERVER.userTicket(session.getCurrentUserId()), UserPref.getInstance().getTicket());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        account("13900000035", "old35pass");
        LoginRouter.goForgetPassword();
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        type(activity, R.id.et_mobile, "13900000035");
        activity.findViewById(R.id.btn_send_code).performClick();
        assertTrue(TestWait.until(() -> SERVER.sentCode("13900000035") != null));
        type(activity, R.id.et_code, SERVER.sentCode("13900000035"));
        type(activity, R.id.et_password, "new35pass");

        activity.findViewById(R.id.btn_set_password).performClick();
        assertTrue(TestWait.until(() -> "new35pass".equals(UserPref.getInstance().getPassword())));
        assertEquals("13900000035", UserPref.getInstance().getMobile());
        assertTrue(api().login(UserParams.getLoginParams("13900000035", "new35pass")).blockingFirst().isOk());
    }

    @Test
    public void passwordResetNeedsAValidNumberAndTheSentCode() throws Exception {
        account("13900000135", "old135pass");
        LoginRouter.goForgetPassword();
        ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        type(activity, R.id.et_mobile, "1390000013");
        activity.findViewById(R.id.btn_send_code).performClick();
        assertTrue(TestWait.until(() -> "请输入正确的手机号".equals(toast())));
        assertNull(SERVER.sentCode("1390000013"));

        type(activity, R.id.et_mobile, "13900000135");
        activity.findViewById(R.id.btn_send_code).performClick();
        assertTrue(TestWait.until(() -> SERVER.sentCode("13900000135") != null));
        type(activity, R.id.et_code, SERVER.sentCode("13900000135").equals("0000") ? "1111" : "0000");
        type(activity, R.id.et_password, "new135pass");
        activity.findViewById(R.id.btn_set_password).performClick();
        assertTrue(TestWait.until(() -> "验证码错误".equals(toast())));
        assertTrue(api().login(UserParams.getLoginParams("13900000135", "old135pass")).blockingFirst().isOk());
    }
}
