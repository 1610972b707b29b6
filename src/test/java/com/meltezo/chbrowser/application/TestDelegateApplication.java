package com.meltezo.chbrowser.application;

import stubserver.StubServer;

/**
 * The host's part under Robolectric, which uses this class instead of the manifest's
 * DelegateApplication: one stubs/server for the whole run, the settings that point the app at it,
 * and the route tables handed to ARouter as its register plugin would, before the app starts.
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
