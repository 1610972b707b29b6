package com.meltezo.chbrowser.function.video;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.visitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.video.activity.ApiEncourageVideoActivity;
import com.meltezo.chbrowser.function.video.activity.EncourageVideoActivity;
import com.meltezo.router.function.FunctionRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The app's own video ad from stubs/server, played to its end page, then paid; it cannot be closed before its countdown. */
@RunWith(RobolectricTestRunner.class)
public class ApiEncourageVideoActivityTest {

    @After
    public void firstAccount() {
        TestDelegateApplication.SERVER.settings.remove("videoAccountType");
    }

    @Test
    public void adPlaysToItsEndPageAndPaysTheTask() {
        int user = visitor();
        int gold = TestDelegateApplication.SERVER.userGold(user);
        TestDelegateApplication.SERVER.settings.put("videoAccountType", "2");
        // The player's media: a 3 s video at the ad's address.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestDelegateApplication.SERVER.url() + "/download/reward_901.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));

        FunctionRouter.goEncourageVideoActivity("20");
        EncourageVideoActivity account = controller(EncourageVideoActivity.class).get();
        assertTrue(await(account::isFinishing));
        ApiEncourageVideoActivity video = controller(ApiEncourageVideoActivity.class).get();
        // Not on Wi-Fi: the user agrees to play on mobile data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(() -> ((TextView) video.findViewById(R.id.tv_clock)).getText().toString().endsWith("秒")));
        video.onBackPressed();
        assertFalse(video.isFinishing());

        assertTrue(await(() -> TestDelegateApplication.SERVER.userGold(user) == gold + 50));
        assertTrue(await(() -> toasted("完成任务+50金币")));
        assertEquals(View.VISIBLE, video.findViewById(R.id.browser_webview).getVisibility());
        assertTrue(await(() -> "关闭".contentEquals(((TextView) video.findViewById(R.id.tv_clock)).getText())));
        video.findViewById(R.id.tv_clock).performClick();
        assertTrue(video.isFinishing());
    }
}
