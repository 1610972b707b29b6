package com.meltezo.model.data.wechat.bean;

/**
 * 微信用户信息 (sns/userinfo)，字段名即 JSON 键
 */
public class WeChatUserInfo {

    private String openid;
    private String nickname;
    private int sex;
    private String city;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
