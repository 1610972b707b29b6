package com.meltezo.model.data.wechat.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 code 换 access_token 的返回 (sns/oauth2/access_token)
 */
public class AccessTokenResponse {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("openid")
    private String mOpenid;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getOpenid() {
        return mOpenid;
    }
}
