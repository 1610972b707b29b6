package com.meltezo.chbrowser.function.setting;

import static com.meltezo.chbrowser.function.FunctionTestSupport.await;
import static com.meltezo.chbrowser.function.FunctionTestSupport.controller;
import static com.meltezo.chbrowser.function.FunctionTestSupport.signIn;
import static com.meltezo.chbrowser.function.FunctionTestSupport.started;
import static com.meltezo.chbrowser.function.FunctionTestSupport.toasted;
import static com.meltezo.chbrowser.function.FunctionTestSupport.visitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.function.FunctionTestSupport;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.activity.SettingActivity;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.manager.AddressManager;
import com.meltezo.commonbusiness.manager.SearchHistoryManager;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.router.function.FunctionRouter;
import com.meltezo.widget.view.MenuBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The settings screen, its clean-data page and the search-engine and user-agent pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void currentRelease() {
        TestDelegateApplication.SERVER.settings.remove("releaseVersion");
    }

    private static SettingActivity open() {
        FunctionRouter.goSettingActivity();
        return started(SettingActivity.class);
    }

    @Test
    public void loggingOutLeavesAVisitor() {
        signIn();
        SettingActivity activity = open();
        TextView button = activity.findViewById(R.id.btn_logout);
        assertEquals("退出登录", button.getText().toString());

        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(await(UserSessionManager::isVisitorUser));
        assertEquals("注册登录", button.getText().toString());
    }

    @Test
    public void visitorsButtonOpensLoginInstead() {
        if (UserSessionManager.isAlreadyLogin()) {
            UserSessionManager.getInstance().logout().subscribe(r -> { }, e -> { });
        }
        visitor();
        assertTrue(await(UserSessionManager::isVisitorUser));
        open().findViewById(R.id.btn_logout).performClick();

        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.meltezo.chbrowser.login.activity.QuickLoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void cleaningEmptiesHistorySearchesAndCache() throws Exception {
        AddressManager.getInstance().saveHistory("http://news.example/c", "看过的网页", null);
        SearchHistoryManager.getInstance().addHistory("天气");
        File cached = new File(BrowserConfig.getInstance().getCachePath(), "page.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        SettingActivity activity = open();

        activity.findViewById(R.id.menu_clean_data).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.btn_do_clean) != null));
        activity.findViewById(R.id.rl_cache).performClick();
        activity.findViewById(R.id.btn_do_clean).performClick();

        assertTrue(await(() -> toasted("清理成功")));
        assertTrue(await(() -> AddressManager.getInstance().getAllHistory().isEmpty()));
        assertTrue(SearchHistoryManager.getInstance().getSearchHistory().isEmpty());
        assertFalse(cached.exists());
        assertTrue(await(() -> activity.findViewById(R.id.btn_do_clean) == null));
    }

    @Test
    public void newerReleaseIsDownloadedAndItsInstallerOpened() {
        TestDelegateApplication.SERVER.settings.put("releaseVersion", "2.0.2.0");
        open().findViewById(R.id.menu_check_update).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();

        assertTrue(await(() -> {
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction())
                    && install.getData().getPath().endsWith("/huoguo-2.0.2.0.apk");
        }));
    }

    @Test
    public void coinSoundChoiceIsSavedOnLeaving() {
        boolean before = CommonCPref.getInstance().isSettingSoundOpen();
        FunctionRouter.goSettingActivity();
        ActivityController<SettingActivity> settings = controller(SettingActivity.class);

        settings.get().findViewById(R.id.menu_coin_sound).performClick();
        settings.pause();
        assertEquals(!before, CommonCPref.getInstance().isSettingSoundOpen());
    }

    /** A row whose layout hides its line and arrow, and which has no switch, shows neither. */
    @Test
    public void aRowWithoutASwitchHidesTheLineAndArrowItsLayoutHides() {
        MenuBar row = new MenuBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.show_bottom_line, "false").addAttribute(R.attr.show_right_arrow, "false").build());
        assertEquals(View.GONE, row.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_go).getVisibility());
    }

    /** These pages have no entry in the app but the screen's own "page" extra. */
    @Test
    public void searchEngineAndUserAgentChoicesAreSavedAndClose() {
        SettingActivity engine = openPage(SettingActivity.NAME_SEARCH_ENGINE);
        engine.findViewById(R.id.rl_baidu).performClick();
        assertEquals(1, BrowserConfig.getInstance().getSearchEngine());
        assertTrue(await(() -> engine.findViewById(R.id.rl_baidu) == null));

        SettingActivity ua = openPage(SettingActivity.NAME_UA);
        ua.findViewById(R.id.rl_pc).performClick();
        assertEquals(2, BrowserConfig.getInstance().getUA());
        assertTrue(await(() -> ua.findViewById(R.id.rl_pc) == null));
    }

    private static SettingActivity openPage(String page) {
        Bundle params = new Bundle();
        params.putString("page", page);
        ARouter.getInstance().build(FunctionRouter.SETTING_ACTIVITY).withBundle("bundleParams", params).navigation();
        SettingActivity activity = started(SettingActivity.class);
        assertTrue(await(() -> activity.findViewById(R.id.rl_baidu) != null || activity.findViewById(R.id.rl_pc) != null));
        return activity;
    }
}
