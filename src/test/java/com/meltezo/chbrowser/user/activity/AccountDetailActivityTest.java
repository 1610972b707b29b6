package com.meltezo.chbrowser.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.commonbusiness.view.TipDialog;
import com.meltezo.model.TestWait;
import com.meltezo.router.user.UserRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Income details; exchanging gold moves whole hundreds of gold into cash on the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    private AccountDetailActivity open(int pageType) {
        UserRouter.goAccountDetailActivity(pageType);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
    }

    @Test
    public void exchangeTurnsGoldIntoCash() throws Exception {
        int id = TestAccount.signIn(1250);
        AccountDetailActivity activity = open(0);
        View exchange = activity.findViewById(R.id.btn_exchange);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        assertEquals("1250", ((TextView) activity.findViewById(R.id.tv_gold_value)).getText().toString());

        exchange.performClick();
        TextView credit = activity.findViewById(R.id.tv_credit_value);
        assertTrue(TestWait.until(() -> "0.12".equals(credit.getText().toString())));
        assertEquals(50, TestDelegateApplication.SERVER.userGold(id));
        assertEquals(12, TestDelegateApplication.SERVER.userCredit(id));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(TestAccount.text(tip.getWindow().getDecorView()).contains("1200金币兑换成功"));
        assertEquals("50", ((TextView) activity.findViewById(R.id.tv_gold_value)).getText().toString());
    }

    @Test
    public void belowOneHundredGoldOnlyTells() throws Exception {
        int id = TestAccount.signIn(99);
        AccountDetailActivity activity = open(1);
        activity.findViewById(R.id.btn_exchange).performClick();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog && tip.isShowing());
        assertTrue(TestAccount.text(tip.getWindow().getDecorView()).contains("100金币"));
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(99, TestDelegateApplication.SERVER.userGold(id));
        assertEquals(0, TestDelegateApplication.SERVER.userCredit(id));
    }
}
