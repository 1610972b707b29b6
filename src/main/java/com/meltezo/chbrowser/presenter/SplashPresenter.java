/*
 * Runs the launch sequence behind the splash screen. Once runtime permissions settle, it creates a
 * visitor user, registers one with the server when the session is not a normal user, and loads the
 * remote config. From that config it picks one of four splash-ad networks and arms a timer that
 * falls back to navHome if no listener has loaded an ad. The four ad listeners share one
 * ContextManager holding this presenter, and onDestroy releases them all and reports the launch
 * duration. Leaving always goes through navHome's two-call gate.
 */
package com.meltezo.chbrowser.presenter;

import android.app.Activity;
import android.content.Context;

import com.meltezo.chbrowser.SplashActivity;
import com.meltezo.chbrowser.contract.SplashContract;
import com.meltezo.chbrowser.listener.BdSplashAdListener;
import com.meltezo.chbrowser.listener.GDTSplashAdListener;
import com.meltezo.chbrowser.listener.TTSplashAdListener;
import com.meltezo.chbrowser.listener.WindSplashAdListener;
import com.meltezo.commonbusiness.manager.NewsCircleReadManager;
import com.meltezo.commonbusiness.manager.VideoCircleReadManager;
import com.meltezo.commonbusiness.utils.EnvironmentHelper;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.NetWorkUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.feed.manager.SmallVideoManager;
import com.meltezo.model.data.feed.repository.east.EastTTNewsRepository;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorData;
import com.meltezo.model.net.manager.constant.HostConstant;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnFunction;
import com.meltezo.router.home.HomeRouter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import tinker.meltezo.com.tinker.download.TinkerRequest;

public class SplashPresenter extends SplashContract.Presenter {
    /**
     * Shared by all four ad listeners. init(this) in the constructor binds it to this presenter,
     * and onDestroy releases it.
     */
    private ContextManager<SplashPresenter> mContextManager = new ContextManager<>();
    private GDTSplashAdListener mGDTSplashAdListener = new GDTSplashAdListener(mContextManager);
    private BdSplashAdListener mBdSplashAdListener = new BdSplashAdListener(mContextManager);
    private TTSplashAdListener mTTSplashAdListener = new TTSplashAdListener(mContextManager);
    private WindSplashAdListener mWindSplashAdListener = new WindSplashAdListener(mContextManager);
    private NativeExpressADView mNativeExpressADView;
    private WindAdRequest mWindAdRequest;
    /**
     * Seconds taken from config and used both as the fallback timer delay and as the Sigmob fetch
     * argument; it stays 0 until config arrives.
     */
    private int mLaunchEndTime;
    /**
     * Construction time, subtracted in onDestroy to report how long the splash lasted.
     */
    private long mStartTime = System.currentTimeMillis();

    public SplashPresenter() {
        mContextManager.init(this);
        // Also records the launch start on the shared CommonSHit.startTime field.
        CommonSHit.startTime = System.currentTimeMillis();
    }

    /**
     * 申请权限
     */
    @Override
    public void requestPermission() {
        // All four runtime permissions are requested together; init runs whether they are granted
        // or denied.
        requestPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
    }

    private void requestPermissions(final String... permissions) {
        AndPermission.with(mContext)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        // The rationale continues the request at once, so no explanation step
                        // comes before the system dialog.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        CLog.d("授权成功");
                        // Permission callbacks can arrive after the splash has closed; the view
                        // check skips init and the ad-config start in that case.
                        if (getCView() != null) {
                            init();
                            AdRepository.startAdConfigService(true);
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (getCView() != null) {
                    CLog.d("授权失败");
                    // Permanently denied permissions open the permission settings screen, but
                    // startup still goes on through init.
                    if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                        Setting setting = AndPermission.with(mContext).runtime().setting();
                        setting.start();
                    }
                    init();
                }
            }
        }).start();
    }

    /**
     * Starts config loading, then the news request parameters and the IP address lookup.
     */
    private void init() {
        initAppConfig();
        initEastParams();
        CommonRepository.getInstance().getIpAddress();
    }

    /**
     * 初始东方头条请求参数
     */
    private void initEastParams() {
        // The empty subscriber discards the result; subscribing only triggers the request.
        EastTTNewsRepository.getInstance()
                .getEastTs()
                .subscribe(new CEmptySubscriber<>());
    }

    private void initAppConfig() {
        // With no network, navHome is called here first. If the view is not yet able to jump, that
        // call only marks it, and the config steps below still run.
        if (!NetWorkUtils.isNetConnected()) {
            navHome();
        }
        UserSessionManager.getInstance().createVisitorUser();
        UserSessionManager.getInstance().getCurrentUserId();
        int userId = UserSessionManager.getInstance().getCurrentUserId();
        TinkerRequest.request(ContextUtil.getContext(), 3, userId + "");


        // A non-normal user is registered with empty fields and the success payload unwrapped,
        // while a normal user reuses the current user. Either way the user only sequences the
        // config fetch, whose result drives the splash.
        RxUtil.createData(UserSessionManager.isNormalUser())
                .flatMap(new Function<Boolean, Publisher<UserInfoBean>>() {
                    @Override
                    public Publisher<UserInfoBean> apply(Boolean aBoolean) throws Exception {
                        return !aBoolean ? UserRepository.getInstance().register("", "", "", "")
                                .flatMap(new WebReturnFunction<UserInfoBean, UserInfoBean>() {
                                    @Override
                                    public Publisher<UserInfoBean> onWebReturnSuccess(UserInfoBean userInfoBean) {
                                        return RxUtil.createData(userInfoBean);
                                    }
                                }) : RxUtil.createData(UserSessionManager.getInstance().getCurrentUser());
                    }
                })
                .flatMap(new Function<UserInfoBean, Publisher<ConfigBean>>() {
                    @Override
                    public Publisher<ConfigBean> apply(UserInfoBean userInfoBean) throws Exception {
                        return CommonRepository.getInstance().getConfig(true);
                    }
                }).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<ConfigBean>() {

                    @Override
                    public void onWebReturnSuccess(ConfigBean configBean) {
                        CLog.d("leownnn", "config isNull ？ " + ObjUtils.isEmpty(configBean));
                        // An empty config leaves no ad to show, so navigation goes through navHome
                        // right away.
                        if (ObjUtils.isEmpty(configBean)) {
                            navHome();
                        } else {
                            mLaunchEndTime = configBean.getLaunchEndTime();
                            // Fallback timer: for example, a launch end time of 3 checks after 3
                            // seconds and calls navHome only if none of the four listeners reports
                            // a loaded ad.
                            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                                @Override
                                public void doInUIThread() {

                                    //四家广告均未加载完成才进入首页
                                    if (mBdSplashAdListener != null && !mBdSplashAdListener.isLoaded() &&
                                            mGDTSplashAdListener != null && !mGDTSplashAdListener.isLoaded() &&
                                            mWindSplashAdListener != null && !mWindSplashAdListener.isLoaded() &&
                                            mTTSplashAdListener != null &&
                                            !mTTSplashAdListener.isLoaded()) {
                                        navHome();
                                    }
                                }
                            }, mLaunchEndTime, TimeUnit.SECONDS);
                            // Reading-cycle durations for news and video come from the same
                            // config.
                            NewsCircleReadManager.getInstance().initCircleDurationTime(configBean.getCircleDurationTime());
                            VideoCircleReadManager.getInstance().initCircleDurationTime(configBean.getVideoCircleDurationTime());
                            // The ad fetch starts after the timer is armed, so a slow ad network
                            // is still covered by the fallback.
                            fetchSplashAd(configBean);
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // A failed config response moves on through navHome without an ad.
                        navHome();
                    }
                });

        SmallVideoManager.getInstance();
    }

    /**
     * 根据配置信息选择广告渠道
     */
    private void fetchSplashAd(ConfigBean configBean) {
        // A splash that is already closed fetches no ad.
        if (getCView() == null) {
            return;
        }
        int adType = configBean.getLaunchAdType();
        String launchAppId = configBean.getLaunchAppId();
        String launchPosId = configBean.getLaunchPosId();
        switch (adType) {
            case 1://GDT广点通
                getCView().fetchGdtSplashAd(mGDTSplashAdListener, launchAppId, launchPosId);
                break;
            case 2://百度广告联盟
                getCView().fetchBdSplashAd(mBdSplashAdListener, launchAppId, launchPosId);
                break;
            case 3://穿山甲
                getCView().fetchTTSplashAd(mTTSplashAdListener, launchAppId, launchPosId);
                break;
            case 4://Sigmob
                // Sigmob alone also needs an app key and initializes its SDK before fetching.
                String appKey = configBean.getLaunchAppKey();
                initSigMobSdk(launchAppId, appKey, launchPosId);
                break;
            // Any other ad type, such as 0, has no network to fetch from, so navigation continues
            // at once.
            default:
                navHome();
                break;
        }
    }

    private void initSigMobSdk(String launchAppId, String appKey, String launchPosId) {
        // Any blank id or key returns without fetching, which leaves the fallback timer to move
        // on.
        if (StringUtil.isSpace(launchAppId) || StringUtil.isSpace(appKey) || StringUtil.isSpace(launchPosId)) {
            return;
        }

        WindAds ads = WindAds.sharedAds();
        ads.setDebugEnable(EnvironmentHelper.isDebug());
        // mContext is cast to Activity, so this needs the presenter attached to an Activity
        // context.
        ads.startWithOptions(((Activity) mContext), new WindAdOptions(launchAppId, appKey));
        String userId = UserSessionManager.getInstance().getCurrentUserIdStr();
        // The request is kept in a field so that onDestroy can drop it.
        mWindAdRequest = new WindAdRequest(launchPosId, userId, null);
        // The launch end time from config is handed over together with the request.
        getCView().fetchWindSplashAd(mWindSplashAdListener, mWindAdRequest, mLaunchEndTime);
    }

    /**
     * 如果广告未加载完成，会出现穿透现象，此时需要主线程延迟200毫秒再去完成
     */
    @Override
    public void navHome() {
        // navHome works as a two-step gate. The first call only marks the view as able to jump,
        // and a later call actually leaves. The delayed navigation is tied to the view's
        // lifecycle. A splash that is already closed goes nowhere.
        if (getCView() == null) {
            return;
        }
        if (getCView().isCanJump()) {
            RxUtil.doInUIThreadDelay(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    // HomeRouter is called with 0, and SplashActivity is finished only after the
                    // home screen has been launched.
                    HomeRouter.goHomeActivity(0);
                    AppManager.getInstance().finishActivity(SplashActivity.class);
                }
            }, 200L, TimeUnit.MILLISECONDS, getCView().untilEvent());
        } else {
            getCView().setCanJump();
        }
    }


    @Override
    public void onStart() {
        UserSessionManager.getInstance();
        // SensorData is initialized with the hit host each time onStart runs.
        SensorData.init(mContext, HostConstant.getSHitHost());

    }


    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // The shared context manager is released first, then each ad listener is destroyed and set
        // to null. Because the fallback timer task checks each listener against null, its
        // condition is false after this and it does not call navHome.
        mContextManager.destroy();
        if (mGDTSplashAdListener != null) {
            mGDTSplashAdListener.destroy();
            mGDTSplashAdListener = null;
        }
        if (mBdSplashAdListener != null) {
            mBdSplashAdListener.destroy();
            mBdSplashAdListener = null;
        }
        if (mTTSplashAdListener != null) {
            mTTSplashAdListener.destroy();
            mTTSplashAdListener = null;
        }
        if (mNativeExpressADView != null) {
            mNativeExpressADView.destroy();
            mNativeExpressADView = null;
        }
        if (mWindAdRequest != null) {
            mWindAdRequest = null;
        }
        if (mWindSplashAdListener != null) {
            mWindSplashAdListener.destroy();
            mWindSplashAdListener = null;
        }

        // Reports the splash duration in milliseconds since construction; for example, destroying
        // 2500 ms after creation reports 2500.
        CommonSHit.applicationResquest(3, System.currentTimeMillis() - mStartTime, true);
    }

    /**
     * Reports a splash ad event. Only "exposure" and "click" pass through, any other type is sent
     * as an empty string, and the sector goes as given. A null eventType throws
     * NullPointerException in the string switch.
     */
    public void hit(String eventType, String sector) {
        String event = "";
        switch (eventType) {
            case "exposure":
                event = "exposure";
                break;
            case "click":
                event = "click";
                break;
            default:
                break;
        }
        AdSHit.adDataSplash(event, "splash", sector);
    }
}
