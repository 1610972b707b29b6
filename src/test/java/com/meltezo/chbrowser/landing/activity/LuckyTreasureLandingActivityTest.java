package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.chbrowser.landing.treasure.bean.TTAdLuckyAdItem;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.meltezo.model.net.params.BaseParams;
import com.meltezo.router.landing.LandingRouter;
import com.qq.e.ads.nativ.GdtFill;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Map;

/** The wheel page's draw opens the native dialog, whose button claims the gold the server drew. */
@RunWith(RobolectricTestRunner.class)
public class LuckyTreasureLandingActivityTest {

    private int mUser;
    private LuckyTreasureLandingActivity mPage;

    @Before
    public void openTheWheel() {
        mUser = LandingTestSupport.visitor();
        mPage = wheelWith("{\"adId\":901,\"adType\":6,\"dialId\":\"1\"}");
    }

    /** The server counts the user's draws over the whole run: the day's draws end in this one test. */
    @Test
    public void aDrawIsClaimedOnceFromTheDialogAndNoDialogOpensOnceTheDrawsAreUsedUp() throws Exception {
        int before = SERVER.userGold(mUser);
        JSONObject draw = pageDraws();
        pageAsksForDialAd(draw);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_draw));
        int gold = draw.getJSONObject("result").getInt("addGold");
        LandingTestSupport.await(() -> SERVER.userGold(mUser) > before);
        assertEquals(before + gold, SERVER.userGold(mUser));

        // the same draw shown again pays nothing more
        pageAsksForDialAd(draw);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_draw));
        LandingTestSupport.settle();
        assertEquals(before + gold, SERVER.userGold(mUser));

        JSONObject none = pageDraws();
        for (int i = 0; i < 5 && none.getInt("code") == 0; i++) {
            none = pageDraws();
        }
        assertEquals(1, none.getInt("code"));
        pageAsksForDialAd(none);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An ad-only draw (no gold) whose GDT template ad is clicked: the click is reported for the draw's ad. */
    @Test
    public void aClickOnTheDialogsTemplateAdIsReported() throws Exception {
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        LandingTestSupport.await(() -> AdRepository.getInstance().getAdConfig() != null);
        GdtFill.add("lucky_gdt", "模板广告", "", SERVER.url() + "/static/ad_7.png");
        mPage = wheelWith("{\"adId\":902,\"adType\":1,\"adPid\":\"lucky_gdt\",\"dialId\":\"2\"}");
        pageAsksForDialAd(new JSONObject("{\"code\":0,\"message\":\"\",\"result\":{\"addGold\":0}}"));
        ViewGroup template = ShadowDialog.getLatestDialog().findViewById(R.id.gdt_container);
        LandingTestSupport.await(() -> template.getChildCount() > 0);
        template.getChildAt(0).performClick();
        LandingTestSupport.await(() -> SERVER.adReports(902, "click") > 0);
        assertEquals(1, SERVER.adReports(902, "click"));
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    /** The Pangle SDK may tell more than once that its ad is shown; the impression counts once. */
    @Test
    public void aPangleAdShownTwiceIsCountedOnce() {
        TTAdLuckyAdItem item = new TTAdLuckyAdItem("903", false);
        item.hitExposure(null);
        item.hitExposure(null);
        LandingTestSupport.await(() -> SERVER.adReports(903, "imp") > 0);
        LandingTestSupport.settle();
        assertEquals(1, SERVER.adReports(903, "imp"));
    }

    /** The wheel page opened by its route with one treasure, whose draw bean is given as JSON. */
    private static LuckyTreasureLandingActivity wheelWith(String treasure) {
        ArrayList<BaseSerializableBean> treasures = new ArrayList<>();
        treasures.add(new Gson().fromJson(treasure, LuckyTreasureBean.LuckyDrawBean.class));
        LandingRouter.goLuckyTreasureActivity(SERVER.url() + "/browser/dial/page", treasures);
        return LandingTestSupport.started(LuckyTreasureLandingActivity.class);
    }

    /** What the wheel page does: draws on the server with the user's base key. */
    private static JSONObject pageDraws() throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(SERVER.url() + "/browser/browser/dial/draw"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("baseKey=" + URLEncoder.encode(BaseParams.getBaskKey(), "UTF-8")))
                .build();
        return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** The page's bridge call showDialAd with the draw's code, message and result. */
    private void pageAsksForDialAd(JSONObject draw) throws Exception {
        Map<String, String> params = Map.of("code", String.valueOf(draw.getInt("code")), "message", draw.getString("message"),
                "result", draw.isNull("result") ? "" : draw.getJSONObject("result").toString());
        String data = new JSONObject(Map.of("func", "showDialAd", "params", new JSONObject(params))).toString();
        String message = new JSONObject(Map.of("handlerName", "BEH5CallNative", "data", data)).toString();
        CommonWebView web = mPage.findViewById(R.id.browser_webview);
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("BridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, message);
        LandingTestSupport.settle();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
