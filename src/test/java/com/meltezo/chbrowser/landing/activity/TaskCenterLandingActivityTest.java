package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.landing.activity.PageTestSupport.loaded;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.pageTitle;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.router.landing.LandingRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task centre page, opened as the browser menu's sign button opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    @Test
    public void taskCentreLoadsWithTheUsersParamsAndIsMarkedEntered() throws Exception {
        int userId = LandingTestSupport.visitor();
        LandingRouter.goTaskCenterLanding(BrowserConfig.getTaskCenterUrl(), "");
        TaskCenterLandingActivity activity = open(TaskCenterLandingActivity.class);

        String url = loaded((CommonWebView) activity.findViewById(R.id.browser_webview));
        assertTrue(url, url.startsWith(BrowserConfig.getTaskCenterUrl() + "?meltezoId=" + userId + "&basekey="));
        assertTrue(url, url.endsWith("&os=android"));
        assertTrue(CommonCPref.getInstance().hasEnterTaskCenter());
    }

    @Test
    public void pageTitleIsShownUnlessItIsAnAddress() {
        LandingRouter.goTaskCenterLanding(BrowserConfig.getTaskCenterUrl(), "");
        TaskCenterLandingActivity activity = open(TaskCenterLandingActivity.class);
        CommonWebView web = activity.findViewById(R.id.browser_webview);
        View toolbar = activity.findViewById(R.id.toolbar);

        pageTitle(web, "任务大厅");
        assertTrue(shows(toolbar, "任务大厅"));
        pageTitle(web, "www.example.com/task");
        assertFalse(shows(toolbar, "www.example.com/task"));
        assertFalse(shows(toolbar, "任务大厅"));
    }
}
