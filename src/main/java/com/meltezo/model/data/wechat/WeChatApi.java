/*
 * Declares Retrofit calls to WeChat's OAuth "sns" endpoints: checking an access token, exchanging
 * an authorization code for a token, refreshing a token and fetching user info. Each call is a GET
 * with query parameters and returns an RxJava Flowable of the parsed response. The paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.meltezo.model.data.wechat;

import com.meltezo.model.data.wechat.bean.AccessTokenResponse;
import com.meltezo.model.data.wechat.bean.CheckTokenResponse;
import com.meltezo.model.data.wechat.bean.RefreshTokenResponse;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeChatApi {
    @GET("sns/auth")
    Flowable<CheckTokenResponse> checkToken(@Query("access_token") String accessToken, @Query("openid") String openId);

    /**
     * Trades the code from a WeChat authorization for an access token; the caller supplies
     * grantType.
     */
    @GET("sns/oauth2/access_token")
    Flowable<AccessTokenResponse> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                             @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * Unlike getAccessToken, refreshing sends no secret, only appid, grant type and the refresh
     * token.
     */
    @GET("sns/oauth2/refresh_token")
    Flowable<RefreshTokenResponse> refreshToken(@Query("appid") String appId, @Query("grant_type") String grantType,
                                        @Query("refresh_token") String refreshToken);

    @GET("sns/userinfo")
    Flowable<WeChatUserInfo> getUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);
}
