/*
 * Retrofit interface for the two mini program endpoints; both post form-encoded maps with the
 * Domain-Name header value browser, as MentorApi does.
 */
package com.meltezo.model.data.miniprogram.api;

import com.meltezo.model.data.miniprogram.bean.ConfigIncomeBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MiniProgramApi {

    @Headers("Domain-Name: browser")
    @POST(MiniProgramAcConstant.AC_GTE_CONFIG_INCOME)
    @FormUrlEncoded
    Flowable<WebReturn<ConfigIncomeBean>> getConfigIncome(@FieldMap Map<String, Object> map);

    /**
     * Declared as Flowable<Object>, so the usage-time response body is not mapped to a specific
     * bean.
     */
    @Headers("Domain-Name: browser")
    @POST(MiniProgramAcConstant.AC_UPLOAD_APP_USED_TIME)
    @FormUrlEncoded
    Flowable<Object> uploadMiniProgramUseTime(@FieldMap Map<String, Object> map);
}
