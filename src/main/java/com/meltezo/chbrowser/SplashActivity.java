/*
 * Full-screen launch screen that hands its flow to SplashPresenter: once content is ready it asks
 * the presenter to request permissions. The view-contract fetch methods each load one kind of
 * splash ad into the shared container. The canJump flag, toggled by pause, resume and setCanJump,
 * decides whether a resume sends the user home through the presenter. The launch URI is reported
 * once per instance, and an app-package report runs on an IO thread at creation.
 */
package com.meltezo.chbrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.contract.SplashContract;
import com.meltezo.chbrowser.listener.WindSplashAdListener;
import com.meltezo.chbrowser.presenter.SplashPresenter;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.IOTask;
import com.meltezo.model.data.ad.tt.TTAdManagerHolder;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.hit.SensorHit;
import com.huoguo.browser.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdRequest;

public class SplashActivity extends BaseActivity<SplashContract.Presenter>
        implements SplashContract.View {

    /**
     * Fetch delay value passed to the SplashAD constructor.
     */
    private static final int SPLASH_AD_DELAY_TIME = 5000;

    private ViewGroup mViewGroup;
    private TextView mSkipView;
    private ImageView mSplashHolder;
    private View mAppLog;

    /**
     * navHome runs in onResume only if canJump became true while paused, e.g. through setCanJump;
     * a plain pause then resume sees false, since onPause clears it and only the end of onResume
     * sets it.
     */
    public boolean canJump = false;
    private boolean mSchemeDealt = false;
    private static final String DES_KEY = "YOUR_DES_KEY";


    @Override
    protected int initContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void handlerBundleParams(Bundle bundle) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires window features before content is added, so both window calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN//全屏
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        RxUtil.doInIOThread(new IOTask<Object>() {
            @Override
            public void doInIOThread() {
                CommonSHit.appPackage();
            }
        });
    }

    @Override
    protected void initUiAndListener() {
        // These views must be bound before any fetch method runs, because each fetch method uses
        // mViewGroup or mSkipView.
        mViewGroup = $(R.id.splash_container);
        mSkipView = $(R.id.skip_view);
        mSplashHolder = $(R.id.splash_holder);
        mAppLog = $(R.id.app_logo);

    }

    @Nullable
    @Override
    protected SplashContract.Presenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    protected void updateContent() {
        // The permission request is the first step of the splash flow after the UI is bound.
        getPresenter().requestPermission();
    }


    @Override
    public void finish() {
        super.finish();
    }

    // 拉取广点通开屏
    @Override
    public void fetchGdtSplashAd(SplashADListener splashADListener, String launchAppId, String launchPosId) {
        // Only this network keeps mSkipView visible; the constructor is given the container, the
        // skip view and the delay directly.
        new SplashAD(this, mViewGroup, mSkipView, launchAppId, launchPosId, splashADListener, SPLASH_AD_DELAY_TIME);
    }

    // 拉取百度开屏
    @Override
    public void fetchBdSplashAd(SplashAdListener splashADListener, String launchAppId, String launchPosId) {
        mSkipView.setVisibility(View.GONE);
        AdView.setAppSid(ContextUtil.getContext(), launchAppId);
        new SplashAd(this, mViewGroup, splashADListener, launchPosId, true);
    }

    @Override
    public void fetchTTSplashAd(TTAdNative.SplashAdListener listener, String appId, String codeId) {
        mSkipView.setVisibility(View.GONE);
        TTAdManagerHolder.getInstance(ContextUtil.getContext()).setAppId(appId);
        TTAdNative adNative = TTAdManagerHolder.getInstance(ContextUtil.getContext()).createAdNative(ContextUtil.getContext());
        // The requested image height is the screen height minus dip2px(60): if that is 180 on a
        // 1920-pixel screen, the size asked for is the screen width by 1740.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight() - DisplayUtil.dip2px(60))
                .build();
        // 2000 is the load timeout in milliseconds for this request.
        adNative.loadSplashAd(adSlot, listener, 2000);
    }

    @Override
    public void fetchWindSplashAd(WindSplashAdListener listener, WindAdRequest windAdRequest, int launchEndTime) {
        mSkipView.setVisibility(View.GONE);
        new WindSplashAD(this, mViewGroup, windAdRequest, listener, launchEndTime);
    }

    @Override
    public void setTickTime(int time) {
        // The label is the skip string formatted with the remaining time, shown on a circular
        // background.
        mSkipView.setBackgroundResource(com.meltezo.model.R.drawable.background_circle);
        mSkipView.setText(StringUtil.format(ResourceUtil.getString(R.string.txt_splash_skip), time));
    }

    @Override
    public void onAdPresent() {
        // INVISIBLE keeps the placeholder's space in the layout while the ad shows, and the logo
        // appears.
        mSplashHolder.setVisibility(View.INVISIBLE);
        mAppLog.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The launch intent's scheme is reported only on the first resume of this instance.
        if (!mSchemeDealt) {
            mSchemeDealt = true;
            dealScheme(getIntent());
        }
        if (canJump) {
            this.getPresenter().navHome();
        }
        canJump = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    public boolean isCanJump() {
        return canJump;
    }


    @Override
    public void setCanJump() {
        canJump = true;
    }


    /**
     * Only logs the string forms of both arguments, so neither may be null.
     */
    public static void hookLeo(Object obj1, Object obj2){ //hook实现方法
        CLog.d("leownnn hook ",  "obj1 : " + obj1.toString() + ", obj2 : " + obj2.toString());
    }


    /**
     * 获取scheme 参数并上报淘新闻打开事件
     *
     * @param intent 启动 intent
     */
    private void dealScheme(Intent intent) {
        Uri uri = intent.getData();

        // Reports only when the data URI exists and its scheme matches exactly, case included; a
        // missing taoNewsUserId query value is sent as null.
        if (ObjUtils.isNotEmpty(uri) && "HGBrowser".equals(uri.getScheme())) {
            String taoNewsUserId = uri.getQueryParameter("taoNewsUserId");

            SensorHit
                    .hit("AppUse")
                    .put("element_page", "淘新闻scheme打开")
                    .put("share_id", taoNewsUserId)
                    .put("client_time", System.currentTimeMillis())
                    .send();
        }
    }

    @Override
    public ViewGroup getAdContainer() {
        return mViewGroup;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the container drops any ad views still attached when the activity is destroyed.
        if (mViewGroup != null) {
            mViewGroup.removeAllViews();
        }
    }

}
