package com.belnezo.ecwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.belnezo.ecwebview.a.ShareImageRunnable;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.model.TestWait;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The e-commerce web view's bridge to JSApi, its link handling and its Taobao steps. */
@RunWith(RobolectricTestRunner.class)
public class ECWebViewTest {

    private ECWebView web;
    private JSApi api;

    @Before
    public void page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new ECWebView(activity);
        api = new JSApi(activity);
        api.setBaichuanParams("client-9", false);
        web.addJavascriptObject(api);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void pageQuestionsAreAnsweredThroughTheBridge() throws Exception {
        assertEquals("2.0.0.0", ECBridge.call(web, "getSDKVersion", null));
        assertEquals("false", ECBridge.call(web, "isShowTitle", null));
        assertEquals("false", ECBridge.call(web, "isAppInstall", "'com.jingdong.app.mall'"));
        install("com.jingdong.app.mall");
        assertEquals("true", ECBridge.call(web, "isAppInstall", "'com.jingdong.app.mall'"));
    }

    @Test
    public void jdLinkOpensTheShortLinkOrTheWeChatOneAndNeverAScript() throws Exception {
        String links = "{buy_links: {mobile_short_url: 'openapp.jdmobile://g/1', short_url: '%s',"
                + " we_app_web_view_short_url: 'https://wq.example/g/1'}}";
        ECBridge.call(web, "shareToJindong", String.format(links, "https://u.example/g/1"));
        assertEquals("https://u.example/g/1", shadowOf(web).getLastLoadedUrl());
        ECBridge.call(web, "shareToJindong", String.format(links, "javascript:alert(1)"));
        assertEquals("https://u.example/g/1", shadowOf(web).getLastLoadedUrl());

        install("com.tencent.mm");
        ECBridge.call(web, "shareToJindong", String.format(links, "https://u.example/g/1"));
        assertEquals("https://wq.example/g/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void appLinksLeaveThePageAndWebLinksStay() {
        ECWebViewClient client = (ECWebViewClient) shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://mobile.example/goods/1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1"));
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=1", app.getDataString());
    }

    @Test
    public void taobaoBuyWithoutALinkAsksForAuthorisation() throws Exception {
        api.setOnApiResponseListener(new OnApiResponseListener() {
            public void authoResult(JSONObject resultList) {
            }

            public void goBack() {
            }

            public void fail(int errorCode) {
            }

            public void getShareImageBitmap(Bitmap bitmap, String url, int type) {
            }
        });
        ECBridge.call(web, "buyToTaobao", "''");
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.belnezo.activity.ECAuthoLandingActivity", auth.getComponent().getClassName());
        assertEquals("client-9", auth.getStringExtra("ec_client_id"));
    }

    @Test
    public void goodsShareImageShowsTheGoodsPicture() throws Exception {
        final Bitmap[] shared = new Bitmap[1];
        api.setOnApiResponseListener(new OnApiResponseListener() {
            public void authoResult(JSONObject resultList) {
            }

            public void goBack() {
            }

            public void fail(int errorCode) {
            }

            public void getShareImageBitmap(Bitmap bitmap, String url, int type) {
                shared[0] = bitmap;
            }
        });
        String picture = TestDelegateApplication.SERVER.url() + "/static/goods.png";
        ECBridge.call(web, "shareUrl", "{goods_name: '保温杯', goods_channel: 'pdd', type: 1,"
                + " wechat: 'https://example.org/g/1', goods_thumbnail_array: [{url: '" + picture + "'}]}");
        // As on a busy device, the main thread runs what the image thread posts only once that
        // thread is done.
        for (int i = 0; i < 250 && (shadowOf(Looper.getMainLooper()).isIdle() || shareImageThreadRuns()); i++) {
            Thread.sleep(20);
        }
        assertTrue(TestWait.until(() -> shared[0] != null));

        String drawn = shadowOf(BitmapFactory.decodeStream(new URL(picture).openStream())).getDescription();
        assertTrue(Arrays.asList(shadowOf(shared[0]).getDescription().split("\n")).contains(drawn));
    }

    private static boolean shareImageThreadRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(ShareImageRunnable.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
