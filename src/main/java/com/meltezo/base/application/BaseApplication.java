/*
 * Base of the Tinker application-like object. It wires app-wide services in onCreate: crash
 * reporting, routing, image loading, foreground tracking, error handlers and three
 * device-fingerprint SDKs. At base-context attach it first stops the finalizer watchdog by
 * reflection. Subclasses must call initBuildConfig before onCreate reaches the crash-reporter
 * setup, because that setup reads mBuildConfig. A static instance makes the object reachable
 * through getIns.
 */
package com.meltezo.base.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.shuzilm.core.Main;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meltezo.base.crashhandler.MeltezoCrashHandler;
import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.commonutil.AppFrontBackHelper;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderConfig;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.commonutil.imageloader.LoaderEnum;
import com.meltezo.commonutil.imageloader.glide.GlideImageLoader;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.commonutil.rx.bean.UITask;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tencent.bugly.crashreport.CrashReport;
import com.cytavio.sdk.bigdata.BigDataApi;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import tinker.meltezo.com.tinker.app.SampleApplicationLike;

/**
 * Func: com.meltezo.base.application.BaseApplication
 */
public class BaseApplication extends SampleApplicationLike implements AppFrontBackHelper.OnAppStatusListener {
    public static final String TAG = "BaseApplication";
    /**
     * 数盟设备指纹
     */
    public static final String DU_API_KEY = "YOUR_DU_API_KEY";

    /**
     * 信盾设备指纹
     **/
    public static final String XD_APP_ID = "YOUR_XD_APP_ID";

    /**
     * Null until a subclass calls initBuildConfig, and getBuildConfig returns it unchanged.
     */
    protected BuildConfig mBuildConfig;
    private AppFrontBackHelper mAppFrontBackHelper;
    private static BaseApplication sInstance;

    public static BaseApplication getIns() {return sInstance;}

    @Override
    public void onCreate() {
        super.onCreate();
        // getIns returns null until this line has run.
        sInstance = this;
        initBuglyCrashReport();// 初始化bugly
        ARouter.init(getApplication());
        initImageLoader();
        mAppFrontBackHelper = new AppFrontBackHelper();
        // Passes this object as the listener, so onFront and onBack keep ContextUtil's foreground
        // flag in sync.
        mAppFrontBackHelper.register(getApplication(), this);
        // Both handlers below install only outside debug builds, so debug builds keep the default
        // crash behaviour.
        setRxJavaErrorHandler();
        setCrashHandler();
        initDuSdk();
        initDevFpSdk();
        initShuMeiSdk();
    }



    // 数美初始化，只在主进程
    private void initShuMeiSdk() {
        // Android names the main process after the package by default. A null name from
        // getCurProcessName fails equals, so the SDK is skipped in other processes and when the
        // name is not found.
        if (getApplication().getPackageName().equals(getCurProcessName(getApplication()))){
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            String organizationStr = "YOUR_SHUMEI_ORGANIZATION";
            option.setOrganization(organizationStr);
            option.setChannel("COMMENT");
            SmAntiFraud.create(getApplication(), option);
        }
    }

    // 信盾初始化
    private void initDevFpSdk() {
        // Runs as an IO task through RxUtil, so onCreate does not wait for this initialisation.
        RxUtil.doInIOThread(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                String initKey = "YOUR_XD_SECRET";
                String url = "http://ipa.trusfort.com/api";
                BigDataApi.initEnv(getApplication(), XD_APP_ID, initKey, "01", url, null);
            }
        });
    }

    // 数盟初始化
    private void initDuSdk() {
        // Any Exception thrown by this SDK is printed and swallowed so the rest of onCreate still
        // runs.
        try {
            Main.init(getApplication(), BaseApplication.DU_API_KEY);
            Main.setConfig("apiKey", BaseApplication.DU_API_KEY);

            Main.go(getApplication(), "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @return 当前进程名，未找到时为 null
     */
    String getCurProcessName(Context mContext) {
        // Scans the running processes for the one whose pid equals this process's pid. It returns
        // null when the service is missing, the list is null, or no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) mContext
                                                  .getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager != null) {
            if (mActivityManager.getRunningAppProcesses() == null) return null;

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                                                                             .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * @Desc:bugly设置
     */
    private void initBuglyCrashReport() {
        //bugly应用信息添加
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        strategy.setAppPackageName(getBuildConfig().applicationId);
        strategy.setAppVersion(getBuildConfig().versionName);
        // True in debug or online-test environments. The same flag drives both the crash
        // reporter's debug mode and its development-device mark.
        boolean mPatchMode = BaseEnvironmentHelper.isDebug() || BaseEnvironmentHelper.isOnlineTest();
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", mPatchMode, strategy);
        CrashReport.setIsDevelopmentDevice(getApplication(), mPatchMode);
    }

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs at the earliest hook, before onCreate, so the watchdog is already stopped before
        // any startup objects are finalized.
        fixAssetManagerTimeOut();
    }

    /**
     * @Desc:崩溃捕获
     */
    private void setCrashHandler() {
        if (!BaseEnvironmentHelper.isDebug()) {
            // The handler hands logging to the UI thread. There it writes the error locally and
            // also reports it with the thread and message appended.
            MeltezoCrashHandler.install(getApplication(),
                    new MeltezoCrashHandler.ExceptionHandler() {
                        @Override
                        public void handlerException(final Thread thread, final Throwable throwable) {
                            RxUtil.doInUIThread(new UITask<Object>() {
                                @Override public void doInUIThread() {
                                    CLog.e("MeltezoException", throwable);
                                    CLog.reportError(throwable, "MeltezoException",
                                            ": " + thread + "<--- " + throwable.getMessage());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * @Desc:Rxjava异常捕获
     */
    private void setRxJavaErrorHandler() {
        if (!BaseEnvironmentHelper.isDebug()) {
            // In release builds, errors RxJava cannot deliver are only logged and are not passed
            // on to the thread's uncaught-exception handler.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    CLog.e("RxJavaErrorHandler", throwable);
                }
            });
        }
    }

    /**
     * @Desc: 图片加载初始化 Glide
     */
    private void initImageLoader() {
        ImageLoaderConfig imageLoaderConfig = new ImageLoaderConfig.Builder(LoaderEnum.GLIDE, new GlideImageLoader()).build();
        ImageLoaderManager.getInstance().init(getApplication(), imageLoaderConfig);
    }


    public BuildConfig getBuildConfig() {return mBuildConfig;}

    /**
     * @Desc: 初始化应用运行 Context
     */
    protected void initContextUtil() {
        ContextUtil.init(getApplication());
    }

    /**
     * @Desc:app编译信息
     */
    protected void initBuildConfig(boolean debug, String applicationId, String buildType,
                                   String flavor, int versionCode, String versionName,
                                   boolean isRelease, int buildEnvironment) {
        // ARouter log and debug modes are switched on only for debug builds, and CLog is
        // initialised with the same flag.
        mBuildConfig = new BuildConfig(debug, applicationId, buildType, flavor, versionCode, versionName, isRelease, buildEnvironment);
        if (debug) {
            // Print log
            ARouter.openLog();
            // Turn on debugging mode
            ARouter.openDebug();
        }
        CLog.init(debug);
    }

    /**
     * @Desc:退出
     */
    public void exitApp() {
        try {
            // The null check covers calls made before onCreate has created the helper. Any
            // Exception while finishing activities is logged rather than thrown.
            if (mAppFrontBackHelper != null) {
                mAppFrontBackHelper.unRegister(getApplication());
            }
            AppManager.getInstance().finishAllActivity();
        } catch (Exception e) {
            CLog.e("ActivityManager", "app exit" + e.getMessage());
        }
    }

    @Override
    public void onFront() {ContextUtil.setIsAppOnForeground(true);}

    @Override
    public void onBack() {ContextUtil.setIsAppOnForeground(false);}

    /**
     * Desc：反射停止 FinalizerWatchdogDaemon，避免 finalize 超时异常
     */
    public static void fixAssetManagerTimeOut() {
        try {
            // The watchdog class is private to the platform, so a missing class or member on some
            // Android version lands in the catch and is ignored.
            Class<?> aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            // stop is declared on the daemon superclass, not on the watchdog class itself.
            Method method = aClass.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = aClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // INSTANCE is static, so it is read with a null receiver, and stop is then invoked on
            // that singleton.
            method.invoke(field.get(null));

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
