package com.meltezo.commonbusiness.helper;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.adapter.ContentFragmentAdapter;
import com.meltezo.chbrowser.feed.fragment.FeedTestSupport;
import com.meltezo.chbrowser.feed.fragment.NewsTabFragment;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.commonbusiness.view.DownloadTipDialog;
import com.google.gson.Gson;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.router.feed.FeedRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.baidu.mobad.feeds.BdFill;
import com.qq.e.ads.nativ.GdtFill;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** An ad in the news feed, tapped, goes to its SDK and pays the slot's coins after the configured delay. */
@RunWith(RobolectricTestRunner.class)
public class AdClickHelperTest {

    private final TestScheduler mClock = new TestScheduler();
    private int mUser;
    private CRecyclerView mList;

    @Before
    public void visitor() {
        mUser = LandingTestSupport.visitor();
    }

    @After
    public void close() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        FeedTestSupport.closeAll();
        SERVER.settings.remove("feedAdType");
        SERVER.settings.remove("feedAdPosId");
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"groupSize\":5}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    /** Opens the news tab with the server placing an ad of the network (type, place id) in the reward slot; returns its row. */
    private View adRow(String type, String posId, Object ad) throws Exception {
        SERVER.settings.put("feedAdType", type);
        SERVER.settings.put("feedAdPosId", posId);
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        assertTrue(until(() -> AdRepository.getInstance().getAdConfig() != null
                && !AdRepository.getInstance().getAdConfig().getAdInfo().isEmpty()
                && AdRepository.getInstance().getAdConfig().getAdInfo().get(0).getType() == Integer.parseInt(type)));
        NewsTabFragment tab = (NewsTabFragment) FeedRouter.getNewsTabFragment();
        FeedTestSupport.host(tab);
        ViewPager pager = tab.getView().findViewById(R.id.vp_content);
        android.support.v4.app.Fragment feed = ((ContentFragmentAdapter) pager.getAdapter()).getAllFragment().get(0);
        assertTrue(until(() -> feed.getView() != null));
        mList = feed.getView().findViewById(R.id.recycler_view);
        assertTrue(until(() -> mList.getBaseAdapter().getData().size() > 1 && mList.getBaseAdapter().getData().get(1) instanceof FeedAdItem
                && item().getAdEntity() == ad && row() != null));
        RxJavaPlugins.setComputationSchedulerHandler(s -> mClock);
        return row();
    }

    private View row() {
        return mList.getRecyclerView().getLayoutManager().findViewByPosition(1);
    }

    private FeedAdItem<?> item() {
        return (FeedAdItem<?>) mList.getBaseAdapter().getData().get(1);
    }

    @Test
    public void aCreditedAdTappedGoesToTheSdkAndPaysItsCoinsOnceTheDelayIsOver() throws Exception {
        GdtFill fill = GdtFill.add("feed_gdt", "广告标题", "一条有奖广告", SERVER.url() + "/static/ad_7.png");
        View row = adRow("1", "feed_gdt", fill);
        int gold = SERVER.userGold(mUser);
        int reports = SERVER.adReports(7, "click");

        FeedTestSupport.tap(row, 5, 5);
        assertTrue(until(() -> fill.clicks == 1));
        // readAddGoldDelayTime of the server's config: 10 s
        mClock.advanceTimeBy(9, TimeUnit.SECONDS);
        LandingTestSupport.settle();
        assertEquals(gold, SERVER.userGold(mUser));
        mClock.advanceTimeBy(1, TimeUnit.SECONDS);

        assertTrue(until(() -> SERVER.userGold(mUser) == gold + 10 && ShadowToast.getLatestToast() != null));
        assertEquals("阅读奖励 +10金币", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.meltezo.commonbusiness.R.id.tv_message)).getText().toString());
        assertEquals(0, item().amount());
        assertTrue(AdRepository.getInstance().isAddCoin(1));
        assertEquals(reports + 1, SERVER.adReports(7, "click"));
    }

    @Test
    public void aDownloadAdAsksFirstAndGoesToTheSdkOnlyFromTheDownloadButton() throws Exception {
        BdFill fill = BdFill.add("feed_bd", "下载广告", "一个应用", SERVER.url() + "/static/ad_8.png");
        fill.downloadApp = true;
        fill.appSize = 2048;
        fill.brandName = "示例应用";
        View row = adRow("2", "feed_bd", fill);

        FeedTestSupport.tap(row, 5, 5);
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog));
        DownloadTipDialog dialog = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        assertEquals("文件名：示例应用", ((TextView) dialog.findViewById(com.meltezo.commonbusiness.R.id.tv_name)).getText().toString());
        assertEquals(0, fill.clicks);

        dialog.findViewById(com.meltezo.commonbusiness.R.id.btn_download).performClick();
        assertEquals(1, fill.clicks);
        assertTrue(!dialog.isShowing());
    }
}
