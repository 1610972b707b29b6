package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.loaded;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.router.landing.LandingRouter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The web landing: a typed address or word, and the browse rewards after 10 s and a scroll to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebLandingActivityTest.ShadowLongPage.class)
public class WebLandingActivityTest {

    /** The engine lays the page out 3000 px high. */
    @Implements(WebView.class)
    public static class ShadowLongPage extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            return 3000;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    /** The IO scheduler, so the 10 s wait is the test's. */
    private final TestScheduler io = new TestScheduler();

    @After
    public void close() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        PageTestSupport.closeAll();
        SERVER.settings.remove("urlTaskTimes");
    }

    private static CommonWebView web(WebLandingActivity activity) {
        return activity.findViewById(R.id.browser_webview);
    }

    @Test
    public void addressTheServerAnswersOpensItselfAndAWordIsSearched() throws Exception {
        String address = SERVER.url().substring("http://".length()) + "/web/news.html";
        LandingRouter.goWebLandingActivity(address, -1, true, "from_search");
        WebLandingActivity page = open(WebLandingActivity.class);
        TestWait.until(() -> ("http://" + address).equals(loaded(web(page))));
        assertEquals("http://" + address, loaded(web(page)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nav).getVisibility());

        LandingRouter.goWebLandingActivity("天气", -1, false, "from_search");
        WebLandingActivity search = open(WebLandingActivity.class);
        String results = BrowserConfig.getInstance().getSearchUrl().replace("#word#", "天气");
        TestWait.until(() -> results.equals(loaded(web(search))));
        assertEquals(results, loaded(web(search)));
        assertEquals(View.GONE, search.findViewById(R.id.ll_nav).getVisibility());

        // a word with an ampersand is searched whole
        LandingRouter.goWebLandingActivity("猫&狗", -1, false, "from_search");
        WebLandingActivity both = open(WebLandingActivity.class);
        String bothResults = BrowserConfig.getInstance().getSearchUrl().replace("#word#", "猫%26狗");
        TestWait.until(() -> bothResults.equals(loaded(web(both))));
        assertEquals(bothResults, loaded(web(both)));
    }

    /** Opens a card's page with the IO scheduler held; the page is loaded. */
    private WebLandingActivity openRewarded(String url, int type) throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        LandingRouter.goWebLandingActivity(url, type, false, "");
        WebLandingActivity activity = open(WebLandingActivity.class);
        assertTrue(until(io, () -> url.equals(loaded(web(activity)))));
        return activity;
    }

    @Test
    public void browseTaskPaysOnceBothTheTimeAndTheScrollAreDone() throws Exception {
        int user = LandingTestSupport.visitor();
        int gold = SERVER.userGold(user);
        String url = SERVER.url() + "/web/card.html";
        WebLandingActivity activity = openRewarded(url, 817);

        web(activity).getWebView().scrollTo(0, 5000);
        io.triggerActions();
        assertEquals(gold, SERVER.userGold(user));

        io.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(until(io, () -> SERVER.userGold(user) == gold + 30));
        assertTrue(CommonCPref.getInstance().getHomeCardClick().contains(url));
        web(activity).getWebView().scrollTo(0, 6000);
        PageTestSupport.settle(io);
        assertEquals(gold + 30, SERVER.userGold(user));
    }

    @Test
    public void browseTaskTheServerHasNoneLeftOfPaysNothing() throws Exception {
        int user = LandingTestSupport.visitor();
        int gold = SERVER.userGold(user);
        SERVER.settings.put("urlTaskTimes", "0");
        String url = SERVER.url() + "/web/used_card.html";
        WebLandingActivity activity = openRewarded(url, 817);

        io.advanceTimeBy(10, TimeUnit.SECONDS);
        web(activity).getWebView().scrollTo(0, 5000);
        PageTestSupport.settle(io);
        assertEquals(gold, SERVER.userGold(user));
        assertFalse(String.valueOf(CommonCPref.getInstance().getHomeCardClick()).contains(url));
    }

    @Test
    public void searchBottomAdPaysItsRedBag() throws Exception {
        int user = LandingTestSupport.visitor();
        int gold = SERVER.userGold(user);
        WebLandingActivity activity = openRewarded(SERVER.url() + "/web/ad.html", 818);

        io.advanceTimeBy(10, TimeUnit.SECONDS);
        web(activity).getWebView().scrollTo(0, 5000);
        assertTrue(until(io, () -> SERVER.userGold(user) == gold + 20));
    }
}
