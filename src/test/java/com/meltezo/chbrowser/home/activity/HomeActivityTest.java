package com.meltezo.chbrowser.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.chbrowser.application.TestDelegateApplication;
import com.meltezo.chbrowser.feed.fragment.VideoFragment;
import com.meltezo.chbrowser.home.presenter.HomePresenter;
import com.meltezo.chbrowser.home.view.HomeNavigationBar;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonbusiness.view.ImgAlertDialog;
import com.meltezo.commonbusiness.view.NewRedPacketDialog;
import com.meltezo.commonbusiness.view.OpenedRedPacketDialog;
import com.meltezo.commonbusiness.view.StateTabView;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.feed.bean.FeedItem;
import com.meltezo.model.data.feed.pref.FeedPref;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * HomeActivity opened as the app opens it (HomeRouter, a huoguo:// link), against stubs/server.
 * HomeActivity.onDestroy ends the process: no test destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        forgetUser();
        UserSessionManager.getInstance().createVisitorUser();
        await(() -> UserSessionManager.isVisitorUser() ? true : null);
    }

    @Test
    public void tabsShowTheFragmentsThatTheRoutesGive() {
        HomeRouter.goHomeActivity(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startedIntent()).setup().get();
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments();
        String[] routes = {"/feed/NewsTabFragment", "/feed/ShoppingTabFragment", "/feed/VideoTabFragment", "/user/UserFragment"};
        for (int i = 0; i < routes.length; i++) {
            assertEquals(routeClass(routes[i]), tabs.get(i).getClass());
        }
        HomeNavigationBar navigation = home.findViewById(com.meltezo.chbrowser.home.R.id.navigation);
        assertShown(tabs, 0);
        navigation.getTabAt(1).select();
        idle();
        assertShown(tabs, 1);
        navigation.getTabAt(3).select();
        idle();
        assertShown(tabs, 3);
        assertEquals("我的", navigation.getTabAt(navigation.getSelectedTabPosition()).getTag());

        // back twice within 2 s leaves the app; once only asks again
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void reselectingTheVideoTabAfterALongScrollRefreshesIt() {
        HomeRouter.goHomeActivity(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, startedIntent()).setup().get();
        HomeNavigationBar navigation = home.findViewById(com.meltezo.chbrowser.home.R.id.navigation);
        navigation.getTabAt(2).select();
        Fragment tab = home.getSupportFragmentManager().getFragments().get(2);
        VideoFragment videos = await(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof VideoFragment && page.getUserVisibleHint() && ((VideoFragment) page).getData().size() > 0) {
                    return (VideoFragment) page;
                }
            }
            return null;
        });
        RecyclerView list = videos.getView().<CRecyclerView>findViewById(R.id.recycler_view).getRecyclerView();
        await(() -> list.getChildCount() > 0 ? true : null);
        // more than a screen down, the tab offers a refresh; reselecting it reloads the list
        list.scrollBy(0, 2 * DisplayUtil.getScreenHeight());
        idle();
        assertEquals(StateTabView.State.REFRESH, navigation.getTabImage(2).getState());
        FeedItem first = videos.getData().get(0);
        navigation.getTabAt(2).select();
        await(() -> videos.getData().get(0) != first ? true : null);
        assertEquals(StateTabView.State.SELECTED, navigation.getTabImage(2).getState());
    }

    @Test
    public void linksOpenTheirPages() {
        Uri videoTab = Uri.parse("huoguo://browser_home?page=videoTab");
        assertEquals(HomeActivity.class.getName(), mApp.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, videoTab), 0).activityInfo.name);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, link(videoTab)).setup();
        HomeNavigationBar navigation = controller.get().findViewById(com.meltezo.chbrowser.home.R.id.navigation);
        assertEquals(2, navigation.getSelectedTabPosition());
        assertShown(controller.get().getSupportFragmentManager().getFragments(), 2);
        shadowOf(mApp).clearNextStartedActivities();

        controller.newIntent(link(Uri.parse("huoguo://browser_home?page=mall")));
        assertEquals(routeClass("/mall/MallActivity").getName(), startedIntent().getComponent().getClassName());
        // an unknown page and the home page itself open nothing
        controller.newIntent(link(Uri.parse("huoguo://browser_home?page=nosuch")));
        controller.newIntent(link(Uri.parse("huoguo://browser_home?page=home")));
        idle();
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // a push of type 2 opens its web page
        controller.newIntent(new Intent(mApp, HomeActivity.class).putExtra("data", "{\"type\":2,\"linkUrl\":\"http://m.example/a\"}"));
        Intent page = startedIntent();
        assertEquals(routeClass("/landing/SimpleLandingActivity").getName(), page.getComponent().getClassName());
        assertEquals("http://m.example/a", page.getBundleExtra("bundleParams").getString("url"));
    }

    @Test
    public void visitorGetsTheInviterRedPacketFromTheClipboard() {
        UserInfoBean[] master = new UserInfoBean[1];
        UserRepository.getInstance().register("", "", "", "").subscribe(r -> master[0] = r.getResult());
        await(() -> master[0]);
        clip("复制口令 HG" + master[0].getUserId() + " 打开火锅浏览器");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog dialog = await(() -> shown(NewRedPacketDialog.class, 1));
        assertEquals(String.valueOf(master[0].getUserId()), text(dialog, R.id.tv_nike_name));
        assertEquals("邀请你为徒弟领红包", text(dialog, R.id.tv_title));

        // a code that names no user still offers the packet, without a name
        clip("HG1");
        home.checkRedBag();
        Dialog unknown = await(() -> shown(NewRedPacketDialog.class, 2));
        assertEquals("", text(unknown, R.id.tv_nike_name));
    }

    @Test
    public void registeredUserSeesTheOpenedRedPacket() {
        HomeRouter.goHomeActivityForRegister(250, "去提现", "http://m.example/withdraw");
        Robolectric.buildActivity(HomeActivity.class, startedIntent()).setup();
        Dialog dialog = shown(OpenedRedPacketDialog.class, 1);
        assertEquals("2.5元", text(dialog, R.id.tv_credit));
        assertEquals("去提现", text(dialog, R.id.tv_btn));
    }

    @Test
    public void userIsOfferedAnUpdateOnlyWhenTheServerHasANewerRelease() {
        logIn();
        CommonCPref.getInstance().setAppStartRefreshTime(System.currentTimeMillis());
        CommonCPref.getInstance().setAppStartTime(0);
        TestDelegateApplication.SERVER.settings.put("releaseVersion", "2.0.2.0");
        TestDelegateApplication.SERVER.settings.put("releaseDesc", "修复了已知问题");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            Dialog dialog = await(() -> shown(UpdateDialog.class, 1));
            assertEquals("修复了已知问题", text(dialog, R.id.tv_message));

            TestDelegateApplication.SERVER.settings.remove("releaseVersion");
            home.checkRedBag();
            idleFor(1000);
            assertNull(shown(UpdateDialog.class, 2));
        } finally {
            TestDelegateApplication.SERVER.settings.remove("releaseVersion");
            TestDelegateApplication.SERVER.settings.remove("releaseDesc");
        }
    }

    @Test
    public void thirdLaunchOfTheDayShowsThePopUpImageOnce() {
        logIn();
        CommonCPref.getInstance().setAppStartRefreshTime(System.currentTimeMillis());
        CommonCPref.getInstance().setAppStartTime(2);
        CommonCPref.getInstance().setPopUpImg(false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        Dialog dialog = await(() -> shown(ImgAlertDialog.class, 1));
        assertTrue(CommonCPref.getInstance().getPopUpImg());
        shadowOf(mApp).clearNextStartedActivities();
        dialog.findViewById(R.id.iv_img).performClick();
        assertEquals(routeClass("/mall/MallActivity").getName(), startedIntent().getComponent().getClassName());
    }

    @Test
    public void startFetchesTheToutiaoToken() {
        FeedPref.getInstance().setTtToken("");
        Robolectric.buildActivity(HomeActivity.class).setup();
        String token = await(() -> FeedPref.getInstance().getTtToken().isEmpty() ? null : FeedPref.getInstance().getTtToken());
        assertTrue(FeedPref.getInstance().getTtTokenExpiresIn() > System.currentTimeMillis());

        // a token that is still valid is kept, an expired one is replaced
        new HomePresenter().getTtToken();
        idleFor(1000);
        assertEquals(token, FeedPref.getInstance().getTtToken());
        FeedPref.getInstance().setTtTokenExpiresIn(System.currentTimeMillis() - 1);
        new HomePresenter().getTtToken();
        await(() -> token.equals(FeedPref.getInstance().getTtToken()) ? null : true);
    }

    /** Idles the main looper until probe gives something other than null, for up to 6 s. */
    public static <T> T await(Supplier<T> probe) {
        for (int i = 0; i < 300; i++) {
            T value = probe.get();
            if (value != null) {
                return value;
            }
            idleFor(20);
        }
        throw new AssertionError("timed out");
    }

    static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 20) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The next activity started, waiting for it. */
    private Intent startedIntent() {
        return await(() -> shadowOf(mApp).getNextStartedActivity());
    }

    static Class<?> routeClass(String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        LogisticsCenter.completion(postcard);
        return postcard.getDestination();
    }

    private static void assertShown(List<Fragment> tabs, int shown) {
        for (int i = 0; i < 4; i++) {
            assertEquals("tab " + i, i != shown, tabs.get(i).isHidden());
        }
    }

    /** The n-th dialog of that class shown in this test, or null. */
    private static Dialog shown(Class<? extends Dialog> type, int n) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && ++count == n) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    private Intent link(Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).setClass(mApp, HomeActivity.class);
    }

    private void clip(String text) {
        ((ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The visitor registers a mobile number with the code the server sent to it. */
    private static void logIn() {
        String mobile = "139" + (10000000 + new Random().nextInt(89999999));
        UserRepository.getInstance().getVerifyCode(mobile).blockingFirst();
        UserInfoBean[] user = new UserInfoBean[1];
        UserRepository.getInstance().register(mobile, TestDelegateApplication.SERVER.sentCode(mobile), "pw1234", "")
                .subscribe(r -> user[0] = r.getResult());
        UserSessionManager.getInstance().onLoginSuccess(await(() -> user[0]), mobile, "pw1234");
    }

    /** UserSessionManager outlives a test; its preferences don't: start as a fresh install. */
    public static void forgetUser() throws Exception {
        Field field = UserSessionManager.class.getDeclaredField("mCurrentUser");
        field.setAccessible(true);
        field.set(UserSessionManager.getInstance(), null);
    }
}
