/*
 * Runs a timed carousel of banners for a treasure-dig screen. Response data becomes a queue of
 * banner beans, and each bean requests one ad from its network: GDT native or template, Baidu, an
 * API source or Toutiao feed. The returned ad is placed into the first waiting banner that
 * matches. perInitData must run before startDig, because it fills the queue and preloads two
 * banners. startDig then walks mBannerData by mPos on a timer, loads one more queued banner per
 * step and reports gold for ad banners. mPos, mBannerData and the pause flags are shared by the
 * timer, the reward callbacks and fillAd.
 */
package com.meltezo.chbrowser.landing.treasure.presenter;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meltezo.chbrowser.landing.treasure.contract.CircleDigTreasureContract;
import com.meltezo.commonbusiness.view.AddCoinToast;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.ad.AdManager;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.apiad.remote.ApiAdRemoteDataSource;
import com.meltezo.model.data.ad.baidu.remote.BdAdRemoteDataSource;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.gdt.remote.GdtAdRemoteDataSource;
import com.meltezo.model.data.ad.gdt.remote.GdtTemplateAdRemoteDataSource;
import com.meltezo.model.data.ad.tt.remote.TTFeedAdRemoteDataSource;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.dig.bean.ApiAdDigBean;
import com.meltezo.model.data.dig.bean.BdDigBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;
import com.meltezo.model.data.dig.bean.GdtDigBean;
import com.meltezo.model.data.dig.bean.GdtTemplateDigBean;
import com.meltezo.model.data.dig.bean.TTDigBean;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * mBannerData is the list handed to the view and grows only through loadAd. mRequestQueue holds
 * built banners that are not yet loaded. mPos indexes the banner currently shown in mBannerData.
 * Wheel entries (type 4) are kept in mLuckyDrawBeans, but only the first of them ever enters the
 * queue.
 */
public class CircleDigTreasurePresenter extends CircleDigTreasureContract.Presenter {
    /**
     * Log tag for every message here except hitClick, which logs under its own literal tag.
     */
    public static final String TAG = "DigTreasurePresenter";
    /*广点通模板广告tag的前缀*/
    public static final int DIG_TREASURE_GDT_POS = 2439;
    /**
     * banner数据
     */
    private List<DigTreasureBannerBean> mBannerData = new CopyOnWriteArrayList<>();
    /**
     * 最多提前多少个广告
     */
    private static final int PER_LOAD_AD_COUNT = 2;
    /**
     * 接口请求回来的广告数量
     */
    private int mAdResponseCount;
    /**
     * 是否开始进行挖宝
     */
    private boolean startDig;
    /**
     * 总获得的金币数量
     */
    private int mAddCoin;
    /**
     * 广告加载队列
     */
    private Queue<DigTreasureBannerBean> mRequestQueue = new ConcurrentLinkedQueue<>();
    //发射器
    private ObservableEmitter<Integer> mEmitter;
    //订阅
    private Disposable mDisposable;
    //定时器订阅
    private Disposable mOnNextDisposable;
    // 轮播到的位置
    private int mPos;
    //暂停
    private boolean mPause;
    //再次emit
    private boolean shouldEmitter;
    //挖宝完成
    private boolean mIsDigFinish;
    //幸运大抽奖的广告
    private ArrayList<DigTreasureBannerBean> mLuckyDrawBeans = new ArrayList<>();

    @Override
    public void perInitData(AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime) {
        // dealData returns early when the response is null or has no credit infos, so in that case
        // the banners from an earlier call stay in place.
        dealData(data, dialId, times, napAdShowTime);
        CLog.d(TAG, "时间配置：" + napAdShowTime);
    }

    @Override
    public void startDig() {
        // Setting startDig stops fillAd from reporting onAdLoadFinish again. Resetting mPos and
        // mAddCoin makes each run start at the first banner with a zero coin total.
        startDig = true;
        mPos = 0;
        mAddCoin = 0;
        CLog.d(TAG, "开始挖宝，条目：" + mBannerData.size());

        // subscribe runs as soon as the observer below subscribes: it stores the emitter and
        // schedules the first step after banner 0's loop time. If mBannerData is empty, get(0)
        // throws inside subscribe, Observable.create routes that to onError, and nothing is ever
        // shown as finished.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
                emitterOnNext();
            }
        });
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        try {
                            // If mPos is past the end of the list, the exception lands in the
                            // catch below, no further step is scheduled and the carousel stops
                            // where it is.
                            final DigTreasureBannerBean bean = mBannerData.get(mPos);

                            // Only ad banners (type 1) with non-zero gold report a reward. Wheel
                            // banners and zero-gold banners advance straight away. mPos moves only
                            // inside these callbacks, so the bean read again on success is the one
                            // that was reported.
                            if (bean.getType() == 1 && bean.getGold() != 0) {
                                CreditRepository.getInstance().treasureAdd(bean.getType() + "", bean.getAdId() + "",
                                        bean.getIndex() + "", bean.getGold() + "", bean.getGoldId())
                                        .subscribe(new WebReturnSubscriber<Object>() {
                                            @Override
                                            public void onWebReturnSuccess(Object o) {
                                                // destroy sets mContext to null, so a reward reply
                                                // arriving afterwards neither advances nor touches
                                                // the view.
                                                if (mContext == null) {
                                                    return;
                                                }
                                                mAddCoin += mBannerData.get(mPos).getGold();
                                                // While another banner exists, mPos moves on. When
                                                // paused, scheduling is left to onResume through
                                                // shouldEmitter, but the view is told the new
                                                // position either way. On the last banner the
                                                // emitter completes, for example with size 3 and
                                                // mPos 2, because 2 < 2 is false.
                                                if (mPos < mBannerData.size() - 1) {
                                                    ++mPos;
                                                    if (mPause) {
                                                        shouldEmitter = true;
                                                    } else {
                                                        emitterOnNext();
                                                    }
                                                    getCView().changeBanner(mPos);
                                                } else {
                                                    mEmitter.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onWebReturnFailure(String errorMessage) {
                                                super.onWebReturnFailure(errorMessage);
                                                // A failed report still advances the carousel but
                                                // adds nothing to mAddCoin, so the banner simply
                                                // earns no coin.
                                                if (mContext == null) {
                                                    return;
                                                }
                                                if (mPos < mBannerData.size() - 1) {
                                                    ++mPos;
                                                    if (mPause) {
                                                        shouldEmitter = true;
                                                    } else {
                                                        emitterOnNext();
                                                    }
                                                    getCView().changeBanner(mPos);
                                                } else {
                                                    mEmitter.onComplete();
                                                }
                                            }
                                        });
                            } else {
                                // The no-reward path runs the same advance logic, posted through
                                // RxUtil to the UI thread.
                                RxUtil.doInUIThread(new UITask<Object>() {
                                    @Override
                                    public void doInUIThread() {
                                        if (mPos < mBannerData.size() - 1) {
                                            ++mPos;
                                            if (mPause) {
                                                shouldEmitter = true;
                                            } else {
                                                emitterOnNext();
                                            }
                                            getCView().changeBanner(mPos);
                                        } else {
                                            mEmitter.onComplete();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // An exception here schedules no next step, so the carousel halts at
                            // the current banner.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError only logs and leaves mIsDigFinish false, so a later wheel reward
                        // will not call onFinish on the view.
                        CLog.d(TAG, "onError");
                        CLog.d(TAG, "onError线程：" + Thread.currentThread());
                    }

                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "onComplete");
                        CLog.d(TAG, "onComplete线程：" + Thread.currentThread());
                        // Marks the dig as finished, which onWheelBannerClick checks. The toast
                        // shows the summed gold of the successful reports, for example 10 + 20
                        // gives 30, and is skipped when the total is zero.
                        RxUtil.doInUIThread(new UITask<Object>() {
                            @Override
                            public void doInUIThread() {
                                CLog.d(TAG, "显示挖宝结束页面");
                                mIsDigFinish = true;
                                if (mAddCoin != 0) {
                                    AddCoinToast.showToast("本次阅读额外奖励" + mAddCoin + "金币");
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onPause() {
        // Only sets the flag. A step already scheduled still fires, and the next advance is then
        // held back until onResume.
        mPause = true;
    }

    @Override
    public void onResume() {
        mPause = false;
        // Restarts only when a step was held back while paused. Clearing the flag first means a
        // second resume cannot schedule a duplicate step.
        if (shouldEmitter) {
            shouldEmitter = false;
            emitterOnNext();
        }
    }

    private void emitterOnNext() {
        // Waits the loop time in milliseconds of the banner at the current mPos (for example 3000
        // ms), then emits mPos and calls loadAd, so one more queued banner is appended at each
        // step. mOnNextDisposable is overwritten each time, so destroy cancels only the latest
        // pending step.
        mOnNextDisposable = RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                mEmitter.onNext(mPos);
                loadAd();
            }
        }, mBannerData.get(mPos).getLoopTime(), TimeUnit.MILLISECONDS);
    }


    /**
     * 把接口响应数据整理成banner请求队列，并预加载广告
     */
    private void dealData(AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime) {
        if (data == null || ObjUtils.isEmpty(data.getAdCreditInfos())) {
            return;
        }

        // All three collections are cleared so that calling perInitData again does not duplicate
        // banners.
        mBannerData.clear();
        mRequestQueue.clear();
        mLuckyDrawBeans.clear();
        for (int i = 0; i < data.getAdCreditInfos().size(); i++) {
            AdCreditResponseBean.AdCreditInfosBean adCreditInfosBean = data.getAdCreditInfos().get(i);
            // Type 1 entries become ad banners and type 4 entries become wheel banners. Any other
            // type is ignored.
            switch (adCreditInfosBean.getType()) {
                case 1://广告
                    // The credit entry's adId is matched against the ad info id, and only the
                    // first match is used. When getDigAdBean returns null for an unsupported
                    // network, that entry produces no banner.
                    for (AdInfoBean adInfosBean : data.getAdInfos()) {
                        if (adInfosBean != null && adCreditInfosBean.getAdId() == adInfosBean.getId()) {
                            DigTreasureBannerBean bean = getDigAdBean(adInfosBean);
                            if (ObjUtils.isNotEmpty(bean)) {
                                bean.setAdInfoBean(adInfosBean);
                                bean.setAdId(adCreditInfosBean.getAdId());
                                bean.setType(adCreditInfosBean.getType());
                                bean.setIndex(adCreditInfosBean.getIndex());
                                bean.setGold(adCreditInfosBean.getGold());
                                bean.setGoldId(adCreditInfosBean.getGoldId());
                                // Without ext, the position id is empty. The GDT and Baidu request
                                // methods then send nothing and count that banner as a response
                                // with no ad.
                                bean.setAdPid(adInfosBean.getExt() != null ? adInfosBean.getExt().getPosId() : "");
                                bean.setAppId(getAppId(adInfosBean));
                                bean.setAdType(adInfosBean.getType());
                                bean.setDefaultAd(AdRepository.getInstance().getDefaultAdBean());
                                bean.setTimes(times);
                                try {
                                    // Converts seconds to milliseconds, for example 2.5 gives
                                    // 2500. The index i counts every credit entry, including
                                    // ignored types. A missing entry or null list throws, the
                                    // exception is caught, and the bean keeps its own default loop
                                    // time.
                                    bean.setLoopTime((long) (napAdShowTime.get(i) * 1000));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mRequestQueue.add(bean);
                            }
                            // 只取第一个匹配的广告
                            break;
                        }
                    }
                    break;
                case 4://转盘
                    // Unlike the ad case, the loop does not stop at the first match, so every
                    // matching ad info becomes a wheel bean.
                    for (AdInfoBean adInfosBean : data.getAdInfos()) {
                        if (adCreditInfosBean.getAdId() == adInfosBean.getId()) {
                            DigTreasureBannerBean bean = getDigAdBean(adInfosBean);
                            if (ObjUtils.isNotEmpty(bean)) {
                                bean.setAdInfoBean(adInfosBean);
                                bean.setAdId(adCreditInfosBean.getAdId());
                                bean.setType(adCreditInfosBean.getType());
                                bean.setIndex(adCreditInfosBean.getIndex());
                                bean.setGold(adCreditInfosBean.getGold());
                                bean.setGoldId(adCreditInfosBean.getGoldId());
                                bean.setAdPid(adInfosBean.getExt() != null ? adInfosBean.getExt().getPosId() : "");
                                bean.setAppId(getAppId(adInfosBean));
                                bean.setAdType(adInfosBean.getType());
                                bean.setDefaultAd(AdRepository.getInstance().getDefaultAdBean());
                                bean.setTimes(times);
                                try {
                                    bean.setLoopTime((long) (napAdShowTime.get(i) * 1000));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mLuckyDrawBeans.add(bean);
                            }
                        }
                    }
                    break;
            }
        }

        // Only the first wheel bean is queued. Because it is queued after all ad banners, it is
        // shown last.
        if (ObjUtils.isNotEmpty(mLuckyDrawBeans)) {
            mRequestQueue.add(mLuckyDrawBeans.get(0));
        }

        CLog.d(TAG, "处理数据完成，一共有" + mRequestQueue.size() + "个banner");
        // Preloads two banners and leaves the rest for one per carousel step. For example, with 5
        // queued banners, 2 end up in mBannerData and 3 remain in the queue.
        for (int i = 0; i < PER_LOAD_AD_COUNT; i++) {
            loadAd();
        }
    }

    private void loadAd() {
        // The banner joins mBannerData before its ad arrives, so the view has the slot and fillAd
        // can find it when the response comes back.
        if (!mRequestQueue.isEmpty()) {
            DigTreasureBannerBean bean = mRequestQueue.poll();
            mBannerData.add(bean);
            CLog.d(TAG, "开始加载一张新的广告，当前banner个数：" + mBannerData.size());
            if (ObjUtils.isNotEmpty(bean)) {
                switch (bean.getAdType()) {
                    case 1://广点通
                        // Uses the same template test as getDigAdBean: a missing ext or a template
                        // value of 1 means a template banner. Template banners are also registered
                        // with AdManager before their request is sent.
                        if (bean.getAdInfoBean() == null
                                || bean.getAdInfoBean().getExt() == null
                                || (bean.getAdInfoBean().getExt().getTemplate() == 1)) {
                            AdManager.getInstance().putAdItem(bean);
                            requestGdtTemplateAdData(bean.getAppId(), bean.getAdPid());
                            CLog.d(TAG, "广点通模板");
                        } else {
                            requestGdtAdData(bean.getAppId(), bean.getAdPid());
                            CLog.d(TAG, "广点通");
                        }
                        break;
                    case 2://百度
                        requestBdAdData(bean.getAppId(), bean.getAdPid());
                        CLog.d(TAG, "百度");
                        break;
                    case 6://api
                        // API banners request by the bean's string ad id rather than an app id.
                        // fillAd matches API ads by type only.
                        requestApiAdData(bean.getAdIdStr(), bean.getAdPid());
                        CLog.d(TAG, "API");
                        break;
                    case 18://头条
                        requestTTAdData(bean.getAppId(), bean.getAdPid());
                        CLog.d(TAG, "头条");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private DigTreasureBannerBean getDigAdBean(AdInfoBean adInfo) {
        // Maps network type to bean class: 2 is Baidu, 1 is GDT template or native, 6 is API and
        // 18 is Toutiao. Any other type returns null.
        return adInfo.getType() == 2 ? new BdDigBean() :
                adInfo.getType() == 1 ? ((adInfo.getExt() == null || adInfo.getExt().getTemplate() == 1) ? new GdtTemplateDigBean() : new GdtDigBean()) :
                        adInfo.getType() == 6 ? new ApiAdDigBean() :
                                adInfo.getType() == 18 ? new TTDigBean() :
                                        null;
    }

    private String getAppId(AdInfoBean adInfosBean) {
        // API banners (type 6) and unknown types get an empty app id. The GDT and Baidu request
        // methods treat an empty id as an immediate empty response.
        String appId = "";
        switch (adInfosBean.getType()) {
            case 1://广点通
                appId = AdRepository.getInstance().getAdConfig().getGdtAppId();
                break;
            case 2://百度
                appId = AdRepository.getInstance().getAdConfig().getBaiduAppId();
                break;
            case 18://头条
                appId = AdRepository.getInstance().getAdConfig().getToutiaoAppId();
                break;
            default:
                break;
        }
        return appId;
    }

    private void requestApiAdData(final String adId, final String adPid) {
        // Requests a single ad id and uses the first returned ad. An empty list or an error still
        // calls fillAd with null, so the response count keeps moving.
        List<String> adIds = new ArrayList<>();
        adIds.add(adId);
        ApiAdRemoteDataSource.getInstance().getAd(adIds).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<AdInfoBean>>() {
                    @Override
                    public void accept(List<AdInfoBean> list) throws Exception {
                        if (ObjUtils.isNotEmpty(list)) {
                            CLog.d(TAG, "请求到api广告 : " + adId);
                            AdInfoBean adInfosBean = list.remove(0);
                            fillAd(adInfosBean, adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "api广告请求失败：" + adId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fillAd(null, adPid);
                        CLog.d(TAG, "api广告请求失败：" + adId);
                    }
                });
    }

    private void requestTTAdData(final String appId, final String adPid) {
        // Only the first feed ad is used. An empty list or an error fills nothing but still counts
        // as a response.
        TTFeedAdRemoteDataSource.getInstance().getAd(appId, adPid)
                .compose(RxUtil.<List<TTFeedAd>>rxObservableSchedulerHelper())
                .subscribe(new Consumer<List<TTFeedAd>>() {
                    @Override
                    public void accept(List<TTFeedAd> ttFeedAds) throws Exception {
                        if (ObjUtils.isNotEmpty(ttFeedAds)) {
                            CLog.d(TAG, "请求到头条广告: " + adPid);
                            TTFeedAd adItem = ttFeedAds.remove(0);
                            fillAd(adItem, adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "头条广告请求失败：" + adPid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fillAd(null, adPid);
                        CLog.d(TAG, "头条广告请求失败：" + adPid);
                    }
                });
    }

    private void requestGdtTemplateAdData(final String appId, final String adPid) {
        // When either id is missing, the banner is counted as answered with no ad and no network
        // call is made.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            fillAd(null, adPid);
            return;
        }

        // Subscribes on the io scheduler and observes on the main thread, so fillAd runs on the UI
        // thread.
        GdtTemplateAdRemoteDataSource.getInstance().getAd(appId, adPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NativeExpressADView>>() {
                    @Override
                    public void accept(List<NativeExpressADView> list) throws Exception {
                        if (ObjUtils.isNotEmpty(list)) {
                            CLog.d(TAG, "请求到广点通模板广告: " + adPid);
                            NativeExpressADView adItem = list.remove(0);
                            fillAd(adItem, adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "广点通模板请求失败：" + adPid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fillAd(null, adPid);
                        CLog.d(TAG, "广点通模板请求失败：" + adPid);
                    }
                });
    }

    private void requestGdtAdData(final String appId, final String adPid) {
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            fillAd(null, adPid);
            return;
        }

        // Only the first native ad in the returned Vector is used, and the rest are dropped.
        GdtAdRemoteDataSource.getInstance().getAd(appId, adPid).
                compose(RxUtil.<Vector<NativeADDataRef>>rxObservableSchedulerHelper())
                .subscribe(new Consumer<Vector<NativeADDataRef>>() {
                    @Override
                    public void accept(Vector<NativeADDataRef> nativeADDataRefs) throws Exception {
                        if (ObjUtils.isNotEmpty(nativeADDataRefs)) {
                            CLog.d(TAG, "请求到广点通广告: " + adPid);
                            NativeADDataRef adItem = nativeADDataRefs.remove(0);
                            fillAd(adItem, adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "广点通请求失败：" + adPid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fillAd(null, adPid);
                        CLog.d(TAG, "广点通请求失败：" + adPid);
                    }
                });
    }


    private void requestBdAdData(final String appId, final String adPid) {
        // As with GDT, a missing id counts at once as an empty response.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            fillAd(null, adPid);
            return;
        }

        BdAdRemoteDataSource.getInstance().getAd(appId, adPid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NativeResponse>>() {
                    @Override
                    public void accept(List<NativeResponse> list) throws Exception {
                        if (ObjUtils.isNotEmpty(list)) {
                            CLog.d(TAG, "请求到百度广告: " + adPid);
                            NativeResponse adItem = list.remove(0);
                            fillAd(adItem, adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "百度广告请求失败：" + adPid);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fillAd(null, adPid);
                        CLog.d(TAG, "百度广告请求失败：" + adPid);
                    }
                });
    }

    private void fillAd(Object ad, String pid) {
        CLog.d(TAG, "fillAd");
        // Dispatches on the ad's runtime class and fills the first banner at or after mPos that
        // has no ad yet and matches type and position id. For example, with mPos 1, an empty Baidu
        // banner at 0 is skipped and one at 2 is filled. A null ad matches no branch and only
        // updates the view and the counter.
        if (ad instanceof NativeResponse) {//百度广告
            for (int i = 0; i < mBannerData.size(); i++) {
                DigTreasureBannerBean banner = mBannerData.get(i);
                if (i >= mPos && banner.getAdEntity() == null
                        && banner.getAdType() == 2 && banner.getAdPid().equals(pid)) {
                    banner.setAdEntity(ad);
                    CLog.d(TAG, "填充了一张百度广告，pos = " + i);
                    break;
                }
            }
        } else if (ad instanceof NativeADDataRef) {//广点通广告
            for (int i = 0; i < mBannerData.size(); i++) {
                DigTreasureBannerBean banner = mBannerData.get(i);
                // The GdtDigBean check keeps native GDT ads out of template banners, which share
                // ad type 1.
                if (i >= mPos && banner.getAdEntity() == null
                        && banner.getAdType() == 1 && banner instanceof GdtDigBean && banner.getAdPid().equals(pid)) {
                    banner.setAdEntity(ad);
                    CLog.d(TAG, "填充了一张广点通广告，pos = " + i);
                    break;
                }
            }
        } else if (ad instanceof NativeExpressADView) {
            for (int i = 0; i < mBannerData.size(); i++) {
                DigTreasureBannerBean banner = mBannerData.get(i);
                if (i >= mPos && banner.getAdEntity() == null
                        && banner.getAdType() == 1 && banner instanceof GdtTemplateDigBean && banner.getAdPid().equals(pid)) {
                    NativeExpressADView adView = (NativeExpressADView) ad;
                    // The view's tag combines DIG_TREASURE_GDT_POS with the banner's UUID and is
                    // set before the view is stored on the banner.
                    adView.setTag(DIG_TREASURE_GDT_POS + banner.getUUID());
                    banner.setAdEntity(adView);
                    CLog.d(TAG, "填充了一张广点通模板广告，pos = " + i);
                    break;
                }
            }
        } else if (ad instanceof AdInfoBean) {//API广告
            for (int i = 0; i < mBannerData.size(); i++) {
                DigTreasureBannerBean banner = mBannerData.get(i);
                // API banners ignore the position id, so an API ad goes to the earliest waiting
                // API banner, whichever id requested it.
                if (i >= mPos && banner.getAdEntity() == null && banner.getAdType() == 6) {
                    banner.setAdEntity(ad);
                    CLog.d(TAG, "填充了一张API广告，pos = " + i);
                    break;
                }
            }
        } else if (ad instanceof TTFeedAd) {
            for (int i = 0; i < mBannerData.size(); i++) {
                DigTreasureBannerBean banner = mBannerData.get(i);
                if (i >= mPos && banner.getAdEntity() == null
                        && banner.getAdType() == 18 && banner.getAdPid().equals(pid)) {
                    banner.setAdEntity(ad);
                    CLog.d(TAG, "填充了一张头条广告，pos = " + i);
                    break;
                }
            }
        }
        // The view gets the same shared list after every response, whether filled or not.
        getCView().setBannerData(mBannerData);
        mAdResponseCount++;
        // Both successes and failures count. Until the dig starts, the view is told that loading
        // is finished on the second response (the first, when there is one banner) and on every
        // response after it. The report is posted, because a skipped request counts at once,
        // while the view is still being built.
        if (!startDig && mAdResponseCount >= Math.min(PER_LOAD_AD_COUNT, mBannerData.size() + mRequestQueue.size())) {
            RxUtil.doInUIThread(new UITask<Object>() {
                @Override
                public void doInUIThread() {
                    getCView().onAdLoadFinish();
                }
            });
        }
    }

    @Override
    public void hitClick(DigTreasureBannerBean bean, int position) {
        // Each bean reports its click only once. Adding 1 to position makes the reported position
        // one-based.
        if (!bean.isClick()) {
            bean.setClick();
            AdSHit.adDataNormal(
                    "click",
                    bean.getAdId() + "",
                    position + 1,
                    "chest",
                    "",
                    "5-2", true);

            CAdHit.clickAd(bean.getAdId() + "");
            CAdHit.logAd(bean.getAdId() + "",
                    "click",
                    "chest",
                    "",
                    position + 1,
                    true,
                    "",
                    "5-2");

            CLog.d("DigTreasure", "广告点击");

        }
    }

    @Override
    public void destroy() {
        // Only the carousel stream and the pending step timer are disposed. Ad requests already in
        // flight still call back; reward requests in flight stop there.
        mContext = null;
        // Each disposable is nulled after disposal, so a second destroy call does nothing.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        if (mOnNextDisposable != null) {
            mOnNextDisposable.dispose();
            mOnNextDisposable = null;
        }
    }

    /**
     * 点击转盘条目后延时上报奖励并提示金币
     */
    @Override
    public void onWheelBannerClick(final DigTreasureBannerBean bean) {
        // The wheel reward is reported 10 seconds after the click. The coin toast appears only on
        // success, but on either outcome the view is finished once the carousel has completed.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                CreditRepository.getInstance().treasureAdd(bean.getType() + "", bean.getAdId() + "",
                        bean.getIndex() + "", bean.getGold() + "", bean.getGoldId())
                        .subscribe(new WebReturnSubscriber<Object>() {
                            @Override
                            public void onWebReturnSuccess(Object o) {
                                AddCoinToast.showToast("幸运宝藏+" + bean.getGold() + "金币");
                                if (mIsDigFinish) {
                                    getCView().onFinish();
                                }
                            }

                            @Override
                            public void onWebReturnFailure(String errorMessage) {
                                super.onWebReturnFailure(errorMessage);
                                if (mIsDigFinish) {
                                    getCView().onFinish();
                                }
                            }
                        });
            }
        }, 10, TimeUnit.SECONDS);
    }
}
