package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.landing.activity.PageTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.belnezo.alibaichuan.AuthRefreshEvent;
import com.belnezo.ecwebview.ECBridge;
import com.belnezo.ecwebview.ECWebView;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.model.TestWait;
import com.meltezo.router.landing.LandingRouter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shopping landing on the e-commerce web view, driven as its page and the Taobao sign-in drive it. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    private static ShoppingLandingActivity openGoods() {
        LandingRouter.goShoppingLanding(SERVER.url() + "/web/goods.html");
        return open(ShoppingLandingActivity.class);
    }

    @Test
    public void goodsPageShowsOnceLoadedAndItsShareCopiesTheGoodsText() throws Exception {
        ShoppingLandingActivity activity = openGoods();
        ECWebView web = activity.findViewById(R.id.ecwebview);
        assertEquals(SERVER.url() + "/web/goods.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_txt).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 95);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_txt).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        ECBridge.call(web, "shareUrl", "{goods_name: '保温杯', goods_channel: 'pdd', goods_description: '保温杯 券后19.9',"
                + " min_group_price: 1990, type: 1, wechat: 'https://example.org/g/1',"
                + " goods_thumbnail_array: [{url: '" + SERVER.url() + "/static/goods.png'}]}");
        assertTrue(TestWait.until(() -> "保温杯 券后19.9".equals(String.valueOf(ClipboardUtils.getText()))));
    }

    @Test
    public void taobaoAuthorisationReachesThePageAndThePageCanClose() throws Exception {
        ShoppingLandingActivity activity = openGoods();
        ECWebView web = activity.findViewById(R.id.ecwebview);
        EventBus.getDefault().post(new AuthRefreshEvent(true, new JSONObject().put("token", "tb-1")));
        assertEquals("javascript:authoParams({\"token\":\"tb-1\"})", shadowOf(web).getLastLoadedUrl());

        ECBridge.call(web, "goBack", "null");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAddressClosesTheScreen() {
        LandingRouter.goShoppingLanding("");
        ShoppingLandingActivity activity = open(ShoppingLandingActivity.class);
        ECWebView web = activity.findViewById(R.id.ecwebview);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
