package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.CreditBean;
import com.meltezo.model.data.feed.bean.ApiAdItem;
import com.meltezo.router.landing.LandingRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A share-type ad's page shares to a WeChat chat; coming back from WeChat pays the ad's coins. */
@RunWith(RobolectricTestRunner.class)
public class CpwLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
        System.clearProperty("huoguo.wx_openid");
    }

    @Test
    public void sharingToAWechatChatPaysTheAdsCoinsOnReturn() throws Exception {
        int user = LandingTestSupport.visitor();
        System.setProperty("huoguo.wx_openid", "wx_cpw");
        AdInfoBean ad = new Gson().fromJson("{\"id\":905,\"type\":6,\"ext\":{\"clkUrl\":\"" + SERVER.url() + "/web/cpw905.html\","
                + "\"url\":\"https://share.example/cpw.html?id=905\",\"shareType\":2,\"styleType\":2,\"title\":\"好文分享\","
                + "\"content\":\"分享给好友\",\"shareImgUrl\":\"" + SERVER.url() + "/static/ad_7.png\"}}", AdInfoBean.class);
        ApiAdItem item = new ApiAdItem(ad, 1, 1, true);
        item.setCredit(new Gson().fromJson("{\"pos\":1,\"credit\":10}", CreditBean.class));
        // the feed's cell reads the coins it shows
        item.hasCredit();
        LandingRouter.goCpwLandingActivity(item);
        CpwLandingActivity page = PageTestSupport.open(CpwLandingActivity.class);
        TextView shareDesc = page.findViewById(R.id.tv_share_desc);
        LandingTestSupport.await(() -> shareDesc.getText().length() > 0);
        assertEquals("分享立赚10金币", shareDesc.getText().toString());
        int gold = SERVER.userGold(user);

        page.findViewById(R.id.tv_share).performClick();
        LandingTestSupport.settle();
        // WeChat is in front for a while (2 s at least) and shares, then the user comes back
        ActivityController<?> screen = PageTestSupport.controllerOf(page);
        screen.pause();
        PageTestSupport.open(com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        Thread.sleep(2100);
        PageTestSupport.open(com.huoguo.browser.wxapi.WXEntryActivity.class);
        screen.resume();
        LandingTestSupport.await(() -> SERVER.userGold(user) > gold);
        assertEquals(gold + 10, SERVER.userGold(user));
    }
}
