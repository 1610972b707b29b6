/*
 * Retrofit interface for the mentor endpoint; MentorRepository obtains it from ApiServiceManager.
 */
package com.meltezo.model.data.mentor.api;

import com.meltezo.model.data.mentor.bean.MasterUserInfoBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MentorApi {

    /**
     * Posts the map as form fields to "/browser/md/master" with the Domain-Name header value
     * browser, the same value MiniProgramApi uses.
     */
    @Headers("Domain-Name: browser")
    @POST(MentorAcConstant.AC_GTE_MASTER_INFO)
    @FormUrlEncoded
    Flowable<WebReturn<MasterUserInfoBean>> getMasterUserInfo(@FieldMap Map<String, Object> map);

}
