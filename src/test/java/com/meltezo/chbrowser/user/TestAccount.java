package com.meltezo.chbrowser.user;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;

import java.util.Random;

/** A new number signed in on stubs/server (one-tap login), with gold granted there, for the user and mall tests. */
public final class TestAccount {

    private TestAccount() {
    }

    /** Signs in, grants the gold and refreshes the session as the me tab does; returns the user id. */
    public static int signIn(int gold) throws InterruptedException {
        String mobile = "139" + (10_000_000 + new Random().nextInt(89_999_999));
        UserRepository.getInstance().loginByALi(mobile, "phone:" + mobile).subscribe(u -> {
            if (u.isOk()) {
                UserSessionManager.getInstance().onLoginSuccess(u.getResult(), mobile, "");
            }
        }, e -> { });
        UserSessionManager session = UserSessionManager.getInstance();
        assertTrue(TestWait.until(() -> session.getCurrentUser() != null && mobile.equals(session.getCurrentUser().getMobile())));
        int id = session.getCurrentUserId();
        TestDelegateApplication.SERVER.grantGold(id, gold);
        session.getUserInfoDetail().subscribe(o -> { }, e -> { });
        assertTrue(TestWait.until(() -> session.getCurrentUser().getGold() == gold));
        CommonRepository.getInstance().getConfig().subscribe(c -> { }, e -> { });
        assertTrue(TestWait.until(() -> CommonRepository.getInstance().getCacheConfig() != null));
        return id;
    }

    /** Exchanges all whole hundreds of gold for cash on the server. */
    public static void exchange(int id) throws InterruptedException {
        CreditRepository.getInstance().exchange().subscribe(r -> { }, e -> { });
        assertTrue(TestWait.until(() -> TestDelegateApplication.SERVER.userCredit(id) > 0));
    }

    /** All text under a view, e.g. a dialog's or a toast's. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
