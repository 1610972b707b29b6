package com.meltezo.chbrowser;

import static com.meltezo.chbrowser.home.activity.HomeActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.home.activity.HomeActivity;
import com.meltezo.chbrowser.home.activity.HomeActivityTest;
import com.meltezo.chbrowser.home.view.HomeNavigationBar;
import com.meltezo.model.data.user.manager.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherRegistersOneVisitorAndMovesOnToTheNewsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivityTest.forgetUser();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("HGBrowser://open?taoNewsUserId=10001"));
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        int users = TestDelegateApplication.SERVER.userCount();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent home = await(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && HomeActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        assertTrue(splash.isFinishing());
        // the visitor that stubs/server registered (its ids start at 10001)
        assertTrue(UserSessionManager.isVisitorUser());
        assertTrue(UserSessionManager.getInstance().getCurrentUserId() >= 10001);
        assertEquals(users + 1, TestDelegateApplication.SERVER.userCount());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        HomeNavigationBar navigation = activity.findViewById(com.meltezo.chbrowser.home.R.id.navigation);
        assertEquals(HomeNavigationBar.TAG_NEWS, navigation.getTabAt(navigation.getSelectedTabPosition()).getTag());
    }
}
