package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.loaded;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.router.landing.LandingRouter;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search-to-earn: the gift is paid once the user has followed enough links and waited. */
@RunWith(RobolectricTestRunner.class)
public class SearchEarnLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    /** The engine shows a page from start to finish. */
    private static void pageShown(WebViewClient client, WebView view, String url) {
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void giftIsPaidAfterTheSecondPageAndTheDelay() throws Exception {
        int user = LandingTestSupport.visitor();
        int gold = SERVER.userGold(user);
        // a hot word's gift of the server's ad config for this user, as the search page hands it on
        AdRepository.getInstance().cleanAdInfoConfig();
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        LandingTestSupport.await(() -> AdRepository.getInstance().getAdConfig() != null);
        GiftBean gift = AdRepository.getInstance().getAdConfig().getUcGift().getHotWordGiftList().get(0);
        String url = SERVER.url() + "/web/ad.html";
        LandingRouter.goSearchEarnLanding(url, 2, 1, true, gift, "ad-1", 3, 1);
        SearchEarnLandingActivity activity = open(SearchEarnLandingActivity.class);
        CommonWebView web = activity.findViewById(R.id.browser_webview);
        assertEquals(url, loaded(web));

        WebView view = web.getWebView();
        WebViewClient client = shadowOf(view).getWebViewClient();
        pageShown(client, view, url);
        LandingTestSupport.settle();
        assertEquals(gold, SERVER.userGold(user));

        String next = SERVER.url() + "/web/ad_detail.html";
        assertFalse(client.shouldOverrideUrlLoading(view, next));
        pageShown(client, view, next);
        assertTrue(TestWait.until(() -> SERVER.userGold(user) > gold));
        assertEquals(gold + gift.getCredit(), SERVER.userGold(user));
    }
}
