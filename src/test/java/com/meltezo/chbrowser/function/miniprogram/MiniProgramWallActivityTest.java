package com.meltezo.chbrowser.function.miniprogram;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.idle;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.visitor;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.miniprogram.activity.MiniProgramWallActivity;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card wall from stubs/server, its guide, and cards that open a mini program or a page. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramWallActivityTest {

    @After
    public void noWeChat() {
        System.clearProperty("huoguo.wx_openid");
    }

    private static MiniProgramWallActivity openWall() {
        FunctionRouter.goMiniProgramWallActivity();
        MiniProgramWallActivity wall = started(MiniProgramWallActivity.class);
        assertTrue(await(() -> withText(wall.findViewById(R.id.recycler_view), "热榜") != null));
        return wall;
    }

    private static int guides(MiniProgramWallActivity wall) {
        RecyclerView cards = ((CRecyclerView) wall.findViewById(R.id.recycler_view)).getRecyclerView();
        int shown = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            shown += cards.getChildAt(i).findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void miniProgramCardOpensItInWeChat() {
        visitor();
        System.setProperty("huoguo.wx_openid", "wx_open_wall");
        MiniProgramWallActivity wall = openWall();

        ((View) withText(wall.findViewById(R.id.recycler_view), "成语接龙").getParent()).performClick();
        assertTrue(await(() -> toasted("使用小程序有奖励")));
        started(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
    }

    /** A new visitor sees one card's guide; once three card taps are reported, no guide is left. */
    @Test
    public void guideEndsAfterTheReportedTaps() {
        visitor();
        UserSessionManager.getInstance().logout().subscribe(r -> { }, e -> { });
        int old = UserSessionManager.getInstance().getCurrentUserId();
        assertTrue(await(() -> UserSessionManager.getInstance().getCurrentUserId() != old
                && UserSessionManager.getInstance().getCurrentUserId() > 0));

        MiniProgramWallActivity wall = openWall();
        assertEquals(1, guides(wall));
        for (int i = 0; i < 3; i++) {
            ((View) withText(wall.findViewById(R.id.recycler_view), "设置").getParent()).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent()
                    .getClassName().endsWith("SettingActivity"));
        }
        idle(500);
        assertEquals(0, guides(openWall()));
    }
}
