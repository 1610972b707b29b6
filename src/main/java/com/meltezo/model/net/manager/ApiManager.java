package com.meltezo.model.net.manager;

import com.google.gson.Gson;
import com.meltezo.model.net.manager.constant.HostConstant;
import com.meltezo.model.net.manager.converter.MeltezoGsonConverterFactory;
import com.meltezo.model.net.manager.interceptor.CommonParamsInterceptor;
import com.meltezo.model.net.manager.urlmanager.RetrofitUrlManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 全局唯一的 OkHttpClient、Retrofit 和 Gson
 */
public class ApiManager {

    private static final long TIMEOUT_SECONDS = 15;

    private final Gson mGson = new Gson();
    private final OkHttpClient mOkHttpClient;
    private final Retrofit mRetrofit;

    private static class ApiManagerHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    private ApiManager() {
        // 先按 Domain-Name 换域名，公共参数拦截器才能看到真实 host
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new RetrofitUrlManager())
                .addInterceptor(new CommonParamsInterceptor())
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HostConstant.getApiAdHost())
                .client(mOkHttpClient)
                .addConverterFactory(MeltezoGsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ApiManager getInstance() {
        return ApiManagerHolder.INSTANCE;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Gson getGson() {
        return mGson;
    }
}
