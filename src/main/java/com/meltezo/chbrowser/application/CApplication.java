/*
 * Starts the app's SDKs and services once at launch and reports how the app moves between
 * foreground and background. onCreate sets the build values, runs the base setup, and then starts
 * crash reporting, networking, push, config, event indexes, location, the trade SDK and the ad
 * SDKs, in that order. The EventBus index list is built from module services found through ARouter
 * routes, and the base CommonIndex is always added last. onFront stores CommonSHit.startTime, and
 * onBack reads it to report how long the app was in use. Both post app-wide events and notify the
 * mini-program service when one was found.
 */
package com.meltezo.chbrowser.application;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meltezo.base.application.BaseApplication;
import com.meltezo.chbrowser.service.EventBusIndexService;
import com.meltezo.chbrowser.service.MiniProgramService;
import com.meltezo.commonbusiness.eventbus.index.CommonIndex;
import com.meltezo.commonbusiness.service.InitConfigService;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.service.ServiceUtils;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.ApiManager;
import com.meltezo.model.util.tongdun.TongDun;
import com.meltezo.pushsdk.core.PushManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.foox.magic.sdk.Magic;
import com.igexin.sdk.PushService;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class CApplication extends BaseApplication {

    /**
     * Set once when onCreate ends its timed section and never changed after that; it is public
     * static so other code can read the launch time.
     */
    public static long mApplicationOnResumeTime;

    /**
     * Filled in by an ARouter lookup in onCreate and can stay null, so onFront and onBack check it
     * before each use.
     */
    private static MiniProgramService mMiniProgramService;

    /**
     * Takes the launch data that Tinker passes to a delegate application and hands all of it to
     * BaseApplication unchanged.
     */
    public CApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        // The start of the window whose length is reported to CommonSHit.applicationResquest
        // below.
        long start = System.currentTimeMillis();
        // This runs before super.onCreate(), so the debug, flavor and environment preferences are
        // already set when the base startup runs.
        initBuildConfig();
        super.onCreate();

        // 错误上报
        Crashlytics crashlyticsKit = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        // Crashlytics is built with reporting turned on (disabled(false)) and attached to the
        // application through Fabric.
        Fabric.with(getApplication(), crashlyticsKit);


        // Called only to create the ApiManager singleton now; the return value is ignored.
        ApiManager.getInstance();
        // 初始化推送
        PushManager.initPush(getApplication(), "com.huoguo.browser", "com.meltezo.commonbusiness.push.PushMessageReceiver");

        ServiceUtils.startService(InitConfigService.class);

        // 同盾
        TongDun.init(getApplication(), false);
        adaptationAndroidN();

        initEventBusIndex();

        mApplicationOnResumeTime = System.currentTimeMillis();
        // The reported time covers only the steps above, not location, the trade SDK or the ad
        // SDKs. For example, start 1000 and this point at 1350 report 350 ms.
        CommonSHit.applicationResquest(1, mApplicationOnResumeTime - start, true);

        // The result is null when no service is registered for the route.
        mMiniProgramService = (MiniProgramService) ARouter.getInstance().build("/function/MiniProgramService").navigation();

        initLocation();

        closeAndroidPDialog();
        initAlibc();
        TTAdManagerHolder.getInstance(getApplication());

        Magic.init(getApplication(), PushService.class.getName(), "magic", 1000*60*2);
    }

    /**
     * On API 24 and later, replaces the process VM policy with one built from a new builder, so no
     * checks set up earlier remain in force.
     */
    private void adaptationAndroidN() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * 初始化阿里百川SDK
     */
    private void initAlibc() {
        // Setup runs asynchronously and both outcomes are only logged; the failure code and
        // message are dropped.
        AlibcTradeSDK.asyncInit(getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                CLog.d("AlibcTrade","AlibcTradeSDK init success");
            }

            @Override
            public void onFailure(int code, String msg) {
                CLog.d("AlibcTrade","AlibcTradeSDK init failure");
            }
        });
    }

    /**
     * The two try blocks are independent, so a failure in the first does not stop the second. Each
     * exception is printed and ignored.
     */
    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its hidden static method and sets its
            // mHiddenApiWarningShown field to true, so the flag reads as if the warning had
            // already been shown.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same debug, flavor and environment values to CommonCPref and to the base class's
     * initBuildConfig overload.
     */
    public void initBuildConfig() {
        initContextUtil();

        CommonCPref.getInstance().setDebug(false);
        CommonCPref.getInstance().setFlavor("online");
        CommonCPref.getInstance().setEnvironment(2);

        initBuildConfig(false, "com.huoguo.browser", "release", "online",
                201100, "2.0.1.1", true, 2);

        CLog.d("BuildConfigInit", "initBuildConfig");
    }

    @Override
    public void onFront() {
        super.onFront();
        CLog.d("CAppLifeCycle", "前台");
        if (mMiniProgramService != null) {
            mMiniProgramService.onForeground();
        }
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/app/foreground_event", null));

        // Starts the usage window that onBack measures.
        CommonSHit.startTime = System.currentTimeMillis();
    }

    @Override
    public void onBack() {
        super.onBack();
        CLog.d("CAppLifeCycle", "后台");
        if (mMiniProgramService != null) {
            mMiniProgramService.onBackground();
        }

        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/app/background_event", null));
        int userId = UserSessionManager.getInstance().getCurrentUserId();
        long exitTime = System.currentTimeMillis();
        // The time in the foreground in milliseconds. For example, startTime 10000 and exitTime
        // 70000 give 60000.
        int miuns = (int) (exitTime - CommonSHit.startTime);
        CommonSHit.appUse(userId, miuns, CommonSHit.startTime, exitTime);
        CLog.d("CAppLifeCycle", "miuns = " + miuns);
    }

    /**
     * Asks for one high-accuracy location fix with mock locations turned off, and saves the
     * longitude and latitude as strings in CommonCPref.
     */
    private void initLocation() {
        final AMapLocationClient mapLocationClient = new AMapLocationClient(getApplication());
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setOnceLocation(true);
        clientOption.setOnceLocationLatest(true);
        clientOption.setMockEnable(false);
        if (mapLocationClient != null) {
            mapLocationClient.setLocationOption(clientOption);
            // Any earlier request is stopped before a new one starts.
            mapLocationClient.stopLocation();
            mapLocationClient.startLocation();
        }
        mapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 is the only case that saves coordinates; failed or null results
                    // leave the stored values unchanged.
                    if (aMapLocation.getErrorCode() == 0) {
                        CLog.d("location", "经度：" + aMapLocation.getLongitude());
                        CLog.d("location", "纬度：" + aMapLocation.getLatitude());
                        CommonCPref.getInstance().setLongitudeCode("" + aMapLocation.getLongitude());
                        CommonCPref.getInstance().setLatitudeCode("" + aMapLocation.getLatitude());
                    }
                }
                // The client is stopped and destroyed after the first callback, whether or not it
                // succeeded, so it never gives a second update.
                mapLocationClient.stopLocation();
                mapLocationClient.onDestroy();
            }
        });
    }

    /**
     * 初始化EventBus注释器的预编译文件和基础注释器
     */
    private void initEventBusIndex() {

        // 预编译的注释器
        List<String> servicePath = new ArrayList<>();
        // Each module route that resolves adds one SubscriberInfoIndex here; routes that fail are
        // logged and skipped.
        final List<SubscriberInfoIndex> indexs = new ArrayList<>();

        // 功能事件
        servicePath.add("/feed/EventBusIndexService");
        servicePath.add("/function/EventBusIndexService");
        servicePath.add("/home/EventBusIndexService");
        servicePath.add("/landing/EventBusIndexService");
        servicePath.add("/login/EventBusIndexService");
        servicePath.add("/mall/EventBusIndexService");
        servicePath.add("/search/EventBusIndexService");
        servicePath.add("/user/EventBusIndexService");

        // A route that returns null or throws is logged, and the loop moves on to the next path.
        for (String path : servicePath) {
            try {
                EventBusIndexService indexServer = (EventBusIndexService) ARouter.getInstance()
                        .build(path).navigation();
                if (indexServer != null) {
                    indexs.add(indexServer.getIndex());
                } else {
                    CLog.d("EventBus", "indexServer为null，path = " + path);
                }

            } catch (Exception e) {
                e.printStackTrace();
                CLog.d("EventBus", "indexServer解析出错", "path = " + path, "Exception = " + e.getMessage());
            }
        }

        // 基础事件
        indexs.add(new CommonIndex());
        // Hands the whole list to EventBusManager in a single call.
        EventBusManager.getInstance().initIndex(indexs);
    }
}
