/*
 * Declares the Retrofit service that CreditRepository obtains from ApiServiceManager. Every method
 * is a form-encoded POST to a CreditAcConstant path, sends its Map entries as form fields through
 * @FieldMap, and carries a Domain-Name header valued browser. The response body is converted into
 * a WebReturn of the stated bean type. Returning Flowable requires an RxJava call adapter on the
 * Retrofit instance that builds this proxy.
 */
package com.meltezo.model.data.credit.api;

import com.meltezo.model.data.credit.bean.ExchangeBean;
import com.meltezo.model.data.credit.bean.LuckDrawAddBean;
import com.meltezo.model.data.credit.bean.NapAddBean;
import com.meltezo.model.data.credit.bean.OutsideBrowserAddBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.data.credit.bean.SearchBottomAdAddBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CreditApi {

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_NAP_ADD)
    Flowable<WebReturn<NapAddBean>> napAdd(@FieldMap Map<String, Object> params);

    /**
     * readAdd, readStatus and getWheelAd all parse into ReadStatusBean, so a change to that bean
     * affects all three responses.
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_READ_ADD)
    Flowable<WebReturn<ReadStatusBean>> readAdd(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_READ_STATUS)
    Flowable<WebReturn<ReadStatusBean>> readStatus(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_TREASURE_ADD)
    Flowable<WebReturn<Object>> treasureAdd(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_LUCK_DRAW_ADD)
    Flowable<WebReturn<LuckDrawAddBean>> luckDrawAdd(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_OUTSIDE_BROWSER_ADD)
    Flowable<WebReturn<OutsideBrowserAddBean>> outsideBrowserAdd(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_SEARCH_BOTTOM_ADD)
    Flowable<WebReturn<SearchBottomAdAddBean>> searchBottomAdAdd(@FieldMap Map<String, Object> params);

    /**
     * Uses a path outside the gold prefix but shares ReadStatusBean as its response type.
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_WHEEL_AD)
    Flowable<WebReturn<ReadStatusBean>> getWheelAd(@FieldMap Map<String, Object> params);

    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(CreditAcConstant.AC_EXCHANGE)
    Flowable<WebReturn<ExchangeBean>> exchange(@FieldMap Map<String, Object> params);
}
