package com.meltezo.chbrowser.landing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Opens landing screens as their routes start them and waits for the IO threads and the server. */
public final class LandingTestSupport {

    private LandingTestSupport() {
    }

    /** The visitor the app registers on first start; its id on the server. */
    public static int visitor() {
        UserSessionManager.getInstance().createVisitorUser();
        await(() -> UserSessionManager.getInstance().getCurrentUserId() > 0);
        return UserSessionManager.getInstance().getCurrentUserId();
    }

    /** The activity that the last route call started, built from its intent. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("route did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper's clock run on by ms (timers of the screen). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The result of an app call that answers on the main thread. */
    public static <T> T result(Flowable<WebReturn<T>> call) {
        AtomicReference<WebReturn<T>> reply = new AtomicReference<>();
        call.subscribe(reply::set, Throwable::printStackTrace);
        await(() -> reply.get() != null);
        return reply.get().getResult();
    }

    /** Idles the main looper for half a second, for replies that change nothing visible. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Idles the main looper until done, up to 8 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
