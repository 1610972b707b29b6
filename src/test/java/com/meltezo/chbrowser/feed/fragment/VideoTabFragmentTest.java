package com.meltezo.chbrowser.feed.fragment;

import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.host;
import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.tap;
import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.title;
import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.data.feed.manager.VideoManager;
import com.meltezo.player.standard.StandardVideoView;
import com.meltezo.router.feed.FeedRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The video tab as the home screen adds it, against stubs/server's video_feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabFragmentTest {

    @Before
    public void visitor() throws Exception {
        FeedTestSupport.visitor();
    }

    @After
    public void close() {
        FeedTestSupport.closeAll();
    }

    private static ContentFragmentAdapter openTab() throws Exception {
        VideoTabFragment tab = (VideoTabFragment) FeedRouter.getVideoTabFragment();
        host(tab);
        ViewPager pager = tab.getView().findViewById(R.id.vp_content);
        assertTrue(until(() -> pager.getAdapter() != null));
        return (ContentFragmentAdapter) pager.getAdapter();
    }

    @Test
    public void videoTabListsTheServersVideosPlaysOneInlineAndATapOpensItsDetail() throws Exception {
        ContentFragmentAdapter pages = openTab();
        assertEquals("推荐", pages.getPageTitle(0));
        VideoFragment videos = (VideoFragment) pages.getAllFragment().get(0);
        assertTrue(until(() -> ObjUtils.size(videos.getData()) == 15 && videos.mLayoutManager.findViewByPosition(0) != null));
        List<String> titles = FeedTestSupport.serverColumn("video_list.txt", 4);
        int start = titles.indexOf(title(videos.getData(), 0));
        for (int i = 0; i < 15; i++) {
            assertEquals(titles.get((start + i) % 12), title(videos.getData(), i));
        }

        View row = videos.mLayoutManager.findViewByPosition(0);
        row.findViewById(R.id.feed_item_video_image).performClick();
        ViewGroup player = row.findViewById(R.id.feed_item_video_container);
        assertTrue(until(() -> player.getChildAt(0) instanceof StandardVideoView));
        assertTrue(((VideoItem) videos.getData().get(0)).isNeedPlay());

        tap(row, 5, row.getHeight() - 5);
        Intent[] started = new Intent[1];
        assertTrue(until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.meltezo.chbrowser.landing.activity.CircleVideoDetailLandingActivity", started[0].getComponent().getClassName());
        VideoItem opened = (VideoItem) started[0].getBundleExtra("bundleParams").getSerializable("video_item");
        assertEquals(((VideoItem) videos.getData().get(0)).getId(), opened.getId());
    }

    /** The config the list's ad slots are built from, which VideoManager reads once when it starts. */
    private static ConfigBean listConfig() {
        try {
            Field field = VideoManager.class.getDeclaredField("mConfigBean");
            field.setAccessible(true);
            return (ConfigBean) field.get(VideoManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aConfigWithoutListAdsFillsTheAdSlotsWithVideos() throws Exception {
        assertTrue(until(() -> listConfig() != null));
        ConfigBean config = listConfig();
        List<ConfigBean.VideoAd> listAds = config.getVideoListAd();
        // a config that names no videoListAd
        config.setVideoListAd(null);
        try {
            VideoFragment videos = (VideoFragment) openTab().getAllFragment().get(0);
            assertTrue(until(() -> ObjUtils.size(videos.getData()) == 15));
        } finally {
            config.setVideoListAd(listAds);
        }
    }

    @Test
    public void theServersChannelsReplaceTheBuiltInOnesOnTheNextOpen() throws Exception {
        openTab();
        assertTrue(until(() -> ObjUtils.isNotEmpty(CommonCPref.getInstance().getVideoChannel())));
        ContentFragmentAdapter pages = openTab();
        List<String> names = FeedTestSupport.serverColumn("video_channels.txt", 2);
        assertEquals(names.size(), pages.getCount());
        for (int i = 0; i < names.size(); i++) {
            assertEquals(names.get(i), pages.getPageTitle(i));
        }
        // 频道 10 是小视频
        assertTrue(pages.getAllFragment().get(names.indexOf("小视频")) instanceof SmallVideoFragment);
    }
}
