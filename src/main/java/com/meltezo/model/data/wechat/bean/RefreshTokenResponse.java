package com.meltezo.model.data.wechat.bean;

/**
 * 微信刷新 access_token 的返回 (sns/oauth2/refresh_token)
 */
public class RefreshTokenResponse {
}
