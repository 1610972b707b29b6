package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.TTDrawFeedAdItem;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.router.landing.LandingRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A small video of the feed opens in the pager, between the server's draw-ad slots, and its watch circle pays. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
    }

    @Test
    public void aSmallVideoOfTheFeedPlaysBetweenDrawAdsAndItsCirclePaysTheServersGold() {
        int user = LandingTestSupport.visitor();
        int before = SERVER.userGold(user);
        SmallVideoManager videos = SmallVideoManager.getInstance();
        // the pager's ad layout, asked for when the manager starts
        LandingTestSupport.await(() -> videos.isAdPos(2));
        // the small-video tab loads its channel as the feed does
        videos.setChannel(new ChannelBean(10, "小视频", "video_channel_小视频"));
        AtomicReference<List<FeedItem>> feed = new AtomicReference<>();
        videos.refreshData(true, "视频feed页").subscribe(feed::set);
        LandingTestSupport.await(() -> feed.get() != null);
        // a 2 s circle, as the start config's videoCircleDurationTime sets it
        VideoCircleReadManager.getInstance().initCircleDurationTime(2);

        LandingRouter.goSmallVideoLandingActivity(null, ((VideoItem) feed.get().get(0)).getDetailPos());
        PageTestSupport.open(SmallVideoLandingActivity.class);
        // the pager binds the player to the shown video 200 ms after it opens
        LandingTestSupport.advance(300);
        assertTrue(videos.getSmallVideoDetailItems().get(2) instanceof TTDrawFeedAdItem);
        LandingTestSupport.await(() -> SERVER.userGold(user) > before);
        assertEquals(before + 10, SERVER.userGold(user));
    }

    @Test
    public void videosLoadedBeforeThePagersAdLayoutAreStillInThePager() throws Exception {
        LandingTestSupport.visitor();
        SmallVideoManager videos = SmallVideoManager.getInstance();
        LandingTestSupport.await(() -> videos.isAdPos(2));
        // the layout has not come yet, as when the tab loads before its answer
        Field layout = SmallVideoManager.class.getDeclaredField("mSmallVideoDetailAdConfig");
        layout.setAccessible(true);
        Object answer = layout.get(videos);
        layout.set(videos, null);
        try {
            videos.setChannel(new ChannelBean(10, "小视频", "video_channel_小视频"));
            AtomicReference<List<FeedItem>> feed = new AtomicReference<>();
            videos.refreshData(true, "视频feed页").subscribe(feed::set);
            LandingTestSupport.await(() -> feed.get() != null);

            List<FeedItem> pager = new ArrayList<>();
            for (FeedItem item : videos.getSmallVideoDetailItems()) {
                if (item instanceof VideoItem) pager.add(item);
            }
            assertTrue(feed.get().size() > 0);
            assertEquals(feed.get(), pager);
        } finally {
            if (layout.get(videos) == null) layout.set(videos, answer);
        }
    }
}
