package com.meltezo.chbrowser.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * The host's part under Robolectric, which uses this class instead of the manifest's
 * DelegateApplication: one stubs/server for the whole run, the settings that point the app at it,
 * and the route tables handed to ARouter as its register plugin would, before the app starts;
 * FileDownloader's service for the app's bind, as a device's system would start it; and, as one
 * process holds one app on a device, the statics of the app before are forgotten.
 */
public class TestDelegateApplication extends DelegateApplication {

    public static final StubServer SERVER;

    /** FileDownloader's service, created once for the run, as a device keeps one for its process. */
    private static IBinder sDownloadService;

    static {
        try {
            SERVER = StubServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("huoguo.server", SERVER.url());
        System.setProperty("huoguo.common_key", SERVER.commonKey());
        // Bugly, a served library, reports to its own hosts: these runs send its reports here too.
        StrategyBean.a = StrategyBean.b = StrategyBean.c = SERVER.url() + "/bugly/rqd";
    }

    /** The WeChat app (stubs/wechat) is on the device while the setting huoguo.wx_openid is set. */
    @Override
    public android.content.pm.PackageManager getPackageManager() {
        return stubwechat.WeChatApp.whileSet(super.getPackageManager());
    }

    /**
     * Tinker keeps its instance in statics, EventBus its default bus with the pages a test left open
     * (a home screen is never destroyed) still listening: both outlive a Robolectric test, so forget them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            for (String name : new String[] {"sInstance", "sInstalled"}) {
                Field f = Tinker.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("sInstalled") ? (Object) false : null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        try {
            ARouterTestSupport.reset();
            ARouterTestSupport.registerRoutes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        bindDownloadService();
        super.onCreate();
    }

    /**
     * The app binds FileDownloader's service (DownloadManager); Robolectric connects a bind only to a
     * service handed to it, so the host hands over the run's one. FileDownloader keeps the app's
     * context in statics: it gets this one. The download folder gets free space, which Robolectric's
     * file system reports as none. Callbacks go to the main thread unbatched: a batch still queued
     * when Robolectric clears the looper at a test's end would hold back every later callback.
     */
    private void bindDownloadService() {
        ShadowStatFs.registerStats(getExternalFilesDir("download"), 100_000, 100_000, 100_000);
        FileDownloader.setup(this);
        FileDownloader.disableAvoidDropFrame();
        Class<?> type = FileDownloadService.SeparateProcessService.class;
        if (sDownloadService == null) {
            sDownloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get()
                    .onBind(new Intent());
        }
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, type),
                new ComponentName(this, type), sDownloadService);
    }
}
