/*
 * Retrofit interface sending an HTTP HEAD to a full URL, with no response body.
 */
package com.meltezo.chbrowser.landing.net;

import io.reactivex.Flowable;

import retrofit2.http.HEAD;
import retrofit2.http.Url;

public interface BrowserApi  {
    @HEAD
    Flowable<Void> checkUrl(@Url String url);
}
