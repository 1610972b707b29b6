/*
 * Serializable response payload shared by readAdd, readStatus and getWheelAd. Gson @SerializedName
 * maps the server's JSON keys onto the m-prefixed fields. Several getters substitute defaults:
 * gold reads as 10 when it is 0, the four string fields read as an empty string when null, and the
 * show-time list reads as a fresh empty list when null.
 */
package com.meltezo.model.data.credit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 用户阅读状态
 */
public class ReadStatusBean implements Serializable {

    /**
     * The fixed serialVersionUID keeps older serialized instances readable while field changes
     * stay compatible. Change it only with an incompatible change.
     */
    private static final long serialVersionUID = -6649067538438121267L;

    @SerializedName("userId")
    private int mUserId;
    @SerializedName("gold")
    private int mGold;
    @SerializedName("hourTimes")
    private int mHourTimes;
    @SerializedName("dailyTimes")
    private int mDailyTimes;
    @SerializedName("hourMaxTimes")
    private int mHourMaxTimes;
    @SerializedName("dailyMaxTimes")
    private int mDailyMaxTimes;
    @SerializedName("limitTime")
    private int mLimitTime;
    /**
     * AdCreditResponseBean must itself be Serializable. Otherwise serializing a ReadStatusBean
     * that holds one fails with NotSerializableException.
     */
    @SerializedName("adCreditResponse")
    private AdCreditResponseBean mAdCreditResponseBean;

    @SerializedName("food")
    private int mFood;

    @SerializedName("dialId")
    private String dialId;

    @SerializedName("times")
    private String times;

    @SerializedName("popScreenIcon")
    private String popScreenIcon;

   @SerializedName("popScreenLink")
    private String popScreenLink;


    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    /**
     * A stored 0, including a missing gold key, reads as 10. For example, mGold=0 returns 10 and
     * mGold=25 returns 25; negative values pass through unchanged.
     */
    public int getGold() {
        return mGold==0?10:mGold;
    }

    public void setGold(int gold) {
        mGold = gold;
    }

    public int getHourTimes() {
        return mHourTimes;
    }

    public void setHourTimes(int hourTimes) {
        mHourTimes = hourTimes;
    }

    public int getDailyTimes() {
        return mDailyTimes;
    }

    public void setDailyTimes(int dailyTimes) {
        mDailyTimes = dailyTimes;
    }

    /**
     * Declared to return Object, so the int is autoboxed to an Integer and callers must cast or
     * unbox it.
     */
    public Object getHourMaxTimes() {
        return mHourMaxTimes;
    }

    public void setHourMaxTimes(int hourMaxTimes) {
        mHourMaxTimes = hourMaxTimes;
    }

    public int getDailyMaxTimes() {
        return mDailyMaxTimes;
    }

    public void setDailyMaxTimes(int dailyMaxTimes) {
        mDailyMaxTimes = dailyMaxTimes;
    }

    public int getLimitTime() {
        return mLimitTime;
    }

    public void setLimitTime(int limitTime) {
        mLimitTime = limitTime;
    }

    public AdCreditResponseBean getAdCreditResponseBean() {
        return mAdCreditResponseBean;
    }

    public void setAdCreditResponseBean(AdCreditResponseBean adCreditResponseBean) {
        mAdCreditResponseBean = adCreditResponseBean;
    }

    public String getDialId() {
        // Both this getter and the setter turn null into an empty string. Gson writes fields
        // directly, bypassing setters, so a null from deserialization is covered only here.
        return dialId==null?"":dialId;
    }

    public void setDialId(String dialId) {
        this.dialId = dialId==null?"":dialId;
    }

    public String getTimes() {
        return times==null?"":times;
    }

    public void setTimes(String times) {
        this.times = times==null?"":times;
    }

    public String getPopScreenIcon() {
        return popScreenIcon==null?"":popScreenIcon;
    }

    public void setPopScreenIcon(String popScreenIcon) {
        this.popScreenIcon = popScreenIcon==null?"":popScreenIcon;
    }

    public String getPopScreenLink() {
        return popScreenLink==null?"":popScreenLink;
    }

    public void setPopScreenLink(String popScreenLink) {
        this.popScreenLink = popScreenLink==null?"":popScreenLink;
    }

    //=========================广告需要的数据===========================

    @SerializedName("napAdShowTime")
    private List<Float> mNapAdShowTime;

    public List<Float> getNapAdShowTime() {
        // When the field is null, a new empty list is returned on each call and is not stored, so
        // adding to it leaves this bean unchanged.
        return mNapAdShowTime != null ? mNapAdShowTime : new ArrayList<Float>();
    }

    /**
     * Null is accepted here; the getter supplies the empty list on read.
     */
    public void setNapAdShowTime(List<Float> napAdShowTime) {
        mNapAdShowTime = napAdShowTime;
    }

    public int getFood() {
        return mFood;
    }

    public void setFood(int food) {
        mFood = food;
    }

}
