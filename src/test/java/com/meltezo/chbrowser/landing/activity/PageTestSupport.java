package com.meltezo.chbrowser.landing.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltezo.commonbusiness.webview.CommonWebView;

import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Opens a landing the way its router started it, and plays the part of its page and of the web engine. */
final class PageTestSupport {

    private static final List<ActivityController<?>> sOpened = new ArrayList<>();

    private PageTestSupport() {
    }

    /** The screen the app started last, set up as the system would. */
    static <A extends Activity> A open(Class<A> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(screen, intent));
    }

    static <A extends Activity> A open(ActivityController<A> controller) {
        sOpened.add(controller);
        return controller.setup().get();
    }

    static ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : sOpened) {
            if (controller.get() == activity) return controller;
        }
        throw new IllegalArgumentException();
    }

    /** Closes the screens, so their pages stop listening to the app's events. */
    static void closeAll() {
        List<ActivityController<?>> opened = new ArrayList<>(sOpened);
        sOpened.clear();
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    static String loaded(CommonWebView web) {
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    /** The page calls the native handler BEH5CallNative with {func, params}. */
    static void pageCalls(CommonWebView web, String func, String paramsJson) throws Exception {
        Object bridge = shadowOf(web.getWebView()).getJavascriptInterface("BridgeNative");
        Method send = bridge.getClass().getDeclaredMethod("send", String.class);
        send.setAccessible(true);
        String data = new JSONObject().put("func", func).put("params", new JSONObject(paramsJson)).toString();
        send.invoke(bridge, new JSONObject().put("handlerName", "BEH5CallNative").put("data", data).toString());
        ShadowLooper.idleMainLooper();
    }

    /** The engine reports the page's title. */
    static void pageTitle(CommonWebView web, String title) {
        WebView view = web.getWebView();
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
    }

    /** The text view under the root that shows the text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** A tap on the item that shows the text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the IO work and its results run a few rounds, for checks that nothing happens. */
    static void settle(TestScheduler io) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the IO work (on the test scheduler) and the main looper until done, up to about 5 s. */
    static boolean until(TestScheduler io, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
