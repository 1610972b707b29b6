package com.meltezo.chbrowser.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.router.mall.MallRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Alipay withdrawal: authorising binds the account on the server and the order is paid from the cash. */
@RunWith(RobolectricTestRunner.class)
public class WriteAliOrderActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("huoguo.ali_userid");
    }

    private WriteAliOrderActivity open(boolean shouldWriteIdCard, String productId) {
        MallRouter.goWriteAliOrderActivity(shouldWriteIdCard, productId);
        return Robolectric.buildActivity(WriteAliOrderActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bindingAlipayWithdrawsTheProduct() throws Exception {
        int id = TestAccount.signIn(3000);
        TestAccount.exchange(id);
        System.setProperty("huoguo.ali_userid", "2088" + id);
        WriteAliOrderActivity activity = open(false, "1");
        activity.findViewById(R.id.ll_zfb).performClick();

        assertTrue(TestWait.until(activity::isFinishing));
        assertEquals(0, TestDelegateApplication.SERVER.userCredit(id));
        assertEquals("支付宝用户2088" + id, ((TextView) activity.findViewById(R.id.tv_nike_name_zfb)).getText().toString());
    }

    @Test
    public void failedAuthBindsNothingAndAChangeWaitsSevenDays() throws Exception {
        TestAccount.signIn(0);
        WriteAliOrderActivity activity = open(true, "");
        activity.findViewById(R.id.ll_zfb).performClick();
        assertTrue(TestWait.until(() -> ShadowToast.getLatestToast() != null
                && TestAccount.text(ShadowToast.getLatestToast().getView()).contains("支付宝授权失败")));
        assertFalse(UserSessionManager.getInstance().getBindAli());

        System.setProperty("huoguo.ali_userid", "2099" + UserSessionManager.getInstance().getCurrentUserId());
        activity.findViewById(R.id.ll_zfb).performClick();
        assertTrue(TestWait.until(() -> UserSessionManager.getInstance().getBindAli()));
        activity.findViewById(R.id.ll_zfb).performClick();
        assertTrue(TestWait.until(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(TestAccount.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("7天内只能更换1次"));
    }
}
