package com.meltezo.chbrowser.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts function screens as their routes do and waits for the IO threads, the server and downloads. */
public final class FunctionTestSupport {

    private FunctionTestSupport() {
    }

    /** The visitor the app registers when it has no user; its id on the server. */
    public static int visitor() {
        UserSessionManager.getInstance().createVisitorUser();
        await(() -> UserSessionManager.getInstance().getCurrentUserId() > 0);
        return UserSessionManager.getInstance().getCurrentUserId();
    }

    /** A new number signed in with one-tap login on stubs/server; its user id. */
    public static int signIn() {
        String mobile = "137" + (10_000_000 + new Random().nextInt(89_999_999));
        UserSessionManager session = UserSessionManager.getInstance();
        UserRepository.getInstance().loginByALi(mobile, "phone:" + mobile)
                .subscribe(u -> session.onLoginSuccess(u.getResult(), mobile, ""), e -> { });
        await(() -> session.getCurrentUser() != null && mobile.equals(session.getCurrentUser().getMobile()));
        return session.getCurrentUserId();
    }

    /** The activity that the last route call started, built from its intent and resumed. */
    public static <T extends Activity> T started(Class<T> type) {
        return controller(type).get();
    }

    /** The controller of the activity that the last route call started, created and resumed. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("route did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper, its clock keeping pace, until done, up to 20 s; true when done. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper for ms, for replies that should change nothing. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The latest toast's text holds text. */
    public static boolean toasted(String text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && text(toast.getView()).contains(text);
    }

    /** All text under a view. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The first view under root (itself included) that is a TextView with text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
