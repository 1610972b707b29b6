package com.meltezo.chbrowser.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.chbrowser.user.fragment.UserFragment;
import com.meltezo.model.TestWait;
import com.meltezo.router.user.UserRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user page from its route holds the me tab with the user's coins. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Test
    public void userPageShowsTheMeTab() throws Exception {
        TestAccount.signIn(120);
        UserRouter.goUserActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_user) instanceof UserFragment);
        TextView coins = activity.findViewById(R.id.tv_coin_num);
        assertTrue(TestWait.until(() -> "120".equals(coins.getText().toString())));
    }
}
