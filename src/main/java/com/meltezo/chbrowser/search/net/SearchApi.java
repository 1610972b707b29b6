/*
 * Retrofit endpoints for search. getNormalWords fetches whatever full URL it is given, while
 * getSuggestionWords calls a fixed endpoint with the key added as a query parameter and returns an
 * untyped list.
 */
package com.meltezo.chbrowser.search.net;

import com.meltezo.chbrowser.search.bean.NormalWordBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SearchApi {

    @GET
    Flowable<List<NormalWordBean>> getNormalWords(@Url String url);

    @GET("http://api.sugg.sogou.com/su?type=wap&fmt=1&ie=utf8")
    Flowable<List<Object>> getSuggestionWords(@Query("key") String key);
}
