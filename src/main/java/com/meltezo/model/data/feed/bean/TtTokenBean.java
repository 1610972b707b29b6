package com.meltezo.model.data.feed.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 头条 access_token；expires_in 为失效时刻(毫秒)，与当前毫秒数比较
 */
public class TtTokenBean {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("expires_in")
    private long mExpiresIn;

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }
}
