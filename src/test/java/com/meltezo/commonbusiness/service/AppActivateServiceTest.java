package com.meltezo.commonbusiness.service;

import static com.meltezo.chbrowser.application.TestDelegateApplication.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.landing.LandingTestSupport;
import com.meltezo.chbrowser.landing.receiver.AppInstallReceiver;
import com.meltezo.commonbusiness.R;
import com.meltezo.model.data.ad.bean.DownloadedAppBean;
import com.meltezo.model.data.ad.gdt.GdtAdRepository;
import com.meltezo.model.data.common.CommonRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The services the app starts in the background, doing their work against stubs/server and the phone. */
@RunWith(RobolectricTestRunner.class)
public class AppActivateServiceTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Runs the app's next start of this service, as the system would; AMap's location service, started from its own thread, may come between. */
    private void runStartedService(Class<? extends android.app.Service> type) {
        Intent[] intent = new Intent[1];
        LandingTestSupport.await(() -> (intent[0] = shadowOf(mApp).getNextStartedService()) != null
                && type.getName().equals(intent[0].getComponent().getClassName()));
        assertEquals(type.getName(), intent[0] == null ? null : intent[0].getComponent().getClassName());
        Robolectric.buildService(type, intent[0]).create().startCommand(0, 1);
    }

    @Test
    public void theAppStartsInitConfigServiceWhichFetchesTheServersConfig() {
        LandingTestSupport.visitor();
        runStartedService(InitConfigService.class);

        LandingTestSupport.await(() -> CommonRepository.getInstance().getCacheConfig() != null);
        assertEquals(SERVER.url() + "/tao_news/news/detail", CommonRepository.getInstance().getCacheConfig().getNewsUrl());
    }

    @Test
    public void aRewardedAppInstalledAndThenOpenedIsReportedAsActivated() throws Exception {
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(mApp.getPackageName(), 1, null);
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
        GdtAdRepository.getInstance().setDownloadedAppBeanList(new DownloadedAppBean(77, "com.example.game", 1, true, 3, 2,
                "feed", new ArrayList<>()));
        List<Intent> activated = new ArrayList<>();
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activated.add(intent);
            }
        }, new IntentFilter("com.meltezo.chbrowser.landing.activity.AdDownloadLandingActivity"));
        IntentFilter installs = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        installs.addDataScheme("package");
        mApp.registerReceiver(new AppInstallReceiver(77), installs);
        shadowOf(mApp).clearStartedServices();

        mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        runStartedService(AppActivateService.class);
        // the user opens the game: it is the app used last
        shadowOf((UsageStatsManager) mApp.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.game")
                        .setLastTimeUsed(System.currentTimeMillis()).setFirstTimeStamp(System.currentTimeMillis() - 1000)
                        .setLastTimeStamp(System.currentTimeMillis()).build());

        // polled every 5 s; the reward is asked for 1 s (the bean's interval) after the game is seen
        long end = System.currentTimeMillis() + 12_000;
        while (activated.isEmpty() && System.currentTimeMillis() < end) LandingTestSupport.await(() -> !activated.isEmpty());
        assertTrue(activated.get(0).getBooleanExtra("isInstallSuccess", false));
        View toast = ((ShadowWindowManagerImpl) Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE))).getViews().get(0);
        assertEquals("体验试玩这个应用一段时间\n即可获得红包", ((TextView) toast.findViewById(R.id.tv_message)).getText().toString());
    }
}
