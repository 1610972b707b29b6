package com.meltezo.chbrowser.feed.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.feed.base.BaseFeedRepository;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.feed.repository.FeedRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Hosts a screen's fragment as the home screen does, waits for the IO threads, taps rows. */
public final class FeedTestSupport {

    private FeedTestSupport() {
    }

    /** Runs the main looper with the clock moving (layout, delays) until done, up to about 5 s. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 250 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            ok = done.getAsBoolean();
        }
        return ok;
    }

    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    /** A visitor, as the splash screen makes one before the home screen opens. */
    public static void visitor() throws InterruptedException {
        UserSessionManager.getInstance().createVisitorUser();
        until(UserSessionManager::isNormalUser);
    }

    /**
     * The news feed as a new process has it: the home screen's end drops the source and the ads
     * (FeedRepository.destroy), and no page, ad layout or load of an earlier test is left, e.g. a load
     * whose reply was still queued for the main looper when that test ended, which holds the
     * repository's load flag for good.
     */
    public static void freshFeed() throws ReflectiveOperationException {
        FeedRepository.getInstance().destroy();
        for (String name : new String[] {"isLoading", "isDone", "reLoadCount", "mChannelFeedItems"}) {
            Field f = BaseFeedRepository.class.getDeclaredField(name);
            f.setAccessible(true);
            if (name.startsWith("is")) f.set(FeedRepository.getInstance(), false);
            else if (name.equals("reLoadCount")) f.set(FeedRepository.getInstance(), 0);
            else ((Map<?, ?>) f.get(FeedRepository.getInstance())).clear();
        }
        AdRepository.getInstance().saveAdInfoConfig(new Gson().fromJson("{\"groupSize\":5}", AdConfig.class));
        FeedManager.getInstance().setAdConfig();
        AdRepository.getInstance().cleanAdInfoConfig();
    }

    public static <A extends Activity> A open(ActivityController<A> controller) {
        sOpened.add(controller);
        return controller.setup().get();
    }

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = open(Robolectric.buildActivity(FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Closes the hosts so their pages stop listening to the app's events. */
    public static void closeAll() {
        List<ActivityController<?>> opened = new ArrayList<>(sOpened);
        sOpened.clear();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** A finger down and up at (x, y) of the view, as the feed rows listen for it. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static String title(List<FeedItem> items, int i) {
        return items.get(i).getDesc();
    }

    /** A column of a stubs/server data file, in the file's order. */
    public static List<String> serverColumn(String file, int column) throws Exception {
        List<String> values = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data", file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) values.add(line.split("\t")[column]);
        }
        return values;
    }
}
