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

/** A GDT download ad of the feed opens its landing; its button goes to the SDK, and using the app pays the gift. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
        SERVER.settings.remove("feedAdType");
        SERVER.settings.remove("feedAdPosId");
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"groupSize\":5}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    @Test
    public void aFeedDownloadAdGoesToTheSdkAndPaysItsGiftOnceTheAppIsUsed() {
        int user = LandingTestSupport.visitor();
        GdtFill fill = GdtFill.add("download_gdt", "示例应用", "下载试玩得金币", SERVER.url() + "/static/ad_7.png");
        fill.app = true;
        // the feed's layout from the server: its GDT ad in slot 1 of the first group, with the download gift
        SERVER.settings.put("feedAdType", "1");
        SERVER.settings.put("feedAdPosId", "download_gdt");
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        LandingTestSupport.await(() -> AdRepository.getInstance().getAdConfig() != null);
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
        assertEquals("立即下载+30金币", action.getText().toString());
        action.performClick();
        assertEquals(1, fill.clicks);

        // installed and tried for a while: the activation service tells the landing
        fill.appStatus = 1;
        page.sendBroadcast(new Intent("com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity")
                .putExtra("isInstallSuccess", true));
        LandingTestSupport.await(() -> "打开".contentEquals(action.getText()));
        assertEquals(gold + 30, SERVER.userGold(user));
    }
}
