package com.meltezo.chbrowser.function.history;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.history.activity.FavoriteAndHistoryActivity;
import com.meltezo.chbrowser.landing.activity.WebLandingActivity;
import com.meltezo.chbrowser.search.activity.SearchActivity;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.manager.bean.AddressBean;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.database.dao.ArticleFavoriteDaoUtil;
import com.meltezo.model.database.entity.ArticleFavorite;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.router.search.SearchRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Web bookmarks and browsing history that the browser saved, shown, opened and cleared. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAndHistoryActivityTest {

    @Before
    public void clean() {
        CommonCPref.getInstance().saveFavorite("");
        CommonCPref.getInstance().saveHistorys("");
        ArticleFavoriteDaoUtil.getInstance().deleteAll();
    }

    private static FavoriteAndHistoryActivity open(int page) {
        FunctionRouter.goFavoriteAndHistory(page);
        return started(FavoriteAndHistoryActivity.class);
    }

    @Test
    public void bookmarkIsListedWithTheArticleCountAndOpensInTheBrowser() {
        AddressManager.getInstance().saveFavorite("http://news.example/a", "收藏的网页", null);
        ArticleFavoriteDaoUtil.getInstance().addFavorite(new ArticleFavorite(null, "{}", "文章", "", 0));

        FavoriteAndHistoryActivity activity = open(0);
        View pager = activity.findViewById(R.id.viewpager);
        assertNotNull(withText(pager, "1篇"));
        assertTrue(await(() -> withText(pager, "收藏的网页") != null));
        ((View) withText(pager, "收藏的网页").getParent().getParent()).performClick();

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.landing.activity.BrowserActivity", browser.getComponent().getClassName());
    }

    /** Turned, the page keeps the fragments it had, and editing acts on the bookmarks shown. */
    @Test
    public void afterTurningTheScreenEditingActsOnTheShownBookmarks() {
        AddressManager.getInstance().saveFavorite("http://news.example/a", "收藏的网页", null);
        FunctionRouter.goFavoriteAndHistory(0);
        ActivityController<FavoriteAndHistoryActivity> page = controller(FavoriteAndHistoryActivity.class);
        page.recreate();

        View pager = page.get().findViewById(R.id.viewpager);
        assertTrue(await(() -> withText(pager, "收藏的网页") != null));
        withText(page.get().findViewById(R.id.toolbar), "编辑").performClick();
        assertTrue(pager.findViewById(R.id.rl_bottom_bar).isShown());
        assertNotNull(withText(page.get().findViewById(R.id.toolbar), "完成"));
    }

    @Test
    public void visitedPageShowsUnderTodayAndClearingTheLastHourKeepsOlderOnes() {
        AddressBean old = new AddressBean();
        old.title = "两小时前的网页";
        old.url = "http://news.example/old";
        old.timeMillis = System.currentTimeMillis() - 2 * 3600_000L;
        old.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(old.timeMillis));
        CommonCPref.getInstance().saveHistorys(new Gson().toJson(Arrays.asList(old)));
        AddressManager.getInstance().saveHistory("http://news.example/b", "刚看的网页", null);

        FavoriteAndHistoryActivity activity = open(1);
        View pager = activity.findViewById(R.id.viewpager);
        assertNotNull(withText(pager, "刚看的网页"));
        assertNotNull(withText(pager, "今天 " + new SimpleDateFormat("MM月dd日").format(new Date())));
        assertTrue(withText(activity.findViewById(R.id.toolbar), "清除").performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_history_one_hour).performClick();

        assertTrue(await(() -> withText(pager, "刚看的网页") == null));
        assertNotNull(withText(pager, "两小时前的网页"));
        assertEquals(1, AddressManager.getInstance().getAllHistory().size());
    }

    @Test
    public void typedSearchsPageIsInTheHistory() {
        SearchRouter.goSearchActivity();
        SearchActivity search = started(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_et)).setText("天气");
        search.findViewById(R.id.search_tv_search).performClick();
        WebView page = ((CommonWebView) started(WebLandingActivity.class).findViewById(R.id.browser_webview)).getWebView();
        assertTrue(await(() -> shadowOf(page).getLastLoadedUrl() != null));
        // the engine reports the results page's title and its end
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "天气 - 搜索结果");
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());

        assertNotNull(withText(open(1).findViewById(R.id.viewpager), "天气 - 搜索结果"));
    }

    @Test
    public void clearingAnEmptyHistoryShowsTheEmptyPage() {
        FavoriteAndHistoryActivity activity = open(1);
        withText(activity.findViewById(R.id.toolbar), "清除").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_history_all).performClick();

        assertTrue(await(() -> activity.findViewById(R.id.ll_no_history).isShown()));
        assertTrue(AddressManager.getInstance().getAllHistory().isEmpty());
    }
}
