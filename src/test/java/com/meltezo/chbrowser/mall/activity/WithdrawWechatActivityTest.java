package com.meltezo.chbrowser.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** Binding WeChat on the withdraw page places the order, paid from the cash, and returns to the mall. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawWechatActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("huoguo.wx_openid");
    }

    @Test
    public void bindingWeChatWithdrawsTheProduct() throws Exception {
        int id = TestAccount.signIn(3000);
        TestAccount.exchange(id);
        System.setProperty("huoguo.wx_openid", "wx" + id);
        MallRouter.goWithdrawWechatActivity(false, "1", "", "", "", "", "", true, "");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        WithdrawWechatActivity activity = Robolectric.buildActivity(WithdrawWechatActivity.class,
                app.getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.ll_wx).performClick();
        Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        Robolectric.buildActivity(com.huoguo.browser.wxapi.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        assertTrue(TestWait.until(activity::isFinishing));
        assertEquals(0, TestDelegateApplication.SERVER.userCredit(id));
        Intent mall = app.getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        assertTrue(mall.getBundleExtra("bundleParams").getString("url").contains("/h5/product_list.html?ticket="));
    }
}
