package com.meltezo.chbrowser.application;

import android.content.Context;

import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.tinker.lib.tinker.Tinker;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import stubserver.StubServer;

/**
 * The host's part under Robolectric, which uses this class instead of the manifest's
 * DelegateApplication: one stubs/server for the whole run, the settings that point the app at it,
 * and the route tables handed to ARouter as its register plugin would, before the app starts; and,
 * as one process holds one app on a device, the statics of the app before are forgotten.
 */
public class TestDelegateApplication extends DelegateApplication {

    public static final StubServer SERVER;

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
        super.onCreate();
    }
}
