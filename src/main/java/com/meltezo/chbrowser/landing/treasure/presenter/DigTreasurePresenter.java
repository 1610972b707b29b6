/*
 * Runs a timed sequence of ad banners that report coin credits one by one, then ends on a finish
 * screen or a lucky-draw view. perInitData splits the server response into a queue of ad banners
 * and a list of lucky-draw entries, and starts fetching the first two ads. Each fetch moves one
 * banner from the queue into the shown list, and fillAd attaches whatever ad comes back. startDig
 * then steps mPos through the shown list: after each banner's loop time it emits, reports that
 * banner's gold to the credit repository, fetches one more ad and advances, so loading stays ahead
 * of display. onPause and onResume hold back and release the next step, and destroy stops pending
 * callbacks by nulling the disposable container.
 */
package com.meltezo.chbrowser.landing.treasure.presenter;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.chbrowser.landing.treasure.contract.DigTreasureContract;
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
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.credit.CreditRepository;
import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.meltezo.model.data.dig.bean.ApiAdDigBean;
import com.meltezo.model.data.dig.bean.BdDigBean;
import com.meltezo.model.data.dig.bean.DigTreasureBannerBean;
import com.meltezo.model.data.dig.bean.GdtDigBean;
import com.meltezo.model.data.dig.bean.GdtTemplateDigBean;
import com.meltezo.model.data.dig.bean.LuckyTreasureBean;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@Deprecated
public class DigTreasurePresenter extends DigTreasureContract.Presenter {
    /**
     * Created in perInitData and set to null in destroy. The async callbacks below test it for
     * null to tell whether the presenter has been destroyed, so perInitData must run before
     * startDig or any ad request.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Number of ad requests started up front in dealData, and the number of responses fillAd waits
     * for before reporting ready (fewer when there are fewer banners).
     */
    private static final int PER_LOAD_AD_COUNT = 2;
    /**
     * Counts every ad response, filled or not, including requests skipped for an empty app or
     * position id; it is never reset here.
     */
    private int mAdResponseCount;
    /**
     * Banners already moved out of mRequestQueue, in display order, and indexed by mPos. It only
     * grows, one banner per loadAd call, so while digging it can be shorter than the full set.
     */
    private List<DigTreasureBannerBean> mBannerData = new CopyOnWriteArrayList<>();
    private Queue<DigTreasureBannerBean> mRequestQueue = new ConcurrentLinkedQueue<>(); // 等待加载广告的banner队列
    /**
     * Lucky-draw entries from type 4 credit infos; when non-empty, the end of digging shows the
     * lucky-draw view instead of the plain finish.
     */
    private ArrayList<BaseSerializableBean> mLuckyDrawBeans = new ArrayList<>();

    /**
     * Index of the banner currently shown and being credited; startDig resets it to 0 and it only
     * ever advances by one.
     */
    private int mPos;
    /**
     * Emitter of the dig sequence, captured on subscribe; emitterOnNext pushes mPos through it and
     * the last step completes it.
     */
    private ObservableEmitter<Integer> mEmitter;
    /**
     * Set once digging begins; after that fillAd no longer reports ad loading as finished.
     */
    private boolean startDig;
    /**
     * True between onPause and onResume.
     */
    private boolean mPause;
    /**
     * Set when a step advanced while paused, so onResume knows to schedule the emission that was
     * held back.
     */
    private boolean shouldEmitter;

    /**
     * Reset in startDig; shown in a toast at the end only when there are no lucky-draw entries.
     */
    private int mAddCoin; // 在这次新任务中累计赚取的金币数

    public static final String TAG = "DigTreasurePresenter";

    /**
     * The disposable container must exist before dealData, because the initial loadAd calls inside
     * dealData add their request subscriptions to it.
     */
    @Override
    public void perInitData(AdCreditResponseBean data, String dialId, String times, List<Float> napAdShowTime) {
        mCompositeDisposable = new CompositeDisposable();
        dealData(data, dialId, times, napAdShowTime);
        CLog.d(TAG,"时间配置："+napAdShowTime);
    }

    /**
     * Builds an Observable whose subscribe function stores the emitter and schedules the first
     * emission; each onNext then handles the banner at mPos and either schedules the next step or
     * completes. Needs at least one banner in mBannerData, since emitterOnNext reads the loop time
     * of the banner at mPos.
     */
    @Override
    public void startDig() {
        startDig = true;
        mPos = 0;
        mAddCoin = 0;
        CLog.d(TAG, "开始挖宝，条目：" + mBannerData.size());

        // With no subscribeOn, this callback runs as soon as subscribe is called below, on the
        // calling thread, so mEmitter is set before any step runs.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                mEmitter = emitter;
                emitterOnNext();
            }
        });

        // Emissions are delivered on the Android main thread, where the view calls in onNext are
        // made.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets destroy dispose the dig sequence
                        // together with the ad requests.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        try {
                            // The emitted value is ignored; the banner is read by mPos, which has
                            // not moved since the emission because it only advances after this
                            // step ends.
                            final DigTreasureBannerBean bean = mBannerData.get(mPos);
                            // A banner with no gold clears the coin text and skips the credit
                            // request.
                            if (bean.getGold() == 0) {
                                getCView().setCoin("");
                            }

                            if (bean.getGold() != 0) {
                                // Sends type, ad id, index, gold and gold id as strings; the
                                // sequence only moves on after this call answers, whether it
                                // succeeds or fails.
                                CreditRepository.getInstance()
                                        .treasureAdd("" + bean.getType(), "" + bean.getAdId(), "" + bean.getIndex(),
                                                "" + bean.getGold(), bean.getGoldId())
                                        .subscribe(new WebReturnSubscriber<Object>() {
                                            @Override
                                            public void onWebReturnSuccess(Object aVoid) {
                                                // Returns without advancing once destroy has run,
                                                // which ends the sequence.
                                                if (mCompositeDisposable == null) {
                                                    return;
                                                }
                                                // Gold is read again at mPos, the same banner as
                                                // above because mPos has not moved yet. Example:
                                                // banners worth 10 and 20 leave mAddCoin at 30.
                                                mAddCoin += mBannerData.get(mPos).getGold();
                                                getCView().showAddCoinAnim();
                                                // Each emission also called loadAd, which moves one
                                                // queued banner into the list, so the list keeps
                                                // ahead of mPos until the queue is empty; reaching
                                                // the last index then completes the sequence.
                                                // Example: with 5 banners, mPos 3 moves to 4, and at
                                                // mPos 4 the sequence completes.
                                                if (mPos < mBannerData.size() - 1) {
                                                    mPos++;
                                                    // While paused the next emission is not scheduled
                                                    // and onResume schedules it later; changeBanner
                                                    // below still runs, so the view switches to the new
                                                    // banner at once.
                                                    if (mPause) {
                                                        shouldEmitter = true;
                                                    } else {
                                                        emitterOnNext();
                                                    }
                                                    getCView().changeBanner(mPos);
                                                } else {
                                                    // Completing sends onComplete to the observer, which
                                                    // picks the end screen.
                                                    mEmitter.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onWebReturnFailure(String errorMessage) {
                                                // The failure path advances exactly as success does,
                                                // but adds no gold and shows no coin animation.
                                                super.onWebReturnFailure(errorMessage);
                                                if (mCompositeDisposable == null) {
                                                    return;
                                                }
                                                if (mPos < mBannerData.size() - 1) {
                                                    mPos++;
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
                                // The no-gold path advances at once in a UI task, without waiting
                                // for any network call.
                                RxUtil.doInUIThread(new UITask<Object>() {
                                    @Override
                                    public void doInUIThread() {
                                        if (mPos < mBannerData.size() - 1) {
                                            mPos++;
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
                            // An exception in the step is only printed; since nothing then
                            // advances mPos or schedules an emission, the sequence stops there.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CLog.d(TAG, "onError");
                        CLog.d(TAG, "onError线程：" + Thread.currentThread());
                    }

                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "onComplete");
                        CLog.d(TAG, "onComplete线程：" + Thread.currentThread());
                        RxUtil.doInUIThread(new UITask<Object>() {
                            @Override
                            public void doInUIThread() {
                                if (ObjUtils.isNotEmpty(mLuckyDrawBeans)) {
                                    CommonRepository.getInstance().getConfig().subscribe(new CommonSubscriber<ConfigBean>() {
                                        @Override
                                        public void onWebReturnSuccess(ConfigBean bean) {
                                            if (bean == null) {
                                                CLog.d(TAG, "显示挖宝结束页面");
                                                getCView().onFinish();
                                            } else {
                                                getCView().setStatusMystery(bean.getDialImgLink(), bean.getDialLandingLink(), mLuckyDrawBeans);
                                                CLog.d(TAG, "显示幸运宝藏");
                                            }
                                        }

                                        @Override
                                        public void onWebReturnFailure(String errorMessage) {
                                            CLog.d(TAG, "显示挖宝结束页面");
                                            getCView().onFinish();
                                        }
                                    });
                                } else {
                                    CLog.d(TAG, "显示挖宝结束页面");
                                    getCView().onFinish();
                                    // The coin toast appears only on this path; when lucky-draw
                                    // entries exist, mAddCoin is never shown.
                                    if (mAddCoin != 0) {
                                        AddCoinToast.showToast("本次阅读额外奖励" + mAddCoin + "金币");
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onPause() {
        mPause = true;
    }

    @Override
    public void onResume() {
        mPause = false;
        if (shouldEmitter) {
            shouldEmitter = false;
            emitterOnNext();
        }
    }

    /**
     * Waits the current banner's loop time in milliseconds, then emits mPos and starts loading one
     * more queued banner. Example: a show time of 2.5 seconds gives a loop time of 2500, so that
     * banner stays 2.5 seconds before its gold is reported. The delay is read when scheduling, so
     * mPos must already point at the banner to show.
     */
    private void emitterOnNext() {
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
                                     @Override
                                     public void doInUIThread() {
                                         // After destroy the delayed task does nothing, which also
                                         // stops any further loading.
                                         if (mCompositeDisposable == null) {
                                             return;
                                         }
                                         mEmitter.onNext(mPos);
                                         loadAd();
                                     }
                                 }, mBannerData.get(mPos).getLoopTime(),
                TimeUnit.MILLISECONDS);
    }

    /**
     * Joined with a banner's UUID in fillAd to form the tag of a template ad view.
     */
    public static final int DIG_TREASURE_GDT_POS = 2439;

    /**
     * Rebuilds all three collections from the response; a null response leaves everything as it
     * was. A type 1 credit info becomes a banner only when an ad info with the same id exists and
     * getDigAdBean supports its type; other credit types are ignored. Show times are read by the
     * credit info's index i, not the queue position, so skipped infos still use up an entry.
     */
    private void dealData(AdCreditResponseBean bean, String dialId, String times, List<Float> napAdShowTime) {
        if (bean != null) {
            mBannerData.clear();
            mRequestQueue.clear();
            mLuckyDrawBeans.clear();
            for (int i = 0; i < bean.getAdCreditInfos().size(); i++) {
                AdCreditResponseBean.AdCreditInfosBean info = bean.getAdCreditInfos().get(i);
                switch (info.getType()) {
                    //广告
                    case 1:
                        // Only the first ad info with a matching id is used, because of the break
                        // below.
                        for (AdInfoBean adInfo : bean.getAdInfos()) {
                            if (adInfo != null && info.getAdId() == adInfo.getId()) {
                                DigTreasureBannerBean gdtBean = getDigAdBean(adInfo);
                                if (ObjUtils.isNotEmpty(gdtBean)) {
                                    gdtBean.setAdInfoBean(adInfo);
                                    gdtBean.setAdId(info.getAdId());
                                    gdtBean.setType(info.getType());
                                    gdtBean.setIndex(info.getIndex());
                                    gdtBean.setGold(info.getGold());
                                    gdtBean.setGoldId(info.getGoldId());
                                    gdtBean.setAdPid(adInfo.getExt() != null ? adInfo.getExt().getPosId() : "");
                                    gdtBean.setAppId(getAppId(adInfo.getType()));
                                    gdtBean.setAdType(adInfo.getType());
                                    gdtBean.setDefaultAd(AdRepository.getInstance().getDefaultAdBean());
                                    gdtBean.setTimes(times);
                                    // A missing or null show time for this index is caught and
                                    // printed, leaving the loop time unset. Example: show times of
                                    // 3 and 5 seconds become 3000 and 5000 ms.
                                    try {
                                        gdtBean.setLoopTime((long) (napAdShowTime.get(i) * 1000));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Banners are only queued here; loadAd moves them into
                                    // mBannerData when their ad is requested.
                                    mRequestQueue.add(gdtBean);
                                }
                                break;
                            }
                        }
                        break;
                    case 4: //幸运夺宝
                        // Unlike the ad case there is no break, so each ad info with a matching id
                        // adds its own entry; the template size falls back to 0 when there is no
                        // ext.
                        for (AdInfoBean adInfo : bean.getAdInfos()) {
                            if (info.getAdId() == adInfo.getId()) {
                                LuckyTreasureBean.LuckyDrawBean bean1 = new LuckyTreasureBean.LuckyDrawBean();
                                bean1.setAdId(adInfo.getId());
                                bean1.setAdPid(adInfo.getExt() != null ? adInfo.getExt().getPosId() : "");
                                bean1.setAdType(adInfo.getType());
                                bean1.setDialId(dialId);
                                bean1.setTemplateSize(adInfo.hasExt() ? adInfo.getExt().getTemplateImgSize() : 0);
                                mLuckyDrawBeans.add(bean1);
                            }
                        }
                        break;
                }
            }
            CLog.d(TAG, "处理数据完成，一共有" + mRequestQueue.size() + "个banner");
            // Starts the first two requests so two banners can be ready before digging; with fewer
            // queued banners the extra calls do nothing.
            for (int i = 0; i < PER_LOAD_AD_COUNT; i++) {
                loadAd();
            }
        }
    }

    /**
     * Moves one banner from the queue to the end of the shown list and requests an ad for its
     * type: type 1 picks template or native by the same rule as getDigAdBean, while types 2 and 6
     * go to their own sources. An empty queue makes it a no-op.
     */
    private void loadAd() {
        if (!mRequestQueue.isEmpty()) {
            DigTreasureBannerBean bean = mRequestQueue.poll();
            // The banner is listed before the request, so fillAd can find it even when a skipped
            // request calls fillAd straight away.
            mBannerData.add(bean);
            CLog.d(TAG, "开始加载一张新的广告，当前banner个数：" + mBannerData.size());
            if (ObjUtils.isNotEmpty(bean))
                switch (bean.getAdType()) {
                    case 1: {
                        if (bean.getAdInfoBean() == null || bean.getAdInfoBean().getExt() == null ||
                                bean.getAdInfoBean().getExt().getTemplate() == 1) { //模板
                            // Template banners are also handed to AdManager before the request.
                            AdManager.getInstance().putAdItem(bean);
                            requestGdtTemplateAdData(bean.getAppId(), bean.getAdPid());
                            CLog.d(TAG, "广点通模板");
                        } else { //非模板
                            requestGdtAdData(bean.getAppId(), bean.getAdPid());
                            CLog.d(TAG, "广点通");
                        }
                    }
                    break;
                    case 2: {
                        requestBdAdData(bean.getAppId(), bean.getAdPid());
                        CLog.d(TAG, "百度");
                    }
                    break;
                    case 6: {
                        // API ads are requested by the banner's id string rather than an app id.
                        requestApiAdData(bean.getAdIdStr(), bean.getAdPid());
                        CLog.d(TAG, "API");
                    }
                    break;
                }
        }
    }

    /**
     * Type 2 gives a Baidu bean and type 6 an API bean. Type 1 gives a template bean when ext is
     * missing or its template flag is 1, otherwise a native bean. Any other type gives null and is
     * not queued.
     */
    private DigTreasureBannerBean getDigAdBean(AdInfoBean adInfo) {
        return adInfo.getType() == 2 ? new BdDigBean()
                : adInfo.getType() == 1 ? adInfo.getExt() == null || adInfo.getExt().getTemplate() == 1 ? new GdtTemplateDigBean()
                : new GdtDigBean()
                : adInfo.getType() == 6 ? new ApiAdDigBean() : null;
    }

    /**
     * Types 1 and 2 read their app id from the ad config; any other type, such as 6, gets an empty
     * string, which the API path does not use.
     */
    private String getAppId(int type) {
        String appId = "";
        switch (type) {
            case 1: //广点通
                appId = AdRepository.getInstance().getAdConfig().getGdtAppId();
                break;
            case 2:
                appId = AdRepository.getInstance().getAdConfig().getBaiduAppId();
                break;
        }
        return appId;
    }

    /**
     * Asks for a single ad id and keeps the first result; an empty result or an error calls fillAd
     * with null, so the response is still counted.
     */
    private void requestApiAdData(String adId, String adPid) {
        List<String> adIds = new ArrayList<>();
        adIds.add(adId);
        mCompositeDisposable.add(ApiAdRemoteDataSource.getInstance()
                .getAd(adIds)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<List<AdInfoBean>>() {
                    @Override
                    public void accept(List<AdInfoBean> adInfoBeans) {
                        if (ObjUtils.isNotEmpty(adInfoBeans)) {
                            CLog.d(TAG, "请求到api广告 : " + adId);
                            fillAd(adInfoBeans.remove(0), adPid);
                        } else {
                            fillAd(null, adPid);
                            CLog.d(TAG, "api广告请求失败：" + adId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        fillAd(null, adPid);
                        CLog.d(TAG, "api广告请求失败：" + adId);
                    }
                }));
    }

    private void requestGdtTemplateAdData(String appId, String adPid) {
        // With an empty appId or adPid no request is made and fillAd is called with null, so the
        // response count still advances for this banner.
        if (!StringUtil.isEmpty(appId) && !StringUtil.isEmpty(adPid)) {
            mCompositeDisposable.add(GdtTemplateAdRemoteDataSource.getInstance().getAd(appId, adPid).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<List<NativeExpressADView>>() {
                                @Override
                                public void accept(List<NativeExpressADView> data) {
                                    if (ObjUtils.isNotEmpty(data)) {
                                        CLog.d(TAG, "请求到广点通模板广告: " + adPid);
                                        fillAd(data.remove(0), adPid);
                                    } else {
                                        fillAd(null, adPid);
                                        CLog.d(TAG, "广点通模板请求失败：" + adPid);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    fillAd(null, adPid);
                                    CLog.d(TAG, "广点通模板请求失败：" + adPid);
                                }
                            }));
        } else {
            fillAd(null, adPid);
        }
    }

    /**
     * Same shape as the template request: empty ids skip the request and count a null response at
     * once, and only the first returned ad is used.
     */
    private void requestGdtAdData(String appId, String adPid) {
        if (!StringUtil.isEmpty(appId) && !StringUtil.isEmpty(adPid)) {
            mCompositeDisposable.add(GdtAdRemoteDataSource.getInstance().getAd(appId, adPid).
                    compose(RxUtil.rxObservableSchedulerHelper())
                    .subscribe(new Consumer<Vector<NativeADDataRef>>() {
                        @Override
                        public void accept(Vector<NativeADDataRef> objects) {
                            if (ObjUtils.isNotEmpty(objects)) {
                                CLog.d(TAG, "请求到广点通广告: " + adPid);
                                fillAd(objects.remove(0), adPid);
                            } else {
                                fillAd(null, adPid);
                                CLog.d(TAG, "广点通请求失败：" + adPid);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            fillAd(null, adPid);
                            CLog.d(TAG, "广点通请求失败：" + adPid);
                        }
                    }));
        } else {
            fillAd(null, adPid);
        }
    }

    /**
     * Same shape as the other requests: empty ids count a null response at once, and only the
     * first returned ad is used.
     */
    private void requestBdAdData(String appId, String adPid) {
        if (!StringUtil.isEmpty(appId) && !StringUtil.isEmpty(adPid)) {
            mCompositeDisposable.add(BdAdRemoteDataSource.getInstance().getAd(appId, adPid).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<List<NativeResponse>>() {
                                @Override
                                public void accept(List<NativeResponse> nrl) {
                                    if (ObjUtils.isNotEmpty(nrl)) {
                                        CLog.d(TAG, "请求到百度广告: " + adPid);
                                        fillAd(nrl.remove(0), adPid);
                                    } else {
                                        fillAd(null, adPid);
                                        CLog.d(TAG, "百度广告请求失败：" + adPid);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    fillAd(null, adPid);
                                    CLog.d(TAG, "百度广告请求失败：" + adPid);
                                }
                            }));
        } else {
            fillAd(null, adPid);
        }
    }

    /**
     * Attaches an ad to the first banner at or after mPos that has no ad yet and matches the ad's
     * class, type and position id; API ads match on type alone. When several banners share a
     * position id, an ad may land on a different banner than the one that asked for it. Null data,
     * or an ad with no matching banner, attaches nothing but still refreshes the view and counts
     * as a response. Banners already passed are never filled.
     */
    private void fillAd(Object data, String adPid) {
        CLog.d(TAG, "fillAd");
        if (data != null) {
            if (data instanceof NativeResponse) { //百度
                for (int i = 0; i < mBannerData.size(); i++) {
                    DigTreasureBannerBean bean = mBannerData.get(i);
                    if (i >= mPos && bean.getAdEntity() == null
                            && bean.getAdType() == 2
                            && bean.getAdPid().equals(adPid)) {
                        bean.setAdEntity(data);
                        CLog.d(TAG, "填充了一张百度广告，pos = " + i);
                        break;
                    }
                }
            } else if (data instanceof NativeADDataRef) { //广点通
                for (int i = 0; i < mBannerData.size(); i++) {
                    DigTreasureBannerBean bean = mBannerData.get(i);
                    if (i >= mPos && bean.getAdEntity() == null
                            && bean.getAdType() == 1
                            && bean instanceof GdtDigBean
                            && bean.getAdPid().equals(adPid)) {
                        bean.setAdEntity(data);
                        CLog.d(TAG, "填充了一张广点通广告，pos = " + i);
                        break;
                    }
                }
            } else if (data instanceof NativeExpressADView) { //广点通模板
                for (int i = 0; i < mBannerData.size(); i++) {
                    DigTreasureBannerBean bean = mBannerData.get(i);
                    if (i >= mPos && bean.getAdEntity() == null
                            && bean.getAdType() == 1
                            && bean instanceof GdtTemplateDigBean
                            && bean.getAdPid().equals(adPid)) {
                        ((NativeExpressADView) data).setTag("" + DIG_TREASURE_GDT_POS + bean.getUUID());
                        bean.setAdEntity(data);
                        CLog.d(TAG, "填充了一张广点通模板广告，pos = " + i);
                        break;
                    }
                }
            } else if (data instanceof AdInfoBean) { //api广告
                for (int i = 0; i < mBannerData.size(); i++) {
                    DigTreasureBannerBean bean = mBannerData.get(i);
                    if (i >= mPos && bean.getAdEntity() == null && bean.getAdType() == 6) {
                        bean.setAdEntity(data);
                        CLog.d(TAG, "填充了一张API广告，pos = " + i);
                        break;
                    }
                }
            }
        }
        // The whole list is pushed to the view on every response.
        getCView().setBannerData(mBannerData);
        mAdResponseCount++;
        // Ready is reported once two responses (or one per banner, when fewer) have arrived, and
        // only before digging starts. Responses after that only refresh the banners. The report is
        // posted, because a skipped request counts at once, while the view is still being built.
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
        if (!bean.isClick()) {
            bean.setClick();
            AdSHit.adDataNormal("click", "" + bean.getAdId(), position + 1, "chest", "", "5-2", true);
            CAdHit.clickAd("" + bean.getAdId());
            CAdHit.logAd("" + bean.getAdId(), "click", "chest", "", position + 1, true, "", "5-2");
            CLog.d("DigTreasure", "广告点击");
        }
    }

    @Override
    public void destroy() {
        mContext = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
