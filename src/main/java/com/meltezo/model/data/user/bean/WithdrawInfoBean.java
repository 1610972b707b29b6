package com.meltezo.model.data.user.bean;

/**
 * 微信提现信息
 */
public class WithdrawInfoBean {

    private String openId;
    private String nickName;
    private String avatarUrl;
    private String realName;
    private String idNumber;
    private boolean canChangeWechat;
    private String message;

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public boolean isCanChangeWechat() {
        return canChangeWechat;
    }

    public String getMessage() {
        return message;
    }
}
