/*
 * Adds identity headers to each outgoing request: the current user id and the base key. It also
 * adds product-type 1 when the request's host appears inside the string from getDogGameHost, then
 * passes the rebuilt request down the chain.
 */
package com.meltezo.model.net.manager.interceptor;

import android.support.annotation.NonNull;

import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.constant.HostConstant;
import com.meltezo.model.net.params.BaseParams;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {
    
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originRequest    = chain.request();
        Request.Builder newBuilder = originRequest.newBuilder()
                                             .addHeader("meltezo-id", "" + UserSessionManager.getInstance().getCurrentUserId())
                                             .addHeader("base-key", BaseParams.getBaskKey());
        // This is a substring test, so the host only needs to occur somewhere in that string.
        if (HostConstant.getDogGameHost().contains(originRequest.url().host())) {
            newBuilder.addHeader("product-type", "1");
        }
        Request h5ArticleRequest = newBuilder.build();

        return chain.proceed(h5ArticleRequest);
    }
}
