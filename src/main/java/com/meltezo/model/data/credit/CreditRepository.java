/*
 * Implements CreditDataSource by turning each call into a Retrofit request. It builds the form
 * fields with CreditParams, obtains the CreditApi proxy from ApiServiceManager, and composes
 * RxUtil transformers onto the returned Flowable. Six methods apply handleResult before
 * rxSchedulerHelper, while searchBottomAdAdd, getWheelAd and exchange apply only
 * rxSchedulerHelper. One shared instance is created lazily through a holder class.
 */
package com.meltezo.model.data.credit;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.credit.api.CreditApi;
import com.meltezo.model.data.credit.bean.ExchangeBean;
import com.meltezo.model.data.credit.bean.LuckDrawAddBean;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.credit.bean.OutsideBrowserAddBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.data.credit.params.CreditParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public class CreditRepository implements CreditDataSource {

    /**
     * The JVM initializes CreditRepositoryHolder on the first call, so the instance is created
     * once and only when first needed, even when several threads call this at the same time.
     */
    public static CreditRepository getInstance() {
        return CreditRepositoryHolder.INSTANCE;
    }


    @Override
    public Flowable<WebReturn<NapAddBean>> napAdd(String gold, String pos, String addType, String adType) {
        // The API proxy is fetched from ApiServiceManager on every call rather than kept in a
        // field. handleResult is composed first, so it acts on the Flowable from Retrofit before
        // rxSchedulerHelper is applied.
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .napAdd(CreditParams.getNapAddParams(gold, pos, addType, adType))
                .compose(RxUtil.<WebReturn<NapAddBean>>handleResult())
                .compose(RxUtil.<WebReturn<NapAddBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<NapAddBean>> napCostGift(String giftId, String gold, String type, String subType, String pos, String addType) {
        // Posts to the same napAdd endpoint as napAdd. Only the field map differs:
        // getNapCostGiftParams adds the gift id, type and subType to gold, pos and addType.
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .napAdd(CreditParams.getNapCostGiftParams(giftId, gold, type, subType, pos, addType))
                .compose(RxUtil.<WebReturn<NapAddBean>>handleResult())
                .compose(RxUtil.<WebReturn<NapAddBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<ReadStatusBean>> readAdd(int type) {
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .readAdd(CreditParams.getReadAddParams(type))
                .compose(RxUtil.<WebReturn<ReadStatusBean>>handleResult())
                .compose(RxUtil.<WebReturn<ReadStatusBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<ReadStatusBean>> getReadStatus() {
        // Sends only the default parameter map, as searchBottomAdAdd, getWheelAd and exchange also
        // do.
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .readStatus(CreditParams.getDefaultParamsMap())
                .compose(RxUtil.<WebReturn<ReadStatusBean>>handleResult())
                .compose(RxUtil.<WebReturn<ReadStatusBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<Object>> treasureAdd(String type, String adId,String  index, String gold, String goldId) {
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .treasureAdd(CreditParams.getTreasureAddParams(type,adId,index,gold,goldId))
                .compose(RxUtil.<WebReturn<Object>>handleResult())
                .compose(RxUtil.<WebReturn<Object>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<LuckDrawAddBean>> luckDrawAdd(String  goldId) {
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .luckDrawAdd(CreditParams.getLuckDrawAddParams(goldId))
                .compose(RxUtil.<WebReturn<LuckDrawAddBean>>handleResult())
                .compose(RxUtil.<WebReturn<LuckDrawAddBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<OutsideBrowserAddBean>> outsideBrowserAdd(long time) {
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .outsideBrowserAdd(CreditParams.getOutsideBrowserAddParams(time))
                .compose(RxUtil.<WebReturn<OutsideBrowserAddBean>>handleResult())
                .compose(RxUtil.<WebReturn<OutsideBrowserAddBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<SearchBottomAdAddBean>> searchBottomAdAdd() {
        // Unlike the methods above, no handleResult transformer is composed here, so that step is
        // skipped for this response. The same holds for getWheelAd and exchange.
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .searchBottomAdAdd(CreditParams.getDefaultParamsMap())
                .compose(RxUtil.<WebReturn<SearchBottomAdAddBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<ReadStatusBean>> getWheelAd() {
        // Reuses ReadStatusBean, the payload type of readStatus, although it posts to a different
        // path.
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .getWheelAd(CreditParams.getDefaultParamsMap())
                .compose(RxUtil.<WebReturn<ReadStatusBean>>rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<ExchangeBean>> exchange() {
        return ApiServiceManager.getInstance().getApiService(CreditApi.class)
                .exchange(CreditParams.getDefaultParamsMap())
                .compose(RxUtil.<WebReturn<ExchangeBean>>rxSchedulerHelper());
    }

    /**
     * The static field is set only when this class is initialized, which happens when getInstance
     * first reads INSTANCE.
     */
    private static class CreditRepositoryHolder {
        private static final CreditRepository INSTANCE = new CreditRepository();
    }
}
