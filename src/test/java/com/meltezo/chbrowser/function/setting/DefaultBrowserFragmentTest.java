package com.meltezo.chbrowser.function.setting;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.signIn;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.activity.SettingActivity;
import com.meltezo.router.function.FunctionRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Making this app the default browser, rewarded by the task centre; another default is cleared first. */
@RunWith(RobolectricTestRunner.class)
public class DefaultBrowserFragmentTest {

    private static final IntentFilter HTTP = new IntentFilter(Intent.ACTION_VIEW);

    static {
        HTTP.addCategory(Intent.CATEGORY_BROWSABLE);
        HTTP.addCategory(Intent.CATEGORY_DEFAULT);
        HTTP.addDataScheme("http");
    }

    /** The user's choice in the system's dialog: this browser, always. */
    private static void makeDefault(ComponentName browser) {
        RuntimeEnvironment.getApplication().getPackageManager()
                .addPreferredActivity(HTTP, IntentFilter.MATCH_CATEGORY_SCHEME, null, browser);
    }

    private static ActivityController<SettingActivity> openPage(String row) {
        FunctionRouter.goSetDefaultBrowserFragment();
        ActivityController<SettingActivity> settings = controller(SettingActivity.class);
        assertTrue(await(() -> withText(settings.get().findViewById(R.id.recycler_view), row) != null));
        return settings;
    }

    /** Comes back from the system screen that the row opened with requestCode. */
    private static void returnFrom(ActivityController<SettingActivity> settings, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        settings.pause();
        shadowOf(settings.get()).receiveResult(started.intent, Activity.RESULT_OK, null);
        settings.resume();
    }

    @Test
    public void becomingTheDefaultPaysTheTask() {
        int user = signIn();
        int gold = TestDelegateApplication.SERVER.userGold(user);
        ActivityController<SettingActivity> settings = openPage("去设置");
        SettingActivity activity = settings.get();
        assertEquals(activity.getString(R.string.function_browser_set_default_desc), ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        withText(activity.findViewById(R.id.recycler_view), "去设置").performClick();
        makeDefault(new ComponentName(activity, "com.meltezo.chbrowser.landing.activity.BrowserActivity"));
        returnFrom(settings, 10);

        assertTrue(await(() -> toasted("设置默认浏览器成功")));
        assertTrue(await(() -> TestDelegateApplication.SERVER.userGold(user) == gold + 100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_success).getVisibility());
    }

    @Test
    public void anotherDefaultBrowserStillSetAfterItsAppInfo() {
        ComponentName other = new ComponentName("com.other.browser", "com.other.browser.Main");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(other);
        shadowOf(pm).addIntentFilterForActivity(other, HTTP);
        makeDefault(other);
        ActivityController<SettingActivity> settings = openPage("去清除");

        withText(settings.get().findViewById(R.id.recycler_view), "去清除").performClick();
        returnFrom(settings, 11);

        assertTrue(await(() -> toasted("默认浏览器还未清除")));
    }
}
