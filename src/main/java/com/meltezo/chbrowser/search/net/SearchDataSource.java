/*
 * Declares the two search lookups as Flowable sources; SearchRepository implements them on top of
 * SearchApi.
 */
package com.meltezo.chbrowser.search.net;

import com.meltezo.chbrowser.search.bean.NormalWordBean;

import io.reactivex.Flowable;

import java.util.List;

public interface SearchDataSource {

    Flowable<List<NormalWordBean>> getNormalWords(String key);

    Flowable<List<Object>> getSuggestionWords(String key);
}
