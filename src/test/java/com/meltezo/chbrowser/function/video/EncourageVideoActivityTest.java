package com.meltezo.chbrowser.function.video;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.idle;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.visitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTFill;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.video.activity.EncourageVideoActivity;
import com.meltezo.commonbusiness.webview.scheme.SchemeDispatcher;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.sigmob.windad.WindFill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rewarded-video task with the account stubs/server names (Sigmob here) and its reward. */
@RunWith(RobolectricTestRunner.class)
public class EncourageVideoActivityTest {

    private int mUser;
    private int mGold;

    @Before
    public void sigmobAccount() {
        mUser = visitor();
        mGold = TestDelegateApplication.SERVER.userGold(mUser);
        TestDelegateApplication.SERVER.settings.put("videoAccountType", "1");
        CommonCPref.getInstance().setSigmobRequseTimes(0);
    }

    @After
    public void firstAccount() {
        TestDelegateApplication.SERVER.settings.remove("videoAccountType");
    }

    /** Opened as a task page's scheme link opens it; closes itself when done. */
    private static EncourageVideoActivity watch() {
        SchemeDispatcher.dispatch(Uri.parse("huoguo://browser_home?page=encourageVideo&taskId=20"), "");
        EncourageVideoActivity activity = controller(EncourageVideoActivity.class).get();
        assertTrue(await(activity::isFinishing));
        return activity;
    }

    @Test
    public void watchingToTheEndPaysTheTask() {
        WindFill.add("sm_reward_1");
        watch();
        assertTrue(await(() -> TestDelegateApplication.SERVER.userGold(mUser) == mGold + 50));
        assertTrue(await(() -> toasted("完成任务+50金币")));
    }

    @Test
    public void closingEarlyPaysNothing() {
        WindFill.add("sm_reward_1").complete = false;
        watch();
        idle(500);
        assertEquals(mGold, TestDelegateApplication.SERVER.userGold(mUser));
    }

    /** Sigmob has no ad, and the user skips the backup full-screen video: nothing is paid. */
    @Test
    public void skippingTheBackupVideoPaysNothing() {
        TTFill.add("904", "备用视频", "", "").complete = false;
        watch();
        idle(500);
        assertEquals(mGold, TestDelegateApplication.SERVER.userGold(mUser));
    }

    /** No ad and no backup: the failure is counted; the fifth failure in a row pays the task all the same. */
    @Test
    public void fifthFailedLoadPaysTheTask() {
        watch();
        assertTrue(await(() -> toasted("刚刚没找到有奖的视频")));
        assertEquals(1, CommonCPref.getInstance().getSigmobRequseTimes());
        assertEquals(mGold, TestDelegateApplication.SERVER.userGold(mUser));

        CommonCPref.getInstance().setSigmobRequseTimes(4);
        watch();
        assertTrue(await(() -> TestDelegateApplication.SERVER.userGold(mUser) == mGold + 50));
        assertEquals(0, CommonCPref.getInstance().getSigmobRequseTimes());
    }
}
