package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.loaded;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.view.navigation.NavigationBar;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.router.landing.LandingRouter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-app browser: a link from another app, its menu, history and the browse reward. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private final TestScheduler io = new TestScheduler();

    @After
    public void close() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        PageTestSupport.closeAll();
    }

    private static CommonWebView web(BrowserActivity activity) {
        return activity.findViewById(R.id.fragment_browser_webview);
    }

    /** The bottom bar's menu, then one of its items. */
    private static void menu(BrowserActivity activity, String item) {
        NavigationBar bar = activity.findViewById(R.id.navigation);
        for (int i = 0; i < bar.getTabCount(); i++) {
            if (NavigationBar.TAG_MENU.equals(bar.getTabAt(i).getTag())) bar.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PageTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void linkFromAnotherAppOpensAndItsBookmarkIsInTheFavourites() throws Exception {
        String url = SERVER.url() + "/web/news.html";
        BrowserActivity activity = open(Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        assertTrue(TestWait.until(() -> url.equals(loaded(web(activity)))));

        menu(activity, "收藏网址");
        assertEquals(url, AddressManager.getInstance().getAllFavorites().get(0).url);
        menu(activity, "收藏");
        Intent favourites = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.function.history.activity.FavoriteAndHistoryActivity", favourites.getComponent().getClassName());
        assertEquals(0, favourites.getBundleExtra("bundleParams").getInt("page"));
    }

    @Test
    public void pageIsKeptInTheHistoryOnlyWhenTheCallerAsks() throws Exception {
        for (boolean save : new boolean[]{false, true}) {
            String url = SERVER.url() + "/web/" + save + ".html";
            LandingRouter.goBrowserLanding(url, save, "history", false);
            BrowserActivity activity = open(BrowserActivity.class);
            assertTrue(TestWait.until(() -> url.equals(loaded(web(activity)))));
            WebView view = web(activity).getWebView();
            shadowOf(view).getWebViewClient().onPageFinished(view, url);
        }
        assertEquals(1, AddressManager.getInstance().getAllHistory().size());
        assertEquals(SERVER.url() + "/web/true.html", AddressManager.getInstance().getAllHistory().get(0).url);
    }

    @Test
    public void browseTaskPaysAfterTenSecondsAndAScrollAndMarksTheCard() throws Exception {
        int user = LandingTestSupport.visitor();
        int gold = SERVER.userGold(user);
        String url = SERVER.url() + "/web/site.html";
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        LandingRouter.goBrowserLanding(url, false, "card", true, "card-7");
        BrowserActivity activity = open(BrowserActivity.class);
        assertTrue(until(io, () -> url.equals(loaded(web(activity)))));

        web(activity).getWebView().scrollTo(0, 50);
        PageTestSupport.settle(io);
        assertEquals(gold, SERVER.userGold(user));
        io.advanceTimeBy(10, TimeUnit.SECONDS);
        assertTrue(until(io, () -> SERVER.userGold(user) == gold + 30));
        assertTrue(CommonCPref.getInstance().getHomeCardClick().contains("card-7"));
    }

    @Test
    public void defaultBrowserCheckIsAnsweredAtOnce() {
        Intent check = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("set_browser_congratulation", "true");
        // finish() in onCreate: as on a device, the activity goes no further than created
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, check).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
