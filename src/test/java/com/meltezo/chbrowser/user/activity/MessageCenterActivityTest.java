package com.meltezo.chbrowser.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.chbrowser.mall.activity.MallActivity;
import com.meltezo.chbrowser.user.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.router.user.UserRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The message centre lists the server's messages page by page, marks them seen and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /** The message centre opened from its route; its list. */
    private static CRecyclerView open() {
        UserRouter.goMessageCenterActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
    }

    @Test
    public void listsPagesMarksSeenAndOpensAMessage() throws Exception {
        TestAccount.signIn(0);
        UserPref.getInstance().setMsgCenterRefreshTime(0);
        CRecyclerView list = open();
        // the adapter takes the presenter's list once the first page arrives
        Supplier<List<MsgCenterBean.MsgBean>> data = () -> list.getBaseAdapter().getData();

        assertTrue(TestWait.until(() -> data.get().size() == 5));
        assertEquals(data.get().get(0).getCreateTime(), UserPref.getInstance().getMsgCenterRefreshTime());
        list.setLoadMore(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TestWait.until(() -> data.get().size() == 6));

        RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void offlineRefreshAndLoadMoreKeepTheListAndItsPage() throws Exception {
        TestAccount.signIn(0);
        CRecyclerView list = open();
        Supplier<List<MsgCenterBean.MsgBean>> data = () -> list.getBaseAdapter().getData();
        assertTrue(TestWait.until(() -> data.get().size() == 5));

        // offline: the server's name doesn't resolve
        String server = System.getProperty("huoguo.server");
        System.setProperty("huoguo.server", "http://offline.invalid");
        try {
            ShadowToast.reset();
            list.setRefreshing(true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(TestWait.until(() -> ShadowToast.getLatestToast() != null));
            assertEquals(5, data.get().size());
            assertEquals(View.VISIBLE, list.getVisibility());

            ShadowToast.reset();
            list.setLoadMore(true);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(TestWait.until(() -> ShadowToast.getLatestToast() != null));
        } finally {
            System.setProperty("huoguo.server", server);
        }

        // back online, the page that failed is loaded
        list.setLoadMore(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(TestWait.until(() -> data.get().size() == 6));
    }
}
