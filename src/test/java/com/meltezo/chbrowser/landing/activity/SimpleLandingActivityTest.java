package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.loaded;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.pageCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.router.landing.LandingRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain H5 landings: opened by their routes, driven by their pages. */
@RunWith(RobolectricTestRunner.class)
public class SimpleLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    private static CommonWebView web(View screen) {
        return screen.findViewById(R.id.browser_webview);
    }

    @Test
    public void simpleLandingLoadsPageWhichSwitchesBarsAndIsRefreshedOnReturn() throws Exception {
        String url = SERVER.url() + "/web/notice.html";
        LandingRouter.goSimpleLanding(url, "公告");
        SimpleLandingActivity activity = open(SimpleLandingActivity.class);
        View root = activity.getWindow().getDecorView();
        assertEquals(url, loaded(web(root)));
        assertTrue(PageTestSupport.shows(activity.findViewById(R.id.toolbar), "公告"));

        pageCalls(web(root), "supportImmerseMode", "{immerseNavTitle: '活动', nonImmerseNavTitle: '活动页',"
                + " immerseNavColor: '0xFFFFFF', nonImmerseNavColor: '0x323232', nonImmerseNavBgColor: '0xFFFFFF'}");
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_imm_bar).getVisibility());
        assertEquals("活动", ((TextView) activity.findViewById(R.id.tv_imm_title)).getText().toString());
        pageCalls(web(root), "hideNavigationBar", "{}");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_imm_bar).getVisibility());

        PageTestSupport.controllerOf(activity).pause().resume();
        assertTrue(shadowOf(web(root).getWebView()).getLastEvaluatedJavascript().contains("refreshPage"));
    }

    @Test
    public void helpPageKeepsItsLinksInTheHelpCentreWhereOtherPagesOpenTheTaskCentre() throws Exception {
        LandingRouter.goHelpLandingActivity(BrowserConfig.getHelpCenterUrl(), "帮助");
        HelpLandingActivity help = open(HelpLandingActivity.class);
        assertEquals(BrowserConfig.getHelpCenterUrl(), loaded(web(help.getWindow().getDecorView())));
        String faq = SERVER.url() + "/browser/browser/h5/faq.html";
        pageCalls(web(help.getWindow().getDecorView()), "openUri", "{uri: '" + faq + "'}");
        assertEquals(faq, loaded(web(open(HelpLandingActivity.class).getWindow().getDecorView())));

        LandingRouter.goSimpleLanding(SERVER.url() + "/web/notice.html", "");
        SimpleLandingActivity simple = open(SimpleLandingActivity.class);
        pageCalls(web(simple.getWindow().getDecorView()), "openUri", "{uri: '" + faq + "'}");
        open(TaskCenterLandingActivity.class);
    }

    @Test
    public void dogGameHidesItsTitleBarAndSlidesDownWhenClosed() {
        String url = SERVER.url() + "/web/dog_game.html";
        LandingRouter.goDogFoodGameLanding(url);
        DogGameLandingActivity activity = open(DogGameLandingActivity.class);
        assertEquals(url, loaded(web(activity.getWindow().getDecorView())));
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());

        activity.finish();
        assertEquals(R.anim.dialog_bottom_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void ddzCplOpensTheGameWallOnThisMachine() {
        LandingRouter.goDdzCplLandingActivity();
        DdzCplLandingActivity activity = open(DdzCplLandingActivity.class);
        assertEquals(SERVER.url() + "/ifsapp.pceggs.com/Pages/IntegralWall/IW_Awall_adList.aspx",
                loaded(web(activity.getWindow().getDecorView())));
        assertTrue(PageTestSupport.shows(activity.findViewById(R.id.toolbar),
                RuntimeEnvironment.getApplication().getString(R.string.ddz_cpl_title)));
    }
}
