/*
 * A singleton that implements SearchDataSource by getting SearchApi from the shared
 * ApiServiceManager and adding RxUtil transformers to each call.
 */
package com.meltezo.chbrowser.search.net;

import com.meltezo.chbrowser.search.bean.NormalWordBean;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.net.manager.ApiServiceManager;

import io.reactivex.Flowable;

import java.util.List;

public class SearchRepository implements SearchDataSource{

    /**
     * The holder class is first loaded on the first getInstance call, and the JVM runs class
     * initialization once, so exactly one instance is created lazily.
     */
    private static class SearchRepositoryHolder{
        private static final SearchRepository INSTANCE = new SearchRepository();
    }

    public static SearchRepository getInstance(){
        return SearchRepositoryHolder.INSTANCE;
    }

    @Override
    public Flowable<List<NormalWordBean>> getNormalWords(String key) {
        // The key is passed as the @Url, so it must be a complete URL. handleResult is applied
        // only on this path, so suggestion results are not run through it.
        return ApiServiceManager.getInstance().getApiService(SearchApi.class).getNormalWords(key)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<List<Object>> getSuggestionWords(String key) {
        return ApiServiceManager.getInstance().getApiService(SearchApi.class).getSuggestionWords(key)
                .compose(RxUtil.rxSchedulerHelper());
    }
}
