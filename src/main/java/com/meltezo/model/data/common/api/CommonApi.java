/*
 * Declares a Retrofit service whose methods each return an RxJava Flowable, so no request is sent
 * until something subscribes. The eight calls tagged with the browser Domain-Name header post form
 * fields to relative paths from CommonAcConstant, and all but cardReport wrap the parsed body in
 * WebReturn. The remaining four use a full URL, either fixed in the annotation or passed in by the
 * caller, so the base URL plays no part. Callers build a parameter map for each call and hand it
 * over through @FieldMap.
 */
package com.meltezo.model.data.common.api;

import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.bean.DogAdConfigBean;
import com.meltezo.model.data.common.bean.HomeCardBean;
import com.meltezo.model.data.common.bean.ShareMaterialBean;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.bean.VideoChannelBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonApi {

    /**
     * Retrofit form-encodes each FieldMap entry using the value's toString, and it throws if the
     * map holds a null key or a null value.
     */
    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_CONFIG)
    Flowable<WebReturn<ConfigBean>> config(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_UPDATE)
    Flowable<WebReturn<UpdateBean>> checkUpdate(@FieldMap Map<String, Object> params);

    @GET("http://pv.sohu.com/cityjson?ie=utf-8")
    Flowable<ResponseBody> getIpAddress();

    @FormUrlEncoded
    @POST("https://rank.example/grow/domain/replace")
    Flowable<Object> repleaseDomain(@FieldMap Map<String, Object> params);

    @HEAD
    Flowable<Void> checkUrl(@Url String url);

    @FormUrlEncoded
    @POST("http://api.fengkongcloud.com/v2/event")
    Flowable<ResponseBody> shuMeiEvent(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_UPDATE_REPORT)
    Flowable<WebReturn<Object>> updateReport(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_SHARE_MATERIAL)
    Flowable<WebReturn<ShareMaterialBean>> getShareMaterial(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_HOME_CARD)
    Flowable<WebReturn<HomeCardBean>> getHomeCards(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other browser-tagged calls, this one returns Object, so the reply is not parsed
     * into WebReturn.
     */
    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_HOME_CARD_REPORT)
    Flowable<Object> cardReport(@FieldMap Map<String, Object> params);



    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_DOG_AD_CONFIG)
    Flowable<WebReturn<DogAdConfigBean>> getDogAdConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Domain-Name: browser"})
    @POST(CommonAcConstant.AC_VIDEO_CHANNEL)
    Flowable<WebReturn<VideoChannelBean>> getVideoChannel(@FieldMap Map<String, Object> params);


}
