package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.manager.ChannelManger;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.router.landing.LandingRouter;
import com.qq.e.ads.nativ.GdtFill;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** J19: a GDT download ad of the feed opens its landing; its button goes to the SDK, and using the app pays the gift. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"groupSize\":5}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    @Test
    public void aFeedDownloadAdGoesToTheSdkAndPaysItsGiftOnceTheAppIsUsed() {
        int user = LandingTestSupport.visitor();
        GdtFill fill = GdtFill.add("download_gdt", "示例应用", "下载试玩得金币", SERVER.url() + "/static/ad_7.png");
        fill.app = true;
        // a freshly loaded config: no slot's coins taken yet (a config from the server clears this list)
        AdRepository.getInstance().mAddCoinPosList.clear();
        // the feed's layout: the download ad in slot 1 of the first group, with a gift of 10 coins
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"gdtAppId\":\"gdt_app\",\"groupSize\":5,\"group\":[{\"id\":0,"
                + "\"ad\":[{\"adId\":7,\"pos\":1}],\"gift\":[{\"id\":\"g7\",\"pos\":1,\"credit\":10,\"subtype\":4,\"type\":1}]},"
                + "{\"id\":1},{\"id\":2}],\"adInfo\":[{\"id\":7,\"type\":1,\"ext\":{\"posId\":\"download_gdt\"}}]}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        FeedManager.getInstance().resetRandomGroup();
        AtomicReference<List<FeedItem>> feed = new AtomicReference<>();
        FeedManager.getInstance().refresh(ChannelManger.getInstance().getRecommendChannelBean(), false).subscribe(feed::set);
        LandingTestSupport.await(() -> feed.get() != null && ((GdtItem) feed.get().get(1)).getAdEntity() == fill);
        GdtItem ad = (GdtItem) feed.get().get(1);
        assertSame(fill, ad.getAdEntity());
        int gold = SERVER.userGold(user);

        // as the feed's click on an app ad does
        LandingRouter.goFeedAdLanding(ad.getPos(), ad.getAdInfo().getType(), ad.getChannel(), "feed");
        AdDownloadLandingActivity page = PageTestSupport.open(AdDownloadLandingActivity.class);
        TextView action = page.findViewById(R.id.btn_action);
        assertEquals("立即下载+10金币", action.getText().toString());
        action.performClick();
        assertEquals(1, fill.clicks);

        // installed and tried for a while: the activation service tells the landing
        fill.appStatus = 1;
        page.sendBroadcast(new Intent("com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity")
                .putExtra("isInstallSuccess", true));
        LandingTestSupport.await(() -> "打开".contentEquals(action.getText()));
        assertEquals(gold + 10, SERVER.userGold(user));
    }
}
