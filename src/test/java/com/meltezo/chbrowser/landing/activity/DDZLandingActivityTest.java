package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.router.landing.LandingRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page opens the card game's landing, whose pages read long enough earn the game's reward. */
@RunWith(RobolectricTestRunner.class)
public class DDZLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    private static void pageFinished(CommonWebView web) {
        WebView view = web.getWebView();
        shadowOf(view).getWebViewClient().onPageFinished(view, PageTestSupport.loaded(web));
    }

    @Test
    public void aPageReadAfterTheFirstPaysTheGamesReward() throws Exception {
        int user = LandingTestSupport.visitor();
        int before = SERVER.userGold(user);
        LandingRouter.goSimpleLanding(SERVER.url() + "/web/notice.html", "");
        SimpleLandingActivity notice = PageTestSupport.open(SimpleLandingActivity.class);
        String ad = "{\"id\":7001,\"ext\":{\"clkUrl\":\"" + SERVER.url() + "/web/ddz.html\",\"clickEarnType\":2,"
                + "\"readNum\":1,\"readTime\":1,\"rewardGold\":20}}";
        PageTestSupport.pageCalls(notice.findViewById(R.id.browser_webview), "openDDZAd",
                new JSONObject().put("adInfo", ad).toString());
        DDZLandingActivity game = PageTestSupport.open(DDZLandingActivity.class);
        CommonWebView web = game.findViewById(R.id.browser_webview);
        TextView tip = game.findViewById(R.id.tv_tip);
        assertEquals(SERVER.url() + "/web/ddz.html", PageTestSupport.loaded(web));
        assertEquals("看1篇即可得20金币", tip.getText().toString());

        // the first page only starts the game (5 s); a page after it counts once read for readTime
        pageFinished(web);
        LandingTestSupport.advance(5100);
        LandingTestSupport.settle();
        pageFinished(web);
        LandingTestSupport.advance(1100);
        LandingTestSupport.await(() -> tip.getText().toString().startsWith("恭喜"));
        assertEquals(before + 20, SERVER.userGold(user));
        assertEquals("恭喜，已获得20金币奖励！", tip.getText().toString());
    }
}
