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
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFill;
import com.google.gson.Gson;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.TTAdItem;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.feed.repository.FeedRepository;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.router.feed.FeedRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.viewholder.CommonViewHolder;
import com.qq.e.ads.nativ.GdtFill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The news tab as the home screen adds it, against stubs/server's tao_news. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabFragmentTest {

    private final List<String> mTitles;

    public NewsTabFragmentTest() throws Exception {
        mTitles = FeedTestSupport.serverColumn("news.txt", 4);
    }

    @Before
    public void visitor() throws Exception {
        FeedTestSupport.visitor();
        FeedTestSupport.freshFeed();
    }

    @After
    public void close() {
        FeedTestSupport.closeAll();
    }

    private ViewPager mPager;

    private ContentFragmentAdapter openTab() {
        NewsTabFragment tab = (NewsTabFragment) FeedRouter.getNewsTabFragment();
        host(tab);
        mPager = tab.getView().findViewById(R.id.vp_content);
        return (ContentFragmentAdapter) mPager.getAdapter();
    }

    /** Items from..to-1 follow one another in the server's article order. */
    private void assertInServerOrder(List<FeedItem> items, int from, int to) {
        int start = mTitles.indexOf(title(items, from));
        for (int i = from; i < to; i++) {
            assertEquals(mTitles.get((start + i - from) % mTitles.size()), title(items, i));
        }
    }

    @Test
    public void newsTabListsTheServersArticlesAndATapOpensTheArticle() throws Exception {
        ContentFragmentAdapter pages = openTab();
        assertEquals(8, pages.getCount());
        assertEquals("推荐", pages.getPageTitle(0));
        BaseFeedFragment feed = (BaseFeedFragment) pages.getAllFragment().get(0);
        assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15 && feed.mLayoutManager.findViewByPosition(0) != null));
        assertInServerOrder(feed.getData(), 0, 15);

        tap(feed.mLayoutManager.findViewByPosition(0), 5, 5);
        Intent[] started = new Intent[1];
        assertTrue(until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("com.meltezo.chbrowser.landing.activity.CircleFeedNewsLandingActivity", started[0].getComponent().getClassName());
        String url = started[0].getBundleExtra("bundleParams").getString("url");
        assertTrue(url, url.startsWith(TestDelegateApplication.SERVER.url() + "/tao_news/news/detail?id="
                + ((TaoNewsBean) feed.getData().get(0)).getId() + "&"));
    }

    @Test
    public void pullingUpAddsTheNextArticlesAndPullingDownReplacesThem() throws Exception {
        BaseFeedFragment feed = (BaseFeedFragment) openTab().getAllFragment().get(0);
        assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15));
        feed.mRecyclerView.setLoadMore(true);
        assertTrue(until(() -> ObjUtils.size(feed.getData()) == 30));
        assertInServerOrder(feed.getData(), 0, 30);
        String next = mTitles.get((mTitles.indexOf(title(feed.getData(), 29)) + 1) % mTitles.size());

        feed.mRecyclerView.setRefreshing(true);
        assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15 && title(feed.getData(), 0).equals(next)));
        assertInServerOrder(feed.getData(), 0, 15);
    }

    @Test
    public void aChannelTabListsOnlyThatChannel() throws Exception {
        ContentFragmentAdapter pages = openTab();
        assertEquals("科技", pages.getPageTitle(4));
        mPager.setCurrentItem(4);
        BaseFeedFragment news = (BaseFeedFragment) pages.getAllFragment().get(4);
        assertTrue(until(() -> ObjUtils.size(news.getData()) == 15));
        for (FeedItem item : news.getData()) {
            assertEquals("科技", ((TaoNewsBean) item).getTypeName());
        }
    }

    @Test
    public void aSourceThatFailsShowsTheNoDataViewAndATapReloadsFromTheConfiguredSource() throws Exception {
        ConfigBean[] config = new ConfigBean[1];
        CommonRepository.getInstance().getConfig().subscribe(new CommonSubscriber<ConfigBean>() {
            @Override
            public void onWebReturnSuccess(ConfigBean bean) {
                config[0] = bean;
            }
        });
        assertTrue(until(() -> config[0] != null));
        // 头条源: the stand-in server has no tt_news list, so the load fails
        FeedRepository.getInstance().setSource(2);
        try {
            BaseFeedFragment feed = (BaseFeedFragment) openTab().getAllFragment().get(0);
            assertTrue(until(() -> feed.mRecyclerView != null && feed.mRecyclerView.getMode() == CRecyclerView.Mode.DISABLED));
            assertEquals(0, ObjUtils.size(feed.getData()));
            ViewGroup noData = (ViewGroup) feed.mAdapter.getEmptyView();
            assertEquals("网络不给力，点击重试", ((TextView) noData.getChildAt(0)).getText().toString());

            FeedRepository.getInstance().setSource(config[0].getNewsSource());
            noData.performClick();
            assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15));
            assertTrue(feed.getData().get(0) instanceof TaoNewsBean);
        } finally {
            FeedRepository.getInstance().setSource(config[0].getNewsSource());
        }
    }

    @Test
    public void anAdSlotFilledByTheAdSdkShowsAnAdCellWhoseTapGoesToTheSdk() throws Exception {
        GdtFill fill = GdtFill.add("feed_gdt", "广告标题", "一条信息流广告",
                TestDelegateApplication.SERVER.url() + "/static/ad_7.png");
        placeAdFirst("\"gdtAppId\":\"gdt_app\"", 7, "{\"id\":7,\"type\":1,\"ext\":{\"posId\":\"feed_gdt\",\"template\":0}}");
        try {
            BaseFeedFragment feed = (BaseFeedFragment) openTab().getAllFragment().get(0);
            assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15 && ((GdtItem) feed.getData().get(0)).getAdEntity() == fill
                    && feed.mLayoutManager.findViewByPosition(0) != null));
            assertEquals("一条信息流广告", ((TextView) feed.mLayoutManager.findViewByPosition(0).findViewById(R.id.feed_item_img_title)).getText().toString());

            tap(feed.mLayoutManager.findViewByPosition(0), 5, 5);
            assertTrue(until(() -> fill.clicks == 1));
        } finally {
            clearAds();
        }
    }

    @Test
    public void aVideoAdRowThatIsDrawnAgainStillShowsItsVideo() throws Exception {
        TTFill fill = TTFill.add("feed_tt", "视频广告", "一条视频广告",
                TestDelegateApplication.SERVER.url() + "/static/ad_7.png");
        fill.imageMode = 5;
        placeAdFirst("\"toutiaoAppId\":\"tt_app\"", 8, "{\"id\":8,\"type\":18,\"ext\":{\"posId\":\"feed_tt\"}}");
        try {
            BaseFeedFragment feed = (BaseFeedFragment) openTab().getAllFragment().get(0);
            assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15 && ((TTAdItem) feed.getData().get(0)).getAdEntity() == fill
                    && fill.getAdView().getParent() != null));

            // The list binds the item to another row while the shown row still holds the ad's
            // view, as it does with rows recycled while scrolling.
            RecyclerView list = feed.mRecyclerView.getRecyclerView();
            RecyclerView.ViewHolder shown = list.getChildViewHolder(feed.mLayoutManager.findViewByPosition(0));
            CommonViewHolder other = feed.mAdapter.createViewHolder(list, shown.getItemViewType());
            feed.mAdapter.bindViewHolder(other, shown.getAdapterPosition());
            assertEquals(other.itemView.findViewById(R.id.container), fill.getAdView().getParent());
            assertEquals("视频广告", ((TextView) other.itemView.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            clearAds();
        }
    }

    /** The feed's ad layout: ad adId in the first slot of the first of 30 groups of 5, with its SDK's app id. */
    private static void placeAdFirst(String appId, int adId, String adInfo) {
        StringBuilder groups = new StringBuilder("{\"id\":0,\"ad\":[{\"adId\":" + adId + ",\"pos\":0}]}");
        for (int id = 1; id < 30; id++) groups.append(",{\"id\":").append(id).append('}');
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{" + appId + ",\"groupSize\":5,\"group\":[" + groups
                + "],\"adInfo\":[" + adInfo + "]}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
    }

    private static void clearAds() {
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"groupSize\":5}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        AdRepository.getInstance().cleanAdInfoConfig();
    }
}
