package com.meltezo.chbrowser.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The me tab, from its route, shows the server's totals, cards, banners and message dot, and binds WeChat. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty("huoguo.wx_openid");
    }

    @Test
    public void showsTheAccountAndBindsWeChat() throws Exception {
        int id = TestAccount.signIn(300);
        UserPref.getInstance().setMsgCenterRefreshTime(0);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseFragment fragment = UserRouter.getUserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TextView tip = root.findViewById(R.id.tv_tip);
        CRecyclerView taskCards = root.findViewById(R.id.rv_cards_task);
        CRecyclerView newUserCards = root.findViewById(R.id.rv_cards_new_user);

        assertTrue(TestWait.until(() -> newUserCards.getBaseAdapter().getData().size() == 2
                && root.findViewById(R.id.tv_message_tip).getVisibility() == View.VISIBLE));
        assertEquals("300", ((TextView) root.findViewById(R.id.tv_coin_num)).getText().toString());
        // no disciples: the red packet card is left out of the four local task cards
        assertEquals(3, taskCards.getBaseAdapter().getData().size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.banner).getVisibility());
        assertEquals("绑定微信+1000金币", tip.getText().toString());

        System.setProperty("huoguo.wx_openid", "wx" + id);
        tip.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(com.tencent.mm.plugin.base.stub.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        Robolectric.buildActivity(com.huoguo.browser.wxapi.WXEntryActivity.class, app.getNextStartedActivity()).setup();
        TextView name = root.findViewById(R.id.tv_name);
        assertTrue(TestWait.until(() -> ("微信用户wx" + id).equals(name.getText().toString())));
        assertEquals("wx" + id, UserSessionManager.getInstance().getCurrentUser().getOpenId());
        assertEquals(View.GONE, tip.getVisibility());
    }
}
