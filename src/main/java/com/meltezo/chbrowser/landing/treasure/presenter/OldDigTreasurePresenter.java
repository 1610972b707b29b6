/*
 * Turns a credit response into a timed sequence of ad banners, fills each banner with an ad from
 * one of several ad sources, and then steps through the banners while claiming the gold attached
 * to them. perInitData parses the response in dealData, and requestAdData then starts one ad
 * request per banner. Every request callback ends in dealAdData, which moves ads from the
 * per-source pools into banners and, once all requests have reported, hands the banners to the
 * view. startDig runs when both the data is loaded and the view is created; its Observable emits
 * one step per banner through emitterOnNext, with a delay for each step. onPause and onResume hold
 * the next step back, and the run ends on a lucky-treasure screen or a finish screen.
 */
package com.meltezo.chbrowser.landing.treasure.presenter;

import android.util.SparseIntArray;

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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * All state lives in fields shared by the load phase and the dig phase. Calling perInitData again
 * clears the banners and lucky-draw beans but not the ad pools, the per-type counts or
 * requestCount, so those carry over into the next round.
 */
@Deprecated
public class OldDigTreasurePresenter extends DigTreasureContract.Presenter {

    /**
     * dig treasure position, used as tag prefix for template ads
     */
    public static final int DIG_TREASURE_GDT_POS = 2439;
    /**
     * rxjava Emitter
     */
    private ObservableEmitter<Integer> mEmitter;
    /**
     * dig banner data
     */
    private List<DigTreasureBannerBean> mBannerData = new CopyOnWriteArrayList<>();
    /**
     * current banner
     */
    private int mPos;
    /**
     * rxjava compositeDisposable
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * request ad list
     */
    private List<NativeResponse> mBaiduAdMap = new CopyOnWriteArrayList<>();
    /**
     * Pool of template GDT views. requestGdtTemplateAdData fills it and dealAdData takes from the
     * front of it for type-1 banners that are not GdtDigBean.
     */
    private List<com.qq.e.ads.nativ.NativeExpressADView> mGdtTemplateAdList = new CopyOnWriteArrayList<>();
    /**
     * Pool of non-template GDT ads. It is filled by requestGdtAdData and used only for GdtDigBean
     * banners.
     */
    private List<NativeADDataRef> mGdtAdList = new CopyOnWriteArrayList<>();
    /**
     * Pool of API ads. requestApiAdData fills it and dealAdData drains it in banner order for
     * type-6 banners.
     */
    private List<AdInfoBean> mApiAdList = new CopyOnWriteArrayList<>();
    /**
     * request ad count
     */
    private SparseIntArray mDigBannerBeanMap = new SparseIntArray();
    /**
     * Lucky draw advertising data
     */
    private ArrayList<BaseSerializableBean> mLuckyDrawBeans = new ArrayList<>();
    /**
     * accumulate gold
     */
    private int mAddCoin;
    /**
     * pause state
     */
    private boolean mPause;
    /**
     * Data state
     */
    private boolean mDataLoaded;
    /**
     * an emit is pending until resume
     */
    private boolean shouldEmitter;
    /**
     * view created state
     */
    private boolean mViewCreated;
    /**
     * log TAG
     */
    public static final String TAG = "waBao";


    /**
     * Entry point of the screen. It must run before startDig or any ad request, because both add
     * subscriptions to the CompositeDisposable created here.
     */
    @Override
    public void perInitData(AdCreditResponseBean bean, String dialId, String startTimes,
                            List<Float> napAdShowTime) {
        // Created before dealData, since dealData ends in requestAdData, whose request methods add
        // their subscriptions to this container.
        mCompositeDisposable = new CompositeDisposable();
        dealData(bean, dialId, startTimes, napAdShowTime);
        CLog.d(TAG, "时间配置：" + napAdShowTime);
    }

    /**
     * Steps through the banners one by one, awarding gold where configured
     */
    @Override
    public void startDig() {
        // Each run starts again from the first banner with no gold counted, so calling startDig a
        // second time replays the whole sequence.
        mPos = 0;
        mAddCoin = 0;
        CLog.d(TAG, "开始挖宝，条目：" + mBannerData.size());

        // The subscribe callback runs once on subscription. It keeps the emitter so the delayed
        // tasks and the server callbacks can push later steps, and it schedules the first step
        // after the first banner's loop time.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) {
                mEmitter = e;
                emitterOnNext();
            }
        });

        // Steps are handled on the main thread, because each one updates the view and may advance
        // mPos.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the shared container so that destroy's clear disposes the run.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Integer value) {
                        CLog.d(TAG, "onNext线程：" + Thread.currentThread());
                        try {
                            CLog.d(TAG, "当前pos：" + mPos);
                            // Reads the banner at mPos rather than the emitted value. Both are
                            // equal, because mPos only moves inside this handler's callbacks
                            // before the next step is scheduled.
                            final DigTreasureBannerBean digTreasureBannerBean = mBannerData.get(mPos);
                            // A banner with gold shows its amount as the coin label, and a banner
                            // without gold clears the label.
                            if (digTreasureBannerBean.getGold() != 0) {
                                getCView().setCoin("金币+" + mBannerData.get(mPos).getGold());
                            } else {
                                getCView().setCoin("");
                            }
                            if (digTreasureBannerBean.getGold() != 0) {
                                //banner goldcoin
                                CLog.d(TAG, "banner有金币");
                                // Claims this banner's gold on the server. The sequence only
                                // advances once the server has answered, so the time shown for a
                                // gold banner is its loop time plus the request time.
                                CreditRepository.getInstance()
                                        .treasureAdd("" + digTreasureBannerBean.getType(), "" + digTreasureBannerBean.getAdId(),
                                                "" + digTreasureBannerBean.getIndex(), "" + digTreasureBannerBean.getGold(), digTreasureBannerBean.getGoldId())
                                        .subscribe(new WebReturnSubscriber<Object>() {
                                            @Override
                                            public void onWebReturnSuccess(Object o) {
                                                // mPos still points at the banner that was just
                                                // claimed, because the increment comes after the
                                                // gold is added. For gold 10 and then 20, mAddCoin
                                                // ends at 30.
                                                CLog.d(TAG, "onWebReturnSuccess线程：" + Thread.currentThread());
                                                //add award
                                                mAddCoin = mAddCoin + mBannerData.get(mPos).getGold();
                                                getCView().showAddCoinAnim();
                                                // The last index is size - 1. With 3 banners,
                                                // positions 0 and 1 advance and position 2
                                                // completes.
                                                if (mPos < mBannerData.size() - 1) {
                                                    mPos++;
                                                    // While paused, the step is only marked as pending,
                                                    // and onResume schedules it. A step that is already
                                                    // scheduled is not cancelled by a pause.
                                                    if (mPause) {
                                                        shouldEmitter = true;
                                                    } else {
                                                        emitterOnNext();
                                                    }
                                                    CLog.d(TAG, "还有下一页，翻页");
                                                    // The next step was scheduled with the new banner's
                                                    // loop time, so the banner shown here stays on
                                                    // screen for its own loop time before it is handled.
                                                    getCView().changeBanner(mPos);
                                                } else {
                                                    // Completing from the last banner triggers the
                                                    // observer's onComplete, which chooses the end
                                                    // screen.
                                                    mEmitter.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onWebReturnFailure(String message) {
                                                super.onWebReturnFailure(message);
                                                // A failed claim advances exactly as a success does,
                                                // but adds no gold and plays no animation.
                                                if (mPos < mBannerData.size() - 1) {
                                                    mPos++;
                                                    if (mPause) {
                                                        shouldEmitter = true;
                                                    } else {
                                                        emitterOnNext();
                                                    }
                                                    CLog.d(TAG, "还有下一页，翻页");
                                                    getCView().changeBanner(mPos);
                                                } else {
                                                    CLog.d(TAG, "没有下一页");
                                                    mEmitter.onComplete();
                                                }
                                            }
                                        });
                            } else {
                                CLog.d(TAG, "banner没金币");
                                //change page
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
                                            CLog.d(TAG, "还有下一页，翻页");
                                            getCView().changeBanner(mPos);
                                        } else {
                                            CLog.d(TAG, "没有下一页");
                                            mEmitter.onComplete();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any exception in a step is printed, and that step schedules nothing
                            // further.
                            e.printStackTrace();
                        }
                    }

                    // Errors are only logged, and the view is not told.
                    @Override
                    public void onError(Throwable e) {
                        CLog.d(TAG, "onError");
                        CLog.d(TAG, "onError线程：" + Thread.currentThread());
                    }

                    @Override
                    public void onComplete() {
                        CLog.d(TAG, "onComplete");
                        CLog.d(TAG, "onComplete线程：" + Thread.currentThread());
                        // The end screen is picked on the UI thread. When lucky-draw beans exist,
                        // the config decides between the mystery state and finish; otherwise the
                        // screen finishes.
                        RxUtil.doInUIThread(new UITask<Object>() {
                            @Override
                            public void doInUIThread() {
                                //get luckytreasure data
                                if (ObjUtils.isNotEmpty(mLuckyDrawBeans)) {
                                    CommonRepository.getInstance()
                                            .getConfig()
                                            .subscribe(new CommonSubscriber<ConfigBean>() {
                                                @Override
                                                public void onWebReturnSuccess(ConfigBean bean) {
                                                    // A null config has no dial image or link, so the
                                                    // screen falls back to the plain finish screen.
                                                    if (bean == null) {
                                                        CLog.d(TAG, "显示挖宝结束页面");
                                                        getCView().onFinish();
                                                    } else {
                                                        // The lucky-treasure state gets the dial image and
                                                        // landing link from the config, together with the
                                                        // lucky-draw beans built in dealData.
                                                        getCView().setStatusMystery(bean.getDialImgLink(), bean.getDialLandingLink(), mLuckyDrawBeans);
                                                        CLog.d(TAG, "显示幸运宝藏");
                                                    }
                                                }

                                                @Override
                                                public void onWebReturnFailure(String message) {
                                                    CLog.d(TAG, "显示挖宝结束页面");
                                                    getCView().onFinish();
                                                }
                                            });
                                } else {
                                    CLog.d(TAG, "显示挖宝结束页面");
                                    getCView().onFinish();
                                    // The bonus toast appears only on the path without lucky-draw
                                    // beans and only when some gold was claimed. For example,
                                    // claims of 10 and 20 show a toast for 30.
                                    if (mAddCoin != 0) {
                                        AddCoinToast.showToast("本次阅读额外奖励" + mAddCoin + "金币");
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * life cycle onPause
     */
    @Override
    public void onPause() {
        // Only the next step is held back. Requests and delays already running carry on.
        mPause = true;
    }

    /**
     * life cycle onResume
     */
    @Override
    public void onResume() {
        mPause = false;
        // Schedules the step that was held back while paused, and clears the flag first so it is
        // scheduled only once.
        if (shouldEmitter) {
            shouldEmitter = false;
            emitterOnNext();
        }
    }

    /**
     * rxjava Emitter onNext
     */
    private void emitterOnNext() {
        // Schedules the step for mPos after that banner's loop time in milliseconds. mPos must be
        // a valid index here, so this is not called while the banner list is empty.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                mEmitter.onNext(mPos);
            }
        }, mBannerData.get(mPos).getLoopTime(), TimeUnit.MILLISECONDS);
        CLog.d(TAG, "延时：" + mBannerData.get(mPos).getLoopTime());
    }

    /**
     * rxjava Emitter onComplete
     */
    private void emitterOnComplete() {
        // Works like emitterOnNext, but after the current banner's loop time it completes the
        // sequence instead of emitting a step.
        RxUtil.doInUIThreadDelay(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                mEmitter.onComplete();
            }
        }, mBannerData.get(mPos).getLoopTime(), TimeUnit.MILLISECONDS);
        CLog.d(TAG, "延时：" + mBannerData.get(mPos).getLoopTime());
    }

    /**
     * Pack the data in the bean
     */
    private void dealData(AdCreditResponseBean creditAwardDrawBean, String dialId, String startTimes, List<Float> napAdShowTime) {
        // A null response leaves everything untouched. No ads are requested, so the data never
        // becomes loaded and startDig is never triggered.
        if (creditAwardDrawBean != null) {
            mBannerData.clear();
            mLuckyDrawBeans.clear();
            // Only credit types 1 and 4 produce anything. Other types are skipped, so the banners
            // can be fewer than the credit infos.
            for (int j = 0; j < creditAwardDrawBean.getAdCreditInfos().size(); j++) {
                AdCreditResponseBean.AdCreditInfosBean adCreditInfosBean = creditAwardDrawBean.getAdCreditInfos().get(j);
                switch (adCreditInfosBean.getType()) {
                    case 1:
                        for (AdInfoBean adInfosBean : creditAwardDrawBean.getAdInfos()) {
                            // Takes the first ad info whose id matches and skips null entries. The
                            // break after the if stops the search even when getDigAdBean returned
                            // null for that type.
                            if (adInfosBean != null && adCreditInfosBean.getAdId() == adInfosBean.getId()) {
                                DigTreasureBannerBean digAdBean = getDigAdBean(adInfosBean);
                                if (ObjUtils.isNotEmpty(digAdBean)) {
                                    digAdBean.setAdInfoBean(adInfosBean);
                                    digAdBean.setAdId(adCreditInfosBean.getAdId());
                                    digAdBean.setType(adCreditInfosBean.getType());
                                    digAdBean.setIndex(adCreditInfosBean.getIndex());
                                    digAdBean.setGold(adCreditInfosBean.getGold());
                                    digAdBean.setGoldId(adCreditInfosBean.getGoldId());
                                    // The position id comes from ext and is empty when ext is
                                    // missing. An empty id makes the later ad request skip.
                                    digAdBean.setAdPid(adInfosBean.getExt() != null ? adInfosBean.getExt().getPosId() : "");
                                    digAdBean.setAppId(this.getAppId(adInfosBean.getType()));
                                    digAdBean.setAdType(adInfosBean.getType());
                                    digAdBean.setTimes(startTimes);
                                    try {
                                        // The show times are in seconds and are looked up by the
                                        // credit index j, not by the banner's place in
                                        // mBannerData. For example, 2.5 becomes 2500 ms. A missing
                                        // entry is caught and leaves the bean's default loop time.
                                        digAdBean.setLoopTime((long) (napAdShowTime.get(j) * 1000L));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mBannerData.add(digAdBean);
                                }
                                break;
                            }
                        }
                        break;
                    case 4:
                        //lucky treasure
                        for (AdInfoBean adInfosBean : creditAwardDrawBean.getAdInfos()) {
                            // Unlike type 1, every matching ad info here adds a lucky-draw bean.
                            // The search does not stop at the first match and has no null check.
                            if (adCreditInfosBean.getAdId() == adInfosBean.getId()) {
                                LuckyTreasureBean.LuckyDrawBean luckyDrawBean = new LuckyTreasureBean.LuckyDrawBean();
                                luckyDrawBean.setAdId(adInfosBean.getId());
                                luckyDrawBean.setAdPid(adInfosBean.getExt() != null ? adInfosBean.getExt().getPosId() : "");
                                luckyDrawBean.setAdType(adInfosBean.getType());
                                luckyDrawBean.setDialId(dialId);
                                // Template size falls back to 0 when the ad info has no ext.
                                luckyDrawBean.setTemplateSize(adInfosBean.hasExt() ? adInfosBean.getExt().getTemplateImgSize() : 0);
                                mLuckyDrawBeans.add(luckyDrawBean);
                            }
                        }
                        break;
                }
            }
            // Ads are requested only after all banners are built, because the per-type counts come
            // from the full list.
            requestAdData();
        }
    }

    /**
     * view lifecycle
     */
    public void onViewCreated() {
        mViewCreated = true;
        // Whichever comes last, view creation or the data publish in dealAdData, starts the dig.
        if (mViewCreated && mDataLoaded) {
            startDig();
        }
    }

    /**
     * get AdBean
     */
    private DigTreasureBannerBean getDigAdBean(AdInfoBean adInfosBean) {
        // Ad type 2 maps to a Baidu bean and type 6 to an API ad bean. Type 1 maps to a GDT
        // template bean when the ext is missing or its template flag is 1, and to a plain GDT bean otherwise. Any
        // other type returns null, and dealData drops that credit info.
        return adInfosBean.getType() == 2 ? new BdDigBean() :
                adInfosBean.getType() == 1 ? adInfosBean.getExt() == null || adInfosBean.getExt().getTemplate() == 1 ?
                        new GdtTemplateDigBean() : new GdtDigBean() :
                        adInfosBean.getType() == 6 ? new ApiAdDigBean() : null;
    }

    /**
     * according to type change to appid
     */
    private String getAppId(int type) {
        // Only GDT (type 1) and Baidu (type 2) have an app id. Every other type gets an empty
        // string.
        switch (type) {
            case 1:
                return AdRepository.getInstance().getAdConfig().getGdtAppId();
            case 2:
                return AdRepository.getInstance().getAdConfig().getBaiduAppId();
        }
        return "";
    }

    /**
     * request ad data
     */
    private void requestAdData() {
        //cal request adcount
        mRequesting = true;
        // Each banner adds to its per-type count and starts one request. That request's result is
        // therefore shared out according to how many banners of that kind exist.
        for (DigTreasureBannerBean bannerBean : mBannerData) {
            if (ObjUtils.isEmpty(bannerBean)) {
                continue;
            }
            // Non-template GDT banners are counted under key -2, and template GDT banners under
            // key 1. This keeps the two GDT pools' quotas apart.
            if (bannerBean instanceof GdtDigBean) {
                countDigType(-2);
            } else {
                countDigType(bannerBean.getAdType());
            }
            switch (bannerBean.getAdType()) {
                case 2:
                    //request NativeResponse
                    requestBdAdData(bannerBean.getAppId(), bannerBean.getAdPid());
                    break;
                case 1:
                    // Mirrors getDigAdBean: a non-template flag in ext means a GdtDigBean, and a
                    // missing ext or a template flag of 1 means a template bean.
                    if (bannerBean.getAdInfoBean() != null && bannerBean.getAdInfoBean().getExt() != null
                            && bannerBean.getAdInfoBean().getExt().getTemplate() != 1) {
                        //request NativeADDataRef
                        requestGdtAdData(bannerBean.getAppId(), bannerBean.getAdPid());
                    } else {
                        // Only template GDT banners are registered with AdManager before their
                        // request.
                        AdManager.getInstance().putAdItem(bannerBean);
                        //request NativeExpressADView
                        requestGdtTemplateAdData(bannerBean.getAppId(), bannerBean.getAdPid());
                    }
                    break;
                case 6:
                    // API ads are requested by the banner's ad id string, not by app id and
                    // position id.
                    requestApiAdData(bannerBean.getAdIdStr());
                    break;
            }
        }
        mRequesting = false;
        // Skipped requests call dealAdData at once, while mRequesting is still true, so they
        // cannot publish. If every request has already reported by now, one extra call publishes.
        // The decrement cancels that call's own increment. For example, with 2 skipped requests
        // the count is 2, goes down to 1, and dealAdData raises it back to 2 and publishes.
        if (requestCount > 0 && loadAdTypeCount >= requestCount) {
            loadAdTypeCount--;
            dealAdData();
        }
    }

    private void countDigType(int adType) {
        // Counts banners per key. Two Baidu banners, for example, give key 2 a count of 2, which
        // sets how many results each Baidu request moves into the pool.
        mDigBannerBeanMap.put(adType, mDigBannerBeanMap.get(adType, 0) + 1);
    }

    /**
     * loadAdTypeCount counts dealAdData calls since the last publish. requestCount counts ad
     * requests, skipped ones included, and is never reset. A skipped request calls dealAdData at
     * once.
     */
    int loadAdTypeCount = 0;
    int requestCount = 0;
    /**
     * True while requestAdData is looping, so dealAdData does not publish before every request has
     * been counted.
     */
    private boolean mRequesting;

    private void requestApiAdData(final String adId) {
        List<String> adIds = new ArrayList<>();
        adIds.add(adId);
        // Counted before the request is made, so requestCount is already up to date by the time
        // any callback reaches dealAdData.
        requestCount++;
        mCompositeDisposable.add(
                ApiAdRemoteDataSource.getInstance().getAd(adIds)
                        .compose(RxUtil.<List<AdInfoBean>>rxSchedulerHelper())
                        .subscribe(new Consumer<List<AdInfoBean>>() {
                            @Override
                            public void accept(List<AdInfoBean> adInfoBeans) throws Exception {

                                // Moves up to as many results as there are API banners. For
                                // example, with 3 API banners and 2 results returned, both results
                                // are moved. Each API request repeats this, so the pool can end up
                                // holding more than is needed.
                                for (int i = 0; i < mDigBannerBeanMap.get(6, 0); i++) {
                                    CLog.d("leownnn", "get dig api ad : " + adId);
                                    if (ObjUtils.isNotEmpty(adInfoBeans)) {
                                        mApiAdList.add(adInfoBeans.remove(0));
                                    }
                                }
                                // Success and failure both end in dealAdData, so every request
                                // adds exactly one to loadAdTypeCount.
                                dealAdData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dealAdData();
                            }
                        })
        );
    }

    private void requestGdtTemplateAdData(String appId, String adPid) {
        requestCount++;
        // A missing app id or position id counts as a finished request without calling the source.
        // The banner keeps a null ad and gets the default ad.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            dealAdData();
            return;
        }
        mCompositeDisposable.add(
                GdtTemplateAdRemoteDataSource.getInstance()
                        .getAd(appId, adPid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<com.qq.e.ads.nativ.NativeExpressADView>>() {
                            @Override
                            public void accept(List<com.qq.e.ads.nativ.NativeExpressADView> baiduAdList) throws Exception {
                                // Key 1 holds only template GDT banners, because non-template ones
                                // are counted under -2.
                                for (int i = 0; i < mDigBannerBeanMap.get(1, 0); i++) {
                                    if (ObjUtils.isNotEmpty(baiduAdList)) {
                                        mGdtTemplateAdList.add(baiduAdList.remove(0));
                                    }
                                }
                                dealAdData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dealAdData();
                            }
                        })
        );
    }

    private void requestGdtAdData(final String appId, String adPid) {
        requestCount++;
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            dealAdData();
            return;
        }
        mCompositeDisposable.add(
                GdtAdRemoteDataSource.getInstance()
                        .getAd(appId, adPid)
                        .compose(RxUtil.<Vector<NativeADDataRef>>rxObservableSchedulerHelper())
                        .subscribe(new Consumer<Vector<NativeADDataRef>>() {
                            @Override
                            public void accept(Vector<NativeADDataRef> baiduAdList) throws Exception {
                                // Key -2 limits how many native GDT ads each request moves into
                                // the pool.
                                for (int i = 0; i < mDigBannerBeanMap.get(-2, 0); i++) {
                                    if (ObjUtils.isNotEmpty(baiduAdList)) {
                                        mGdtAdList.add(baiduAdList.remove(0));
                                    }
                                }
                                dealAdData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dealAdData();
                            }
                        })
        );
    }

    private void requestBdAdData(String appId, String adPid) {
        requestCount++;
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(adPid)) {
            dealAdData();
            return;
        }
        mCompositeDisposable.add(BdAdRemoteDataSource.getInstance()
                .getAd(appId, adPid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NativeResponse>>() {
                    @Override
                    public void accept(List<NativeResponse> baiduAdList) throws Exception {
                        // Key 2 limits how many Baidu ads each request moves into the pool.
                        for (int i = 0; i < mDigBannerBeanMap.get(2, 0); i++) {
                            if (ObjUtils.isNotEmpty(baiduAdList)) {
                                mBaiduAdMap.add(baiduAdList.remove(0));
                            }
                        }
                        dealAdData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dealAdData();
                    }
                }));
    }

    private void dealAdData() {
        // Counted before anything else, so every call counts toward requestCount whether or not it
        // fills any banner.
        loadAdTypeCount++;
        //Traverse the data with no advertising data and fill it in
        for (int i = 0; i < mBannerData.size(); i++) {
            DigTreasureBannerBean bannerBean = mBannerData.get(i);
            // Banners that already have an ad keep it. Each call only tries to fill the ones still
            // empty.
            if (ObjUtils.isEmpty(bannerBean) || bannerBean.getAdEntity() != null) {
                continue;
            }
            switch (bannerBean.getAdType()) {
                case 2:
                    //Baidu
                    if (ObjUtils.isNotEmpty(mBaiduAdMap)) {
                        bannerBean.setAdEntity(mBaiduAdMap.remove(0));
                    }
                    break;
                case 1:
                    //guangdiantong
                    if (bannerBean instanceof GdtDigBean) {
                        if (ObjUtils.isNotEmpty(mGdtAdList)) {
                            NativeADDataRef nativeADDataRef = mGdtAdList.remove(0);
                            bannerBean.setAdEntity(nativeADDataRef);
                        }
                    } else {
                        if (ObjUtils.isNotEmpty(mGdtTemplateAdList)) {
                            com.qq.e.ads.nativ.NativeExpressADView expressAdView = mGdtTemplateAdList.remove(0);

                            // The template view gets a tag made from the dig position constant
                            // combined with the banner's UUID.
                            bannerBean.setAdEntity(expressAdView);
                            //set tag
                            expressAdView.setTag(DIG_TREASURE_GDT_POS + bannerBean.getUUID());
                        }
                    }
                    break;
                case 6:
                    //api ad
                    if (ObjUtils.isNotEmpty(mApiAdList)) {
                        AdInfoBean adInfoBean = mApiAdList.remove(0);
                        bannerBean.setAdEntity(adInfoBean);
                    }
                    break;
            }
            //fall back to the default ad
            if (bannerBean.getAdEntity() == null) {
                // The default ad is set while the ad entity stays null, so a later call can still
                // place a real ad in this banner.
                bannerBean.setDefaultAd(AdRepository.getInstance().getDefaultAdBean());
            }
            // Writes the bean back at the same index, which leaves the list's order unchanged.
            mBannerData.set(i, bannerBean);
        }
        // Publishing waits until requestAdData has finished and the number of dealAdData calls
        // reaches the number of requests. Each call first fills whatever banners it can, so banners already filled keep
        // their ad across calls. The counter is reset so a later round starts again from zero.
        if (!mRequesting && loadAdTypeCount >= requestCount) {
            // Hands over every banner, including those showing the default ad, and marks the data
            // as loaded.
            getCView().setBannerData(mBannerData);
            mDataLoaded = true;
            if (mViewCreated && mDataLoaded) {
                // The dig is posted to the UI thread rather than started inside this callback.
                RxUtil.doInUIThread(new UITask<Object>() {
                    @Override
                    public void doInUIThread() {
                        startDig();
                    }
                });
            }
            // The reset lets a later round count from zero. requestCount is not reset, so a later
            // round needs a count that includes the earlier requests.
            loadAdTypeCount = 0;
        }
    }

    @Override
    public void hitClick(DigTreasureBannerBean bannerBean, int pos) {
        // The banner's click flag makes sure each banner reports only its first click.
        if (!bannerBean.isClick()) {
            bannerBean.setClick();
            // Positions are reported 1-based, so the first banner (pos 0) is reported as 1.
            AdSHit.adDataNormal("click", "" + bannerBean.getAdId(), pos + 1,
                    "chest", "", "5-2", true);
            CAdHit.clickAd("" + bannerBean.getAdId());
            CAdHit.logAd("" + bannerBean.getAdId(), "click", "chest",
                    "", pos + 1, true, "", "5-2");
            CLog.d("DigTreasure", "广告点击");
        }
    }

    @Override
    public void destroy() {
        // Clearing the container disposes the dig run and any pending ad request. The container is
        // then set to null, so perInitData has to run again before any further request or dig.
        mContext = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

}
