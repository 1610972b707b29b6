/*
 * Loads, caches and edits the ad configuration served by the ad API, and sends ad tracking calls:
 * logs, clicks, impressions, third-party report URLs and package uploads. getAdInfoConfig is the
 * entry point. A normal user gets the cached AdConfig, or a freshly fetched one that replaces the
 * cache, clears the coin-position list, updates the default ad, schedules AlarmForAdInfoService
 * and notifies FeedManager. syncAdConfig, syncDogFoodAdConfig and syncGiftStatus then edit that
 * cached object in place after a reward is used, and cleanAdInfoConfig drops it. A flat feed
 * position is split into a group index and an in-group offset using MIN_AD_LENGTH.
 */
package com.meltezo.model.data.ad;

import android.os.Bundle;

import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.UserAgentManager;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CEmptySubscriber;
import com.meltezo.commonutil.service.ServiceUtils;
import com.meltezo.model.data.ad.api.AdApi;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.CreditBean;
import com.meltezo.model.data.ad.bean.DDZReadNumBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.ad.bean.DogFood;
import com.meltezo.model.data.ad.bean.GiftBean;
import com.meltezo.model.data.ad.bean.GroupBean;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.ad.bean.SearchAdInfo;
import com.meltezo.model.data.ad.bean.SmallVideoDetailAdConfig;
import com.meltezo.model.data.ad.bean.UcAdInfoBean;
import com.meltezo.model.data.ad.manager.AdConfigCoutdownManager;
import com.meltezo.model.data.ad.params.AdParams;
import com.meltezo.model.data.ad.service.AlarmForAdInfoService;
import com.meltezo.model.data.common.bean.CardAdBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.feed.bean.ChannelBean;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Process-wide singleton shared through getInstance, so every caller reads and edits the same
 * cached config and coin-position list.
 */
public class AdRepository implements AdDataSource {

    public static final String AD_CONFIG_UPDATE_ACTION = "com.huoguo.browser.AD_CONFIG_UPDATE_ACTION";
    public static final String AD_CONFIG_POS_ACTION = "com.huoguo.browser.AD_POS_UPDATE_ACTION";
    public static final int LOAD_AD_SIZE = 10;

    /**
     * Number of news positions per group: pos / 5 gives the group index and pos % 5 the offset
     * inside that group.
     */
    public static final int MIN_AD_LENGTH = 5;
    /**
     * Evaluates to 15, three groups of MIN_AD_LENGTH.
     */
    public static final int MAX_AD_LENGTH = 3 * MIN_AD_LENGTH;
    /**
     * Flat feed positions where syncAdConfig granted coins, read by isAddCoin; emptied whenever a
     * new config is fetched, so entries only refer to the current config.
     */
    public List<Integer> mAddCoinPosList = new ArrayList<>();

    /**
     * The JVM initializes this holder class only on the first getInstance call, which gives lazy
     * creation without explicit locking.
     */
    private static class AdRepositoryHolder {
        private final static AdRepository INSTANCE = new AdRepository();
    }

    public static AdRepository getInstance() {
        return AdRepositoryHolder.INSTANCE;
    }

    /**
     * Null until the first successful fetch or after cleanAdInfoConfig; the sync methods do
     * nothing while it is null.
     */
    private AdConfig mCacheAdInfoConfig;
    /**
     * Set only when a fresh config arrives; cleanAdInfoConfig leaves it unchanged.
     */
    private DefaultAdBean mDefaultAdBean;

    /**
     * Non-normal users get a stream that completes without items. Otherwise a network fetch
     * happens when isRefresh is true or nothing is cached; in every other case the cached config
     * is emitted.
     */
    @Override
    public Flowable<AdConfig> getAdInfoConfig(boolean isRefresh) {
        if (!UserSessionManager.isNormalUser()) {
            return Flowable.empty();
        }
        if (isRefresh || ObjUtils.isEmpty(mCacheAdInfoConfig)) {
            return ApiServiceManager.getInstance().getApiService(AdApi.class)
                    .getAdInfoForBrower(AdParams.getAdDefaultParams()).map(new Function<WebReturn<AdConfig>, AdConfig>() {
                        @Override
                        public AdConfig apply(WebReturn<AdConfig> adConfigWebReturn) throws Exception {
                            // Unwraps the payload of the WebReturn envelope when both the envelope
                            // and its result are non-empty.
                            if (ObjUtils.isNotEmpty(adConfigWebReturn) && ObjUtils.isNotEmpty(adConfigWebReturn.getResult())) {
                                return adConfigWebReturn.getResult();
                            }
                            return null;
                        }
                    })

                    .doOnNext(new Consumer<AdConfig>() {
                        @Override
                        public void accept(AdConfig adConfig) throws Exception {
                            // Cache and side effects are updated only for a non-empty config, so
                            // an empty result keeps the previous cache.
                            if (ObjUtils.isNotEmpty(adConfig)) {
                                mCacheAdInfoConfig = adConfig;
                                // Coin positions recorded against the old config no longer apply
                                // to the new group layout.
                                mAddCoinPosList.clear();
                                //更新默认广告内容
                                mDefaultAdBean = adConfig.getDefaultAd();
                                // Passes the server-provided update time; a value of zero or less
                                // starts the service with no bundle.
                                startAdConfigService(adConfig.getUpdateTime());
                                FeedManager.getInstance().setAdConfig();
                                CLog.d("adtagnnn", "getAdConfig ---> ");
                            }
                        }
                    }).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult());
        } else {
            // Cache hit: no request is made and none of the doOnNext side effects run.
            return RxUtil.createData(mCacheAdInfoConfig);
        }
    }

    @Override
    public Flowable<WebReturn<MiniAdBean>> getMiniAd() {
        return ApiServiceManager.getInstance().getApiService(AdApi.class)
                .getMiniAd(AdParams.getAdDefaultParams()).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<CardAdBean>> getCardAd(String adId) {
        return ApiServiceManager.getInstance().getApiService(AdApi.class)
                .getCardAd(AdParams.getCardAdlParams(adId)).compose(RxUtil.rxSchedulerHelper()).compose(RxUtil.handleResult());
    }

    /**
     * Records a coin grant at a flat position, decrements leftTimes and removes the credit and
     * gift entries at that in-group offset. Example: pos 12 gives group 12 / 5 = 2 and offset 12 %
     * 5 = 2. The group list must have an entry at that index, or List.get throws.
     */
    public void syncAdConfig(int pos) {
        if (mCacheAdInfoConfig != null) {
            mAddCoinPosList.add(pos);
            mCacheAdInfoConfig.setLeftTimes(mCacheAdInfoConfig.getLeftTimes() - 1);
            int groupPos = pos / MIN_AD_LENGTH;
            GroupBean groupBean = mCacheAdInfoConfig.getGroup().get(groupPos);
            int newsPos = pos % MIN_AD_LENGTH;
            // Removing through the iterator avoids ConcurrentModificationException and removes
            // every matching entry, not just the first.
            Iterator<CreditBean> creditIterator = groupBean.getCreditList().iterator();
            while (creditIterator.hasNext()) {
                if (creditIterator.next().getPos() == newsPos) {
                    creditIterator.remove();
                }
            }
            Iterator<GiftBean> giftIterator = groupBean.getGiftList().iterator();
            while (giftIterator.hasNext()) {
                if (giftIterator.next().getPos() == newsPos) {
                    giftIterator.remove();
                }
            }
            // The group was edited in place, so this writes back the same object; the next line
            // likewise re-stores the same cached config.
            mCacheAdInfoConfig.getGroup().set(groupPos, groupBean);
            AdRepository.getInstance().saveAdInfoConfig(mCacheAdInfoConfig);
        }
    }

    /**
     * Consumes the dog food at a flat position: matching entries in both the dog food and alone
     * dog food lists of that group are removed, and their foodNum is added to costDogFood. Then
     * every alone dog food placed before pos loses one use, and listeners are told through the
     * event bus.
     */
    public void syncDogFoodAdConfig(ChannelBean channel, int pos) {
        if (mCacheAdInfoConfig != null) {
            int groupPos = pos / MIN_AD_LENGTH;
            GroupBean groupBean = mCacheAdInfoConfig.getGroup().get(groupPos);
            int newsPos = pos % MIN_AD_LENGTH;
            Iterator<DogFood> dogFoodIterator = groupBean.getDogFood().iterator();
            while (dogFoodIterator.hasNext()) {
                DogFood dogFood = dogFoodIterator.next();
                if (dogFood.getPos() == newsPos) {
                    mCacheAdInfoConfig.setCostDogFood(mCacheAdInfoConfig.getCostDogFood() + dogFood.getFoodNum());
                    dogFoodIterator.remove();
                }
            }
            Iterator<DogFood> aloneDogFoodIterator = groupBean.getAloneDogFood().iterator();
            while (aloneDogFoodIterator.hasNext()) {
                DogFood dogFood = aloneDogFoodIterator.next();
                if (dogFood.getPos() == newsPos) {
                    mCacheAdInfoConfig.setCostDogFood(mCacheAdInfoConfig.getCostDogFood() + dogFood.getFoodNum());
                    aloneDogFoodIterator.remove();
                }
            }
            mCacheAdInfoConfig.getGroup().set(groupPos, groupBean);
            // This pass covers all groups, not only the one edited above, because alone entries
            // anywhere earlier in the feed are affected.
            List<GroupBean> groupBeanList = mCacheAdInfoConfig.getGroup();
            for (int i = 0; i < groupBeanList.size(); i++) {
                GroupBean bean = groupBeanList.get(i);
                for (int j = 0; j < ObjUtils.size(bean.getAloneDogFood()); j++) {
                    DogFood dogFood = bean.getAloneDogFood().get(j);
                    //单独出现的广告,位置在当前位置之前且次数大于0时扣减次数
                    int alonePos = bean.getId() * mCacheAdInfoConfig.getGroupSize() + dogFood.getPos();
                    // A use is deducted only while uses remain and the entry is worth some food,
                    // so left never goes below zero here.
                    if (alonePos < pos && dogFood.getLeft() > 0 && dogFood.getFoodNum() > 0) {
                        dogFood.setLeft(dogFood.getLeft() - 1);
                        bean.getAloneDogFood().set(j, dogFood);
                        // Keeps the feed's copy of this entry in step with the decremented count.
                        FeedManager.getInstance().syncAloneDogFood(channel, alonePos, dogFood);
                    }
                }
                groupBeanList.set(i, bean);
            }
            mCacheAdInfoConfig.setGroup(groupBeanList);
            AdRepository.getInstance().saveAdInfoConfig(mCacheAdInfoConfig);
            // Posted after the cache is updated, so subscribers that read getAdConfig see the new
            // counts.
            EventBusManager.getInstance().postEvent(new MeltezoEvent<>("ad/updateDogFood"));
        }
    }


    /**
     * Empty configs are ignored, so this cannot clear the cache; use cleanAdInfoConfig for that.
     */
    @Override
    public void saveAdInfoConfig(AdConfig adConfig) {
        if (!ObjUtils.isEmpty(adConfig)) {
            mCacheAdInfoConfig = adConfig;
        }
    }

    public DefaultAdBean getDefaultAdBean() {
        return mDefaultAdBean;
    }

    public AdConfig getAdConfig() {
        return mCacheAdInfoConfig;

    }

    /**
     * After this call the next getAdInfoConfig(false) fetches again. The countdown and AdManager's
     * item list are reset too, while mDefaultAdBean and mAddCoinPosList are kept.
     */
    @Override
    public void cleanAdInfoConfig() {
        mCacheAdInfoConfig = null;
        AdConfigCoutdownManager.getInstance().destroyCountdown();
        AdManager.getInstance().cleanAdItemList();
    }

    /**
     * Fire-and-forget: BaseEnvironmentHelper.isOnline selects the production or the test endpoint
     * with identical params. clickAd, impAd and uploadPkgs follow the same pattern.
     */
    @Override
    public void logAd(String page, String type, String data) {
        AdApi adApi = ApiServiceManager.getInstance().getApiService(AdApi.class);
        Flowable<Object> logAdFlowable;
        if (BaseEnvironmentHelper.isOnline()) {
            logAdFlowable = adApi.logAd(AdParams.getLogAdParams(page, type, data));
        } else {
            logAdFlowable = adApi.logAdForTest(AdParams.getLogAdParams(page, type, data));
        }
        logAdFlowable.compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        CLog.d("adtagnnn", "广告log 打点 ");
                    }
                });
    }

    /**
     * adId is final because the anonymous subscriber reads it when logging.
     */
    @Override
    public void clickAd(final String adId) {
        AdApi adApi = ApiServiceManager.getInstance().getApiService(AdApi.class);
        Flowable<Object> clickAdFlowable;
        if (BaseEnvironmentHelper.isOnline()) {
            clickAdFlowable = adApi.clickAd(AdParams.getClickAdParams(adId));
        } else {
            clickAdFlowable = adApi.clickAdForTest(AdParams.getClickAdParams(adId));
        }
        clickAdFlowable.compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        CLog.d("adtagnnn", "广告点击 打点 adId ： " + adId);
                    }
                });
    }

    @Override
    public void impAd(String adId) {
        AdApi adApi = ApiServiceManager.getInstance().getApiService(AdApi.class);
        Flowable<Object> impAdFlowable;
        if (BaseEnvironmentHelper.isOnline()) {
            impAdFlowable = adApi.impAd(AdParams.getImpAdParams(adId));
        } else {
            impAdFlowable = adApi.impAdForTest(AdParams.getImpAdParams(adId));
        }
        impAdFlowable.compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                    }
                });
    }

    /**
     * Requests the report URL with the current user agent on the IO scheduler. No observeOn is
     * applied, and a failure is swallowed by the empty override.
     */
    @Override
    public void adReported(final String url) {
        ApiServiceManager.getInstance().getApiService(AdApi.class).
                adReported(UserAgentManager.getInstance().getUserAgent(), url).subscribeOn(Schedulers.io()).subscribe(new CommonSubscriber<Void>() {
            @Override
            public void onWebReturnSuccess(Void aVoid) {
                CLog.d("adtagnnn", "上报广告：" + url);
            }

            @Override
            public void onWebReturnFailure(String s) {
            }
        });

    }

    /**
     * Unlike the tracking calls, this returns the stream, so nothing is sent until the caller
     * subscribes.
     */
    @Override
    public Flowable<Object> uploadCpwShare(String adsId) {
        return ApiServiceManager.getInstance().getApiService(AdApi.class).uploadCpwShare(AdParams.getShareCpwParams(adsId)).compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }


    /**
     * A null or empty list sends nothing; each URL is requested separately.
     */
    @Override
    public void adReported(List<String> urls) {
        if (!ObjUtils.isEmpty(urls)) {
            for (String url : urls) {
                adReported(url);
            }
        }
    }

    /**
     * Fills all eight coordinate slots with "-999", so any coordinate macro in a URL is replaced
     * with that text instead of staying literal.
     */
    @Override
    public void adReported(List<String> urls, int aw, int ah) {
        adReported(urls, new String[]{"-999", "-999", "-999", "-999"}
                , new String[]{"-999", "-999", "-999", "-999"}, aw, ah);
    }

    /**
     * Both arrays need at least four entries, indexes 0 to 3. Each URL has its macros substituted
     * before it is requested.
     */
    @Override
    public void adReported(List<String> urls, String[] screenPoints, String[] viewPoints, int aw, int ah) {
        if (!ObjUtils.isEmpty(urls)) {
            for (String url : urls) {
                CLog.d("adtagnnn", url + ": " +
                        "pdx : " + screenPoints[0] +
                        ", pdy :" + screenPoints[1] +
                        ", pux :" + screenPoints[2] +
                        ", puy :" + screenPoints[3] +
                        ", adx :" + viewPoints[0] +
                        ", ady :" + viewPoints[1] +
                        ", aux :" + viewPoints[2] +
                        ", auy :" + viewPoints[3] +
                        ", aw :" + aw +
                        ", ah :" + ah);
                adReported(getReplaceFieldUrl(url, screenPoints, viewPoints, aw, ah));
            }
        }
    }

    @Override
    public Flowable<WebReturn<SearchAdInfo>> getSearchAdInfo() {
        return ApiServiceManager.getInstance().getApiService(AdApi.class)
                .getSearchAdInfo(AdParams.getSearchAdParams()).compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public void uploadPkgs() {
        AdApi adApi = ApiServiceManager.getInstance().getApiService(AdApi.class);
        Flowable<Object> uploadPkgsFlowable;
        if (BaseEnvironmentHelper.isOnline()) {
            uploadPkgsFlowable = adApi.uploadPkgs(AdParams.getUploadPkgsParams());
        } else {
            uploadPkgsFlowable = adApi.uploadPkgsForTest(AdParams.getUploadPkgsParams());
        }
        uploadPkgsFlowable.compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CEmptySubscriber());
    }

    /**
     * Goes through every ApiAdReportField constant and uses String.replace on its literal name,
     * which replaces all occurrences. Example: "r?x=__PDX__&w=__AW__" with screenPoints[0] "120"
     * and aw 640 becomes "r?x=120&w=640". Macros missing from the URL are left as they are.
     */
    public static String getReplaceFieldUrl(String url, String[] screenPoints, String[] viewPoints, int aw, int ah) {
        for (ApiAdReportField field : ApiAdReportField.values()) {
            switch (field) {
                case __PDX__:
                    url = url.replace(field.toString(), screenPoints[0]);
                    break;
                case __PDY__:
                    url = url.replace(field.toString(), screenPoints[1]);
                    break;
                case __PUX__:
                    url = url.replace(field.toString(), screenPoints[2]);
                    break;
                case __PUY__:
                    url = url.replace(field.toString(), screenPoints[3]);
                    break;
                case __ADX__:
                    url = url.replace(field.toString(), viewPoints[0]);
                    break;
                case __ADY__:
                    url = url.replace(field.toString(), viewPoints[1]);
                    break;
                case __AUX__:
                    url = url.replace(field.toString(), viewPoints[2]);
                    break;
                case __AUY__:
                    url = url.replace(field.toString(), viewPoints[3]);
                    break;
                case __AH__:
                    url = url.replace(field.toString(), StringUtil.parseString(ah));
                    break;
                case __AW__:
                    url = url.replace(field.toString(), StringUtil.parseString(aw));
                    break;
                // Current wall-clock time in milliseconds, taken separately for each URL.
                case __TIME__:
                    url = url.replace(field.toString(), System.currentTimeMillis() + "");
                    break;
                // Latitude and longitude come from stored preferences, not a live location lookup.
                case __LAT__:
                    url = url.replace(field.toString(), CommonCPref.getInstance().getLatitudeCode());
                    break;
                case __LNG__:
                    url = url.replace(field.toString(), CommonCPref.getInstance().getLonitudeCode());
                    break;
            }
        }
        return url;
    }

    /**
     * true starts the service with updateTime 0 in the bundle, and false starts it with no bundle.
     * This differs from the long overload, which sends no bundle for 0.
     */
    public static void startAdConfigService(boolean isUpdate) {
        Bundle bundle = null;
        if (isUpdate) {
            bundle = new Bundle();
            bundle.putLong("updateTime", 0);
        }
        ServiceUtils.startService(AlarmForAdInfoService.class, bundle);
    }

    /**
     * A bundle is attached only for a positive update time.
     */
    public static void startAdConfigService(long updateTime) {
        Bundle bundle = null;
        if (updateTime > 0) {
            bundle = new Bundle();
            bundle.putLong("updateTime", updateTime);
        }
        ServiceUtils.startService(AlarmForAdInfoService.class, bundle);
    }

    /**
     * True only when syncAdConfig recorded this flat position since the last config fetch.
     */
    public boolean isAddCoin(int pos) {
        return ObjUtils.isNotEmpty(mAddCoinPosList) && mAddCoinPosList.contains(pos);
    }

    @Override
    public Flowable<WebReturn<ReadStatusBean>> getCircleReadDig() {
        return ApiServiceManager.getInstance().getApiService(AdApi.class).getCircleReadDig(AdParams.getDefaultParamsMap())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<DDZReadNumBean>> ddzAddReadTimes(String adId) {
        return ApiServiceManager.getInstance().getApiService(AdApi.class).ddzAddReadTimes(AdParams.getDDZAdParams(adId)).compose(RxUtil.handleResult()).compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<SmallVideoDetailAdConfig>> getMiniVideoDetailAdInfo() {
        return ApiServiceManager.getInstance().getApiService(AdApi.class)
                .getMiniVideoDetailAdInfo(AdParams.getAdDefaultParams())
                .compose(RxUtil.handleResult())
                .compose(RxUtil.rxSchedulerHelper());
    }

    /**
     * Marks a gift as used in the cached config once. Subtype 3 is matched against type-3 UC ad
     * entries, and other subtypes against the hot word gift list, by id. The first match that is
     * not yet marked cost decrements giftSurplus by one and leftTotalGoldcoin by the gift's
     * credit. Later calls for the same gift change nothing. true is emitted whether or not a match
     * was found; for non-normal users the config stream completes without an item, so nothing is
     * emitted.
     */
    public Flowable<Object> syncGiftStatus(GiftBean gift) {
        return AdRepository.getInstance().getAdInfoConfig(false).compose(RxUtil.rxSchedulerHelper()).flatMap(new Function<AdConfig, Publisher<?>>() {
            @Override
            public Publisher<Boolean> apply(AdConfig adInfoConfig) throws Exception {
                if (gift.getSubtype() == 3) {
                    for (UcAdInfoBean ucAdInfoBean : adInfoConfig.getUcGift().getUcAdInfo()) {
                        if (ucAdInfoBean.getType() == 3 && gift.getId().equals(ucAdInfoBean.getGift().getId())) {
                            if (!ucAdInfoBean.getGift().isCost()) {
                                ucAdInfoBean.getGift().setCost(true);
                                int giftSurplus = adInfoConfig.getUcGift().getGiftSurplus();
                                adInfoConfig.getUcGift().setGiftSurplus(giftSurplus - 1);
                                int leftTotalGoldcoin = adInfoConfig.getUcGift().getLeftTotalGoldcoin();
                                adInfoConfig.getUcGift().setLeftTotalGoldcoin(leftTotalGoldcoin - gift.getCredit());
                                CLog.d("adtagnnn", "同步礼盒状态");
                                AdRepository.getInstance().saveAdInfoConfig(adInfoConfig);
                            }
                            // Stops at the first id match, so duplicate ids further down the list
                            // are not touched.
                            break;
                        }
                    }
                } else {
                    for (GiftBean giftBean : adInfoConfig.getUcGift().getHotWordGiftList()) {
                        if (gift.getId().equals(giftBean.getId())) {
                            if (!giftBean.isCost()) {
                                giftBean.setCost(true);
                                int giftSurplus = adInfoConfig.getUcGift().getGiftSurplus();
                                adInfoConfig.getUcGift().setGiftSurplus(giftSurplus - 1);
                                int leftTotalGoldcoin = adInfoConfig.getUcGift().getLeftTotalGoldcoin();
                                adInfoConfig.getUcGift().setLeftTotalGoldcoin(leftTotalGoldcoin - gift.getCredit());
                                CLog.d("adtagnnnn", "同步礼盒状态");
                                AdRepository.getInstance().saveAdInfoConfig(adInfoConfig);
                            }
                            break;
                        }
                    }
                }
                return RxUtil.createData(true);
            }
        });
    }

    /**
     * Each constant's name is the literal macro text that getReplaceFieldUrl searches for in
     * report URLs, so renaming a constant changes which placeholder is replaced.
     */
    public enum ApiAdReportField {
        __PDX__,
        __PDY__,
        __PUX__,
        __PUY__,
        __ADX__,
        __ADY__,
        __AUX__,
        __AUY__,
        __TIME__,
        __LAT__,
        __LNG__,
        __AW__,
        __AH__
    }
}
