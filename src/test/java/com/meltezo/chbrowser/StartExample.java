package com.meltezo.chbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: Robolectric, the host, boots the manifest's application (with stubs/server,
 * see TestDelegateApplication) and its launcher activity, allows the permissions that the splash
 * asks for as a user would, follows the splash to the screen it starts, and prints what that screen
 * shows. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The splash asks for its permissions through AndPermission's screen, which shows the
        // system's permission dialog; the user allows them all.
        Activity ask = open(nextStarted(app));
        nextStarted(app);
        PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // The screen that the splash moves on to.
        Activity home = open(nextStarted(app));
        RecyclerView feed = null;
        for (int i = 0; i < 500 && (feed == null || feed.getChildCount() == 0); i++) {
            idle();
            feed = find(home.getWindow().getDecorView(), RecyclerView.class);
        }
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Tabs: " + texts(home.findViewById(com.meltezo.chbrowser.home.R.id.navigation)));
        for (int i = 0; feed != null && i < Math.min(5, feed.getChildCount()); i++) {
            System.out.println("Feed item " + (i + 1) + ": " + texts(feed.getChildAt(i)));
        }
    }

    /** The activity that the intent names, created and resumed. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
