package com.meltezo.chbrowser.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.model.TestWait;
import com.meltezo.router.mall.MallRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** WeChat withdrawal with real name and ID number: saved on the server, then the order is paid from the cash. */
@RunWith(RobolectricTestRunner.class)
public class WriteWechatOrderActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("huoguo.wx_openid");
    }

    /** Opens the page for product 3 (10 yuan, real name needed) and binds WeChat on it. */
    private WriteWechatOrderActivity bound(int id) throws InterruptedException {
        System.setProperty("huoguo.wx_openid", "wx" + id);
        MallRouter.goWriteWechatOrderActivity(true, "3", "", "", "", "", "", true, "");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        WriteWechatOrderActivity activity = Robolectric.buildActivity(WriteWechatOrderActivity.class,
                app.getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.rl_wechat).performClick();
        Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        Robolectric.buildActivity(com.huoguo.browser.wxapi.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        TextView nickName = activity.findViewById(R.id.tv_nike_name);
        assertTrue(TestWait.until(() -> ("微信用户wx" + id).equals(nickName.getText().toString())));
        return activity;
    }

    private void fill(WriteWechatOrderActivity activity, String name, String idNumber) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_idcard)).setText(idNumber);
    }

    @Test
    public void bindsWeChatSavesTheIdAndWithdraws() throws Exception {
        int id = TestAccount.signIn(100_000);
        TestAccount.exchange(id);
        WriteWechatOrderActivity activity = bound(id);

        fill(activity, "张三", "11010119900101123X");
        assertTrue(activity.findViewById(R.id.btn_save).isEnabled());
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(TestWait.until(activity::isFinishing));
        assertEquals(0, TestDelegateApplication.SERVER.userCredit(id));
    }

    @Test
    public void badInputOrTooLittleCashMakesNoOrder() throws Exception {
        int id = TestAccount.signIn(50_000);
        TestAccount.exchange(id);
        WriteWechatOrderActivity activity = bound(id);
        fill(activity, "张", "11010119900101123X");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        fill(activity, "张三", "11010119900101");
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());

        // long enough for the form, refused by the server
        fill(activity, "张三", "1101011990010112YY");
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(TestWait.until(() -> latestToast().contains("身份证号格式不正确")));
        fill(activity, "张三", "11010119900101123X");
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(TestWait.until(() -> latestToast().contains("零钱不足")));
        assertFalse(activity.isFinishing());
        assertEquals(500, TestDelegateApplication.SERVER.userCredit(id));
    }

    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? "" : TestAccount.text(ShadowToast.getLatestToast().getView());
    }
}
