package com.meltezo.model.data.mall.api;

import com.meltezo.model.data.mall.bean.CheckAccountBean;
import com.meltezo.model.data.user.bean.AliInfoBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 商城api
 */
public interface MallApi {

    /**
     * 下单
     */
    @Headers("Domain-Name: mall")
    @POST(MallAcConstant.AC_COMMIT_ORDER)
    @FormUrlEncoded
    Flowable<WebReturn<String>> commitOrder(@FieldMap Map<String, Object> map);


    /**
     * 支付宝信息
     */
    @Headers("Domain-Name: mall")
    @POST(MallAcConstant.AC_GET_ZFB_ACCOUNT)
    @FormUrlEncoded
    Flowable<AliInfoBean> getZfbAccount(@FieldMap Map<String, Object> map);

    /**
     * 支付宝授权信息
     */
    @Headers("Domain-Name: mall")
    @POST(MallAcConstant.AC_GET_ZFB_AUTH)
    @FormUrlEncoded
    Flowable<WebReturn<AliInfoBean>> getZfbAuth(@FieldMap Map<String, Object> map);

    /**
     * 支付宝授权信息
     */
    @Headers("Domain-Name: mall")
    @POST(MallAcConstant.AC_GET_ZFB_USER_NFO)
    @FormUrlEncoded
    Flowable<WebReturn<AliInfoBean>> getZfbUserInfo(@FieldMap Map<String, Object> map);


    /**
     * Posts the form-encoded map to AC_CHECK_ACCOUNT with the same Domain-Name header value, mall,
     * as every other method in this interface. Like getZfbAccount, it declares the bare bean type
     * rather than a WebReturn wrapper, so its Flowable emits a CheckAccountBean as Retrofit's
     * converter parses it; MallRepository.checkAccount fills the map from
     * UserParams.getCheckAccount.
     */
    @Headers("Domain-Name: mall")
    @POST(MallAcConstant.AC_CHECK_ACCOUNT)
    @FormUrlEncoded
    Flowable<CheckAccountBean> checkAccount(@FieldMap Map<String, Object> map);

}
