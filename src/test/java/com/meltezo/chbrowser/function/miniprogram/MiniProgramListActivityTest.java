package com.meltezo.chbrowser.function.miniprogram;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.idle;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.visitor;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.miniprogram.activity.MiniProgramListActivity;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.router.function.FunctionRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Mini programs from stubs/server, opened in WeChat (stand-in), their play time reported on return. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramListActivityTest {

    private int mUser;
    private ActivityController<MiniProgramListActivity> mList;

    @Before
    public void openList() {
        System.setProperty("huoguo.wx_openid", "wx_open_mini");
        mUser = visitor();
        CommonCPref.getInstance().setMiniProgramStartTime(0);
        FunctionRouter.goMiniProgramListActivity();
        mList = controller(MiniProgramListActivity.class);
        assertTrue(await(() -> withText(list(), "消除乐园") != null));
    }

    @After
    public void noWeChat() {
        System.clearProperty("huoguo.wx_openid");
    }

    private View list() {
        return mList.get().findViewById(R.id.recycler_view);
    }

    private void open(String name) {
        ((View) withText(list(), name).getParent()).findViewById(R.id.tv_btn_open).performClick();
    }

    /** Back from 45 s in a third-party mini program, the time is reported, paid and shown. */
    @Test
    public void playTimeIsReportedOnReturn() {
        int gold = TestDelegateApplication.SERVER.userGold(mUser);
        open("消除乐园");
        assertTrue(CommonCPref.getInstance().getMiniProgramStartTime() > 0);
        // WeChat opens it and, done, answers through the app's WeChat entry
        controller(com.tencent.mm.plugin.base.stub.WXEntryActivity.class).pause().stop().destroy();
        controller(com.huoguo.browser.wxapi.WXEntryActivity.class).pause().stop().destroy();

        mList.pause().stop();
        CommonCPref.getInstance().setMiniProgramStartTime(System.currentTimeMillis() - 45_000);
        mList.start().resume();

        assertTrue(await(() -> toasted("您刚刚试玩了45秒")));
        assertTrue(await(() -> TestDelegateApplication.SERVER.userGold(mUser) == gold + 10));
        assertEquals(0, CommonCPref.getInstance().getMiniProgramStartTime());
        TextView income = (TextView) mList.get().findViewById(R.id.tv_income);
        assertTrue(await(() -> income.getText().toString().matches("今日收益：[1-9]\\d*金币")));
    }

    /** The list shows the server's cards; an own mini program carries its data in its path, so no play clock starts. */
    @Test
    public void ownMiniProgramStartsNoPlayClock() {
        assertTrue(await(() -> withText(list(), "成语接龙") != null && withText(list(), "成语接龙").isShown()));
        assertTrue(await(() -> withText(list(), "试玩满30秒得10金币") != null));

        open("成语接龙");
        assertEquals(0, CommonCPref.getInstance().getMiniProgramStartTime());
        mList.pause().stop().start().resume();
        idle(500);
        assertFalse(toasted("您刚刚试玩了"));
    }
}
