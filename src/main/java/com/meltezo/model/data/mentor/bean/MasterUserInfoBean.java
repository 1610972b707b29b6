package com.meltezo.model.data.mentor.bean;

/**
 * 师傅(邀请人)信息
 */
public class MasterUserInfoBean {

    private int userId;
    private String nickName;
    private String avatarUrl;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
