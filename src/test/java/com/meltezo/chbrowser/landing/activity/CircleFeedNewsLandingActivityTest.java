package com.meltezo.chbrowser.landing.activity;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.R;
import com.meltezo.commonbusiness.manager.NewsCircleReadManager;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.router.landing.LandingRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading an article round the circle earns the read gold that the server pays. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedNewsLandingActivityTest {

    @Test
    public void readingToTheEndOfTheCirclePaysTheServersGold() {
        int user = LandingTestSupport.visitor();
        int before = SERVER.userGold(user);
        // the user is the run's visitor: other tests may have read before
        ReadStatusBean status = LandingTestSupport.result(CreditRepository.getInstance().getReadStatus());
        String left = "今日还可领" + (status.getDailyMaxTimes() - status.getDailyTimes() - 1) + "次阅读奖励";
        // a 2 s circle, as the start config's circleDurationTime sets it
        NewsCircleReadManager.getInstance().initCircleDurationTime(2);

        LandingRouter.goFeedNewsLanding(SERVER.url() + "/tao_news/news/detail?id=101", null, true);
        CircleFeedNewsLandingActivity page = LandingTestSupport.started(CircleFeedNewsLandingActivity.class);
        // the read starts 2 s after the page opens
        LandingTestSupport.advance(2100);
        LandingTestSupport.await(() -> SERVER.userGold(user) > before);

        assertEquals(before + 10, SERVER.userGold(user));
        // the title then shows the reads left today, one fewer
        TextView title = page.findViewById(R.id.tv_title_main);
        LandingTestSupport.await(() -> left.equals(title.getText().toString()));
        assertEquals(left, title.getText().toString());
    }
}
