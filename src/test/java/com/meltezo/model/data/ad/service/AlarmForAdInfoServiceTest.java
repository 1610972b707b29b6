package com.meltezo.model.data.ad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The ad-config service fetches the day's reward layout and counts down to the server's next refresh. */
@RunWith(RobolectricTestRunner.class)
public class AlarmForAdInfoServiceTest {

    @Test
    public void aForcedRefreshFetchesTheConfigAndCountsDownToTheNextOne() {
        LandingTestSupport.visitor();
        AdRepository.getInstance().saveAdInfoConfig(null);
        AdConfigCoutdownManager.getInstance().setCountDownTime(0, "-1");

        AdRepository.startAdConfigService(true);
        Intent start;
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!AlarmForAdInfoService.class.getName().equals(start.getComponent().getClassName()));
        ServiceController<AlarmForAdInfoService> service = Robolectric.buildService(AlarmForAdInfoService.class, start)
                .create().startCommand(0, 1);

        LandingTestSupport.await(() -> AdConfigCoutdownManager.getInstance().getCountdownTime() > 0);
        assertEquals(20, AdRepository.getInstance().getAdConfig().getTotalTimes());
        // the server refreshes on the hour
        long left = AdConfigCoutdownManager.getInstance().getCountdownTime();
        assertTrue(left > 0 && left < 3600);
        service.destroy();
    }
}
