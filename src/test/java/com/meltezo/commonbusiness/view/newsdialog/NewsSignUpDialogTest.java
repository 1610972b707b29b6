package com.meltezo.commonbusiness.view.newsdialog;

import static com.meltezo.commonbusiness.webview.js.CommonJsHandlerTest.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.mall.activity.MallActivity;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.commonbusiness.webview.js.CommonJsHandlerTest;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task page's sign-in answer shows the sign-up dialog with videos to watch; its button goes home. */
@RunWith(RobolectricTestRunner.class)
public class NewsSignUpDialogTest {

    @Test
    public void aSignInShowsTheRewardAndTheButtonOpensTheVideoTab() throws Exception {
        LandingTestSupport.visitor();
        MallRouter.goMallActivity(TestDelegateApplication.SERVER.url() + "/mall/h5/index.html");
        MallActivity page = CommonJsHandlerTest.open(MallActivity.class).get();
        CommonWebView web = page.findViewById(com.meltezo.chbrowser.mall.R.id.browser_webview);

        pageCalls(web, "{\"func\":\"signUpSuc\",\"params\":{\"gold\":\"20\"}}");
        NewsSignUpDialog dialog = (NewsSignUpDialog) ShadowDialog.getLatestDialog();
        TextView tip = dialog.findViewById(R.id.tv_coin_tip);
        LandingTestSupport.await(() -> tip.getText().length() > 0);
        assertEquals("恭喜您，获得20金币签到奖励", tip.getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_coin_max_tip)).getText().toString().startsWith("为您推荐这些视频，观看最多赚"));

        dialog.findViewById(R.id.btn_go_home).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.home.activity.HomeActivity", home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aVideoTappedAgainWhileTheListReloadsOpensAgain() throws Exception {
        LandingTestSupport.visitor();
        MallRouter.goMallActivity(TestDelegateApplication.SERVER.url() + "/mall/h5/index.html");
        MallActivity page = CommonJsHandlerTest.open(MallActivity.class).get();
        pageCalls(page.findViewById(com.meltezo.chbrowser.mall.R.id.browser_webview), "{\"func\":\"signUpSuc\",\"params\":{\"gold\":\"20\"}}");
        NewsSignUpDialog dialog = (NewsSignUpDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = ((CRecyclerView) dialog.findViewById(R.id.rv_news)).getRecyclerView();
        LandingTestSupport.await(() -> list.getLayoutManager().findViewByPosition(0) != null);
        View video = list.getLayoutManager().findViewByPosition(0);

        // a tap opens the video and reloads the list; the rows stay until the new ones arrive
        video.performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        video.performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
