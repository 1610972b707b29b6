package com.meltezo.chbrowser.function.history;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.activity.ArticleFavoriteActivity;
import com.meltezo.chbrowser.landing.activity.CircleFeedNewsLandingActivity;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.model.data.feed.bean.VideoItem;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.router.landing.LandingRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Favourites saved by the article and video pages, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ArticleFavoriteActivityTest {

    @Before
    public void saveVideoFavourite() {
        ArticleFavoriteDaoUtil.getInstance().deleteAll();
        VideoItem video = new VideoItem();
        video.setTitle("收藏的视频");
        video.setUperName("上传者");
        ArticleFavoriteDaoUtil.getInstance().addFavorite(new ArticleFavorite(null, new Gson().toJson(video), "收藏的视频", "", 1));
    }

    @Test
    public void favouriteVideoOpensItsDetailPage() {
        FunctionRouter.goArticleFavoriteActivity();
        ArticleFavoriteActivity activity = started(ArticleFavoriteActivity.class);

        View row = withText(activity.findViewById(R.id.recycler_view), "收藏的视频");
        assertTrue(withText(activity.findViewById(R.id.recycler_view), "上传者").isShown());
        ((View) row.getParent().getParent()).performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.landing.activity.CircleVideoDetailLandingActivity", detail.getComponent().getClassName());
    }

    @Test
    public void articleFavouritedFromItsPageIsListedAndOpensIt() {
        TaoNewsBean article = new TaoNewsBean();
        article.setTitle("收藏的文章");
        String url = TestDelegateApplication.SERVER.url() + "/tao_news/news/detail?id=101";
        LandingRouter.goFeedNewsLanding(url, article, true);
        started(CircleFeedNewsLandingActivity.class).findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_favourite).performClick();
        assertTrue(await(() -> toasted("收藏成功")));

        FunctionRouter.goArticleFavoriteActivity();
        ArticleFavoriteActivity activity = started(ArticleFavoriteActivity.class);
        ((View) withText(activity.findViewById(R.id.recycler_view), "收藏的文章").getParent().getParent()).performClick();

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CircleFeedNewsLandingActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getBundleExtra("bundleParams").getString("url"));
    }

    @Test
    public void deletingEverySelectedFavouriteLeavesTheEmptyPage() {
        FunctionRouter.goArticleFavoriteActivity();
        ArticleFavoriteActivity activity = started(ArticleFavoriteActivity.class);

        withText(activity.findViewById(R.id.toolbar), "编辑").performClick();
        activity.findViewById(R.id.ll_select_all).performClick();
        assertEquals("取消全选", ((android.widget.TextView) activity.findViewById(R.id.tv_select_all)).getText().toString());
        activity.findViewById(R.id.tv_delete).performClick();

        assertTrue(await(() -> activity.findViewById(R.id.ll_no_favorite).isShown()));
        assertTrue(ArticleFavoriteDaoUtil.getInstance().getAll().isEmpty());
        assertTrue(withText(activity.findViewById(R.id.toolbar), "编辑").isShown());
    }
}
