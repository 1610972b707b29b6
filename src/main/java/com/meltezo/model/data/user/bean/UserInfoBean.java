/*
 * Holds the user's profile as Gson reads it from the login, registration, WeChat login and bind,
 * and user-center responses, and implements Serializable so it can be stored or passed whole.
 * String getters and setters turn null into an empty string, though Gson writes fields directly
 * and may still leave null inside. Credit and income are integers that are divided by 100 for
 * display. getStatusNickName consults UserSessionManager to choose a display name, and mergeBean
 * copies fresh server values onto an existing instance.
 */
package com.meltezo.model.data.user.bean;

import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.R;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息实体bean
 */

public class UserInfoBean implements Serializable {

    /**
     * Fixed so that stored instances still deserialize after field changes that are compatible.
     */
    private static final long serialVersionUID = -7268495967879775197L;
    @SerializedName("userId")
    private int mUserId;
    @SerializedName("mobile")
    private String mMobile;
    @SerializedName("openId")
    private String mOpenId;
    @SerializedName("nickName")
    private String mNickName;
    @SerializedName("avatarUrl")
    private String mAvatarUrl;
    @SerializedName("level")
    private int level;
    @SerializedName("ticket")
    private String mTicket;
    @SerializedName("gold")
    private int mGold;
    @SerializedName("credit")
    private int mCredit;
    @SerializedName("restricted")
    private boolean restricted;

    @SerializedName("income")
    private int mIncome;

    @SerializedName("registerTime")
    private long registerTime;

    @SerializedName("buttonDesc")
    private String buttonDesc;
    @SerializedName("buttonLink")
    private String buttonLink;
    @SerializedName("gender")
    private int mGender;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public String getMobile() {
        return mMobile == null ? "" : mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile == null ? "" : mobile;
    }

    public int getCredit() {
        return mCredit;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    /**
     * Divides as a float before formatting: credit 1234 becomes 12.34f, whereas integer division
     * would give 12. The final text depends on StringUtil.parseString.
     */
    public String getDoubleStringCredit() {
        return StringUtil.parseString(mCredit / 100f);
    }

    public String getOpenId() {
        return mOpenId == null ? "" : mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId == null ? "" : openId;
    }

    public String getNickName() {
        return mNickName == null ? "" : mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName == null ? "" : nickName;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * Picks the display name in priority order. A visitor session gets the not-logged-in string;
     * otherwise a session that is not logged in gets the default name; a logged-in user without an
     * openId gets the unbound-WeChat string; only after that is the stored nickname used. Because
     * the visitor check runs first, it wins regardless of isAlreadyLogin.
     */
    public String getStatusNickName() {
        if (UserSessionManager.isVisitorUser()) {
            return ResourceUtil.getString(R.string.not_login_nick_name);
        } else if (!UserSessionManager.isAlreadyLogin()) {
            return ResourceUtil.getString(R.string.default_user_name);
        }
        // Reads the raw field rather than getOpenId.
        if (StringUtil.isEmpty(mOpenId)) {
            return ResourceUtil.getString(R.string.un_bind_wechat_nick_name);
        }
        return mNickName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl == null ? "" : mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl == null ? "" : avatarUrl;
    }

    public String getTicket() {
        return mTicket == null ? "" : mTicket;
    }

    public void setTicket(String ticket) {
        mTicket = ticket == null ? "" : ticket;
    }

    public int getGold() {
        return mGold;
    }

    public void setGold(int gold) {
        mGold = gold;
    }

    public int getIncome() {
        return mIncome;
    }

    public void setIncome(int income) {
        mIncome = income;
    }

    /**
     * Uses the same float division as credit, so income 50 becomes 0.5f before formatting.
     */
    public String getDoubleStringIncome() {
        return StringUtil.parseString(mIncome / 100f);
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getButtonDesc() {
        return buttonDesc == null ? "" : buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc == null ? "" : buttonDesc;
    }

    public String getButtonLink() {
        return buttonLink == null ? "" : buttonLink;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink == null ? "" : buttonLink;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    /**
     * Copies server values from a newer bean onto this one. userId, mobile, ticket, level,
     * restricted, buttonDesc and buttonLink are left unchanged. openId is replaced only when the
     * incoming value is non-empty, so a response without it keeps the existing binding. Every
     * other copied field is overwritten, even with empty strings or zeros. The argument must not
     * be null.
     */
    public void mergeBean(UserInfoBean userInfoBean) {
        if (StringUtil.isNotEmpty(userInfoBean.getOpenId())) {
            setOpenId(userInfoBean.getOpenId());
        }
        // Goes through the setters, so a missing incoming value is stored as an empty string,
        // never null.
        setAvatarUrl(userInfoBean.getAvatarUrl());
        setCredit(userInfoBean.getCredit());
        setGold(userInfoBean.getGold());
        setNickName(userInfoBean.getNickName());
        setIncome(userInfoBean.getIncome());
        setRegisterTime(userInfoBean.getRegisterTime());
        setGender(userInfoBean.getGender());
    }

}
