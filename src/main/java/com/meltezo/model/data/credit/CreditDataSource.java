/*
 * Declares the credit operations as asynchronous calls. Each method returns a Flowable that emits
 * a WebReturn wrapping a response bean, and CreditRepository supplies the network-backed
 * implementation.
 */
package com.meltezo.model.data.credit;

import com.meltezo.model.data.credit.bean.ExchangeBean;
import com.meltezo.model.data.credit.bean.LuckDrawAddBean;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.credit.bean.OutsideBrowserAddBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface CreditDataSource {

    Flowable<WebReturn<NapAddBean>> napAdd(String gold, String pos, String addType, String adType);

    /**
     * Yields the same NapAddBean payload as napAdd, so callers can handle both results with one
     * code path.
     */
    Flowable<WebReturn<NapAddBean>> napCostGift(String giftId, String gold, String type, String subType, String pos, String addType);

    Flowable<WebReturn<ReadStatusBean>> readAdd(int type);

    Flowable<WebReturn<ReadStatusBean>> getReadStatus();

    /**
     * The payload type is Object, so no typed bean is parsed for this call's result.
     */
    Flowable<WebReturn<Object>> treasureAdd(String type, String adId,String  index, String gold, String goldId);

    Flowable<WebReturn<LuckDrawAddBean>> luckDrawAdd(String  goldId);

    Flowable<WebReturn<OutsideBrowserAddBean>> outsideBrowserAdd(long time);

    Flowable<WebReturn<SearchBottomAdAddBean>> searchBottomAdAdd();

    Flowable<WebReturn<ReadStatusBean>> getWheelAd();

    Flowable<WebReturn<ExchangeBean>> exchange();
}
