/*
 * Retrofit service with one POST call. Its absolute URL replaces the client's base URL, the map is
 * sent as the request body, and the reply parses into SmEventResultBean.
 */
package com.meltezo.model.data.antifraud.api;

import com.meltezo.model.data.antifraud.bean.SmEventResultBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AntiFraudApi {

    /**
     * 设备反欺诈事件检测
     *
     * @param params mapParams
     * @return 设备反欺诈结果
     */
    @POST("https://api.fengkongcloud.com/v2/event")
    Flowable<SmEventResultBean> shuMeiEvent(@Body Map<String,Object> params);

}
