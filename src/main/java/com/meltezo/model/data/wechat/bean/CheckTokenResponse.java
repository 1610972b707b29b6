package com.meltezo.model.data.wechat.bean;

/**
 * 微信校验 access_token 的返回 (sns/auth)
 */
public class CheckTokenResponse {
}
