package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.webview.CommonWebView;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.feed.bean.TaoNewsBean;
import com.meltezo.router.landing.LandingRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dog-food article shows the day's dog food; the article its page recommends opens without it. */
@RunWith(RobolectricTestRunner.class)
public class DogFoodFeedNewsLandingActivityTest {

    @After
    public void close() {
        PageTestSupport.closeAll();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_title_main)).getText().toString();
    }

    @Test
    public void theArticleShowsTheDaysDogFoodAndItsRecommendationOpensWithoutDogFood() throws Exception {
        LandingTestSupport.visitor();
        // the dog food of the server's ad config, and the food of its first slot on the article, as the feed sets it
        AdRepository.getInstance().getAdInfoConfig(true).subscribe(c -> { }, Throwable::printStackTrace);
        LandingTestSupport.await(() -> AdRepository.getInstance().getAdConfig() != null);
        TaoNewsBean article = new Gson().fromJson("{\"id\":101}", TaoNewsBean.class);
        article.setDogFood(AdRepository.getInstance().getAdConfig().getGroup().get(0).getDogFood().get(0));
        article.setShowDogFood(true);
        LandingRouter.goDogFoodLandingActivity(SERVER.url() + "/tao_news/news/detail?id=101", article, true);
        DogFoodFeedNewsLandingActivity page = PageTestSupport.open(DogFoodFeedNewsLandingActivity.class);
        LandingTestSupport.await(() -> !title(page).isEmpty());
        assertEquals("今日狗粮 0g/30g  ", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_title_main).getVisibility());

        // the page's recommendation, an article without dog food, opens from the server's news page
        ViewGroup root = page.findViewById(R.id.layout_root);
        PageTestSupport.pageCalls((CommonWebView) root.getChildAt(root.getChildCount() - 1), "recArticle",
                new JSONObject().put("recArticle", "{\"id\":102}").toString());
        LandingTestSupport.await(() -> page.isFinishing());
        DogFoodFeedNewsLandingActivity next = PageTestSupport.open(DogFoodFeedNewsLandingActivity.class);
        ViewGroup nextRoot = next.findViewById(R.id.layout_root);
        String url = PageTestSupport.loaded((CommonWebView) nextRoot.getChildAt(nextRoot.getChildCount() - 1));
        assertEquals(SERVER.url() + "/tao_news/news/detail?id=102", url.substring(0, url.indexOf('&')));
        LandingTestSupport.settle();
        assertEquals("", title(next));
    }
}
