/*
 * Declares the ad-related HTTP calls as a Retrofit interface, whose implementation is obtained
 * through ApiServiceManager.getApiService. Every call but adReported posts a form built from a
 * caller-supplied map. Each call returns an RxJava Flowable, so nothing is sent until it is
 * subscribed. Typed results arrive wrapped in WebReturn, while the impression, click, package, log
 * and share calls return raw Object bodies. Each POST carries a fixed Domain-Name header value,
 * and adReported takes its whole URL from the caller.
 */
package com.meltezo.model.data.ad.api;

import com.meltezo.model.data.ad.apiad.bean.Ad3rd;
import com.meltezo.model.data.ad.bean.AdConfig;
import com.meltezo.model.data.ad.bean.DDZReadNumBean;
import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.meltezo.model.data.ad.bean.SearchAdInfo;
import com.meltezo.model.data.ad.bean.SmallVideoDetailAdConfig;
import com.meltezo.model.data.common.bean.CardAdBean;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdApi {
    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_GET_AD_INFO)
    Flowable<WebReturn<AdConfig>> getAdInfoForBrower(@FieldMap Map<String, Object> map);

    /**
     * Sends the api_ad Domain-Name value, unlike the ad_info calls around it;
     * ApiAdRemoteDataSource calls it with the map from AdParams.get3rdAdParams.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: api_ad")
    @POST(AdAcConstant.AC_GET_3RD_AD_INFO)
    Flowable<WebReturn<Ad3rd>> get3rdAdInfoBrowser(@FieldMap Map<String, Object> map);

    @GET
    Flowable<Void> adReported(
            @Header("User-Agent") String userAgent,
            @Url String url);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_IMP_AD)
    Flowable<Object> impAd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_CLICK_AD)
    Flowable<Object> clickAd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_UPLOAD_PKGS)
    Flowable<Object> uploadPkgs(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_LOG_AD)
    Flowable<Object> logAd(@FieldMap Map<String, Object> map);

    /**
     * Same form as impAd, but posted to the /nap-api/ad route.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_IMP_AD_TEST)
    Flowable<Object> impAdForTest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_CLICK_AD_TEST)
    Flowable<Object> clickAdForTest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_UPLOAD_PKGS_TEST)
    Flowable<Object> uploadPkgsForTest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_LOG_AD_TEST)
    Flowable<Object> logAdForTest(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST(AdAcConstant.AC_GET_SEARCH_AD_INFO)
    Flowable<WebReturn<SearchAdInfo>> getSearchAdInfo(@FieldMap Map<String, Object> map);

    /**
     * The path is written inline rather than through AC_CPW_SHARE, so editing that constant does
     * not change this call.
     */
    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST("/browser/cpw/share")
    Flowable<Object> uploadCpwShare(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_GET_MINI_AD)
    Flowable<WebReturn<MiniAdBean>> getMiniAd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_GET_MINI_AD_DETAIL)
    Flowable<WebReturn<CardAdBean>> getCardAd(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: ad_info")
    @POST(AdAcConstant.AC_MINI_VEDIO_DETAIL_AD_INFO)
    Flowable<WebReturn<SmallVideoDetailAdConfig>> getMiniVideoDetailAdInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: cap_web")
    @POST(AdAcConstant.AC_DDZ_ADD_READ_TIMES)
    Flowable<WebReturn<DDZReadNumBean>> ddzAddReadTimes(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @Headers("Domain-Name: browser")
    @POST(AdAcConstant.AC_CIRCLE_READ)
    Flowable<WebReturn<ReadStatusBean>> getCircleReadDig(@FieldMap Map<String, Object> map);


}
