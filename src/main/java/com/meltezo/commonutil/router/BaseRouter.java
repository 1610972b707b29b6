package com.meltezo.commonutil.router;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Navigation through ARouter for the module routers. Parameters travel as one bundle under the
 * extra key "bundleParams", which the target screens unwrap.
 */
public class BaseRouter {
    private static final String BUNDLE_PARAMS = "bundleParams";

    protected static Postcard getARouterBuild(String path) {
        return ARouter.getInstance().build(path);
    }

    protected static Postcard getARouterWithParamsBuild(String path, Bundle params) {
        return getARouterBuild(path).withBundle(BUNDLE_PARAMS, params);
    }

    protected static Postcard getARouterWithAnimBuild(String path, ActivityOptionsCompat options) {
        return getARouterBuild(path).withOptionsCompat(options);
    }

    protected static void navigation(String path) {
        getARouterBuild(path).navigation();
    }

    protected static void navigationWithParams(String path, Bundle params) {
        getARouterWithParamsBuild(path, params).navigation();
    }

    protected static void navigationForResult(Activity activity, String path, int requestCode, Bundle params) {
        getARouterWithParamsBuild(path, params).navigation(activity, requestCode);
    }
}
