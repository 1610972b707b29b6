/*
 * Lazily creates Retrofit service proxies and caches them in a process-wide singleton, keyed by
 * each interface's canonical name. The first getApiService call for an interface asks ApiManager
 * for its Retrofit instance and stores the created proxy for reuse by later calls.
 */
package com.meltezo.model.net.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class ApiServiceManager {

    private final Map<String, Object> mServiceInstances = new HashMap<>();
    private Gson mGson = new Gson();

    /**
     * The JVM creates INSTANCE exactly once, the first time getInstance touches this holder class.
     */
    private static class ApiServiceManagerHolder {
        private static final ApiServiceManager INSTANCE = new ApiServiceManager();
    }

    private ApiServiceManager() {
    }

    public static ApiServiceManager getInstance() {
        return ApiServiceManagerHolder.INSTANCE;
    }

    private <T> T initApiService(Class<T> service) {
        Retrofit mRetrofit = ApiManager.getInstance().getRetrofit();
        if (mRetrofit != null) {
            return mRetrofit.create(service);
        }
        return null;
    }

    public <T> T getApiService(Class<T> clazz) {
        T service = (T) mServiceInstances.get(clazz.getCanonicalName());
        // When initApiService returns null, that null is cached too, but the lookup treats null as
        // missing, so the next call tries again.
        if (service == null) {
            service = initApiService(clazz);
            mServiceInstances.put(clazz.getCanonicalName(), service);
        }
        return service;
    }

    private Map<String, String> getFieldMap(Object object) {
        String jsonString = mGson.toJson(object);
        return mGson.fromJson(jsonString, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

}
