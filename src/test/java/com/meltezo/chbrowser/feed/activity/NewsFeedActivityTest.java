package com.meltezo.chbrowser.feed.activity;

import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.open;
import static com.meltezo.chbrowser.feed.fragment.FeedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.fragment.FeedFragment;
import com.meltezo.chbrowser.feed.fragment.FeedTestSupport;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.router.feed.FeedRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-alone news feed page, opened by its route as the scheme page "news" does. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedActivityTest {

    @Before
    public void visitor() throws Exception {
        FeedTestSupport.visitor();
        FeedTestSupport.freshFeed();
    }

    @After
    public void close() {
        FeedTestSupport.closeAll();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    private static NewsFeedActivity openByRoute() {
        FeedRouter.goNewsFeedActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsFeedActivity.class.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(NewsFeedActivity.class, intent));
    }

    @Test
    public void routeOpensTheFeedWithTheServersArticlesAndNoDogFoodTitle() throws Exception {
        NewsFeedActivity activity = openByRoute();
        assertTrue(until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null));
        FeedFragment feed = (FeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(until(() -> ObjUtils.size(feed.getData()) == 15));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title_main).getVisibility());
    }

    @Test
    public void dogFoodLeftIsShownInTheTitle() throws Exception {
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson(
                "{\"groupSize\":5,\"dogFoodFlag\":true,\"totalDogFood\":30,\"costDogFood\":12}", AdConfig.class));
        TextView title = openByRoute().findViewById(R.id.tv_title_main);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("今日狗粮 12g/30g  ", title.getText().toString());
    }
}
