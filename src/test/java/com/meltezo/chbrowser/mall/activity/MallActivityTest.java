package com.meltezo.chbrowser.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.mall.R;
import com.meltezo.chbrowser.user.TestAccount;
import com.meltezo.commonbusiness.config.MallUrlConfig;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.TestWait;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.pref.UserPref;
import com.meltezo.router.mall.MallRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The mall opens the configured mall page with the user's ticket and id. */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    @Test
    public void mallLoadsTheConfiguredPageWithTheTicket() throws Exception {
        int id = TestAccount.signIn(0);
        MallRouter.goMallActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MallActivity activity = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        CommonWebView web = activity.findViewById(R.id.browser_webview);

        String expected = TestDelegateApplication.SERVER.url() + "/mall/h5/index.html?from=app&ticket="
                + UserPref.getInstance().getTicket() + "&userId=" + id;
        assertTrue(TestWait.until(() -> expected.equals(shadowOf(web.getWebView()).getLastLoadedUrl())));
        assertTrue(CommonCPref.getInstance().hasEnterMall());
    }

    @Test
    public void comingBackKeepsThePageTheUserWentTo() throws Exception {
        int id = TestAccount.signIn(0);
        String list = MallUrlConfig.getInstance().getProductListUrl(UserPref.getInstance().getTicket(), id);
        MallRouter.goMallActivity(list);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class, intent).setup();
        CommonWebView web = mall.get().findViewById(R.id.browser_webview);
        assertEquals(list, shadowOf(web.getWebView()).getLastLoadedUrl());

        // the user opens a product, leaves for another screen and comes back to it
        String product = TestDelegateApplication.SERVER.url() + "/mall/h5/product.html?id=1";
        web.getWebView().loadUrl(product);
        mall.pause().stop().restart().start().resume();
        assertEquals(product, shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
