/*
 * Extends Tinker's default application-like object. It installs MultiDex as soon as the base
 * context is attached, logs the debug state in onCreate, and exposes a helper that registers
 * activity lifecycle callbacks on the wrapped Application.
 */
package com.meltezo.base.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.meltezo.commonutil.CAppUtils;
import com.meltezo.commonutil.log.CLog;
import com.tencent.tinker.entry.DefaultApplicationLike;

//在DefaultApplicationLike的基础上进行了扩展，方便子类实现
public class CApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "CApplicationLike";

    public CApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The debug state is only logged here and changes no behaviour.
        boolean isDebug = CAppUtils.isAppDebug();
        CLog.d("leownnn", "ApplicationLike onCreate..." + isDebug);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs at attach time, before onCreate, so classes in secondary dex files can load during
        // later startup.
        MultiDex.install(base);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Forwards to the wrapped Application, since this object is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

}
