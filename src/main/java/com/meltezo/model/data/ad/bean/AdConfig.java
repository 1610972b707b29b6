/*
 * Holds an ad configuration response that Gson fills from JSON through the SerializedName keys. It
 * carries per-network app ids, ad slot ids, counters for credit, gold and dog food, and lists of
 * ad info and groups. Nearly every member is a plain getter or setter with no validation, so the
 * object keeps whatever the JSON or a caller supplies. Two methods combine fields into an answer:
 * hasDefaultAd checks the nested default ad, and isHaveDogFood compares the dog food counts.
 * Because it is Serializable, a whole instance can be written out and read back with Java
 * serialization.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.commonutil.ObjUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable{

    /**
     * Keep this value fixed so that instances serialized earlier still read back; changing it
     * makes ObjectInputStream reject them with InvalidClassException. Java serialization also
     * walks the nested bean and list fields, so their runtime types must be serializable for
     * writing to succeed.
     */
    private static final long serialVersionUID = -1322787584998283425L;

    /**
     * Gson leaves a field at its Java default when its key is absent from the JSON, so missing
     * strings and objects stay null, ints and longs stay 0 and booleans stay false; an ad slot id
     * of 0 can therefore mean the key was missing.
     */
    @SerializedName("baiduAppId")
    private String mBaiduAppId;
    @SerializedName("costCredit")
    private int mCostCredit;
    @SerializedName("creditExist")
    private boolean mCreditExist;
    @SerializedName("defaultAd")
    private DefaultAdBean mDefaultAd;
    @SerializedName("defaultGoldCost")
    private boolean mDefaultGoldCost;
    @SerializedName("gdtAppId")
    private String mGdtAppId;
    @SerializedName("goldCoin")
    private boolean mGoldCoin;
    @SerializedName("goldLeftTimes")
    private long mGoldLeftTimes;
    @SerializedName("inmPicActId")
    private String mInmPicActId;
    @SerializedName("inmPicPlaId")
    private String mInmPicPlaId;
    @SerializedName("inmVideoActId")
    private String mInmVideoActId;
    @SerializedName("inmVideoPlaId")
    private String mInmVideoPlaId;
    @SerializedName("leftTimes")
    private int mLeftTimes;
    @SerializedName("newsDetailAdId")
    private int mNewsDetailAdId;
    @SerializedName("newsDetailAdId2")
    private int mNewsDetailAdId2;
    @SerializedName("newsDetailBottomAdId")
    private int mNewsDetailBottomAdId;
    @SerializedName("ret")
    private int mRet;
    @SerializedName("serverTime")
    private long mServerTime;
    @SerializedName("timeSlot")
    private long mTimeSlot;
    @SerializedName("todayTotalGold")
    private int mTodayTotalGold;
    @SerializedName("totalCredit")
    private int mTotalCredit;
    @SerializedName("totalTimes")
    private int mTotalTimes;
    @SerializedName("toutiaoAppId")
    private String mToutiaoAppId;
    @SerializedName("ucGift")
    private UcGiftBean mUcGift;
    /**
     * The key text, including its spelling, must match the JSON exactly; the Java field can be
     * renamed freely, but changing the SerializedName string loses the value.
     */
    @SerializedName("vedioPageAdId1")
    private int mVedioPageAdId1;
    @SerializedName("vedioPageAdId2")
    private int mVedioPageAdId2;
    /**
     * Declared as Object, so Gson builds a generic value from whatever JSON arrives, for example a
     * Double for a number, a String, or a map or list for nested JSON; callers must check the
     * runtime type before casting.
     */
    @SerializedName("walletAdPosId")
    private Object mWalletAdPosId;
    @SerializedName("adInfo")
    private List<AdInfoBean> mAdInfo;
    @SerializedName("group")
    private List<GroupBean> mGroup;
    @SerializedName("totalDogFood")
    private int mTotalDogFood;
    @SerializedName("costDogFood")
    private int mCostDogFood;
    @SerializedName("dogFoodFlag")
    private boolean mDogFoodFlag;
    @SerializedName("updateTime")
    private long mUpdateTime;
    /**
     * Read from its own JSON key and not computed from mGroup, so nothing keeps it equal to that
     * list's size.
     */
    @SerializedName("groupSize")
    private int mGroupSize;
    @SerializedName("nativeDownloadGift")
    private NativeDownloadGiftBean mNativeDownloadGift;
    @SerializedName("randomGroupAd")
    private RandomGroupAdBean mRandomGroupAd;
    @SerializedName("regionFlag")
    private int mRegionFlag;

    public String getBaiduAppId() {
        return mBaiduAppId;
    }

    /**
     * Setters assign directly without checks, so a caller can overwrite any deserialized value,
     * including with null.
     */
    public void setBaiduAppId(String baiduAppId) {
        this.mBaiduAppId = baiduAppId;
    }

    public int getCostCredit() {
        return mCostCredit;
    }

    public void setCostCredit(int costCredit) {
        this.mCostCredit = costCredit;
    }

    public boolean isCreditExist() {
        return mCreditExist;
    }

    public void setCreditExist(boolean creditExist) {
        this.mCreditExist = creditExist;
    }

    /**
     * True only when the default ad passes the utility's presence test and its hasExt also returns
     * true; the && short-circuit means hasExt is called only after isNotEmpty passes.
     */
    public boolean hasDefaultAd(){
        return ObjUtils.isNotEmpty(mDefaultAd) && mDefaultAd.hasExt();
    }

    /**
     * Returns the raw field even when hasDefaultAd is false, so it can be null when the key was
     * absent.
     */
    public DefaultAdBean getDefaultAd() {
        return mDefaultAd;
    }

    public void setDefaultAd(DefaultAdBean defaultAd) {
        this.mDefaultAd = defaultAd;
    }

    public boolean isDefaultGoldCost() {
        return mDefaultGoldCost;
    }

    public void setDefaultGoldCost(boolean defaultGoldCost) {
        this.mDefaultGoldCost = defaultGoldCost;
    }

    public String getGdtAppId() {
        return mGdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.mGdtAppId = gdtAppId;
    }

    public boolean isGoldCoin() {
        return mGoldCoin;
    }

    public void setGoldCoin(boolean goldCoin) {
        this.mGoldCoin = goldCoin;
    }

    public long getGoldLeftTimes() {
        return mGoldLeftTimes;
    }

    public void setGoldLeftTimes(long goldLeftTimes) {
        this.mGoldLeftTimes = goldLeftTimes;
    }

    public String getInmPicActId() {
        return mInmPicActId;
    }

    public void setInmPicActId(String inmPicActId) {
        this.mInmPicActId = inmPicActId;
    }

    public String getInmPicPlaId() {
        return mInmPicPlaId;
    }

    public void setInmPicPlaId(String inmPicPlaId) {
        this.mInmPicPlaId = inmPicPlaId;
    }

    public String getInmVideoActId() {
        return mInmVideoActId;
    }

    public void setInmVideoActId(String inmVideoActId) {
        this.mInmVideoActId = inmVideoActId;
    }

    public String getInmVideoPlaId() {
        return mInmVideoPlaId;
    }

    public void setInmVideoPlaId(String inmVideoPlaId) {
        this.mInmVideoPlaId = inmVideoPlaId;
    }

    public int getLeftTimes() {
        return mLeftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.mLeftTimes = leftTimes;
    }

    public NativeDownloadGiftBean getNativeDownloadGift() {
        return mNativeDownloadGift;
    }

    public void setNativeDownloadGift(NativeDownloadGiftBean nativeDownloadGift) {
        mNativeDownloadGift = nativeDownloadGift;
    }

    public int getNewsDetailAdId() {
        return mNewsDetailAdId;
    }

    public void setNewsDetailAdId(int newsDetailAdId) {
        this.mNewsDetailAdId = newsDetailAdId;
    }

    public int getNewsDetailAdId2() {
        return mNewsDetailAdId2;
    }

    public void setNewsDetailAdId2(int newsDetailAdId2) {
        this.mNewsDetailAdId2 = newsDetailAdId2;
    }

    public int getNewsDetailBottomAdId() {
        return mNewsDetailBottomAdId;
    }

    public void setNewsDetailBottomAdId(int newsDetailBottomAdId) {
        this.mNewsDetailBottomAdId = newsDetailBottomAdId;
    }

    public RandomGroupAdBean getRandomGroupAd() {
        return mRandomGroupAd;
    }

    public void setRandomGroupAd(RandomGroupAdBean randomGroupAd) {
        mRandomGroupAd = randomGroupAd;
    }

    public int getRegionFlag() {
        return mRegionFlag;
    }

    public void setRegionFlag(int regionFlag) {
        mRegionFlag = regionFlag;
    }

    public int getRet() {
        return mRet;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long serverTime) {
        this.mServerTime = serverTime;
    }

    public long getTimeSlot() {
        return mTimeSlot;
    }

    public void setTimeSlot(long timeSlot) {
        this.mTimeSlot = timeSlot;
    }

    public int getTodayTotalGold() {
        return mTodayTotalGold;
    }

    public void setTodayTotalGold(int todayTotalGold) {
        this.mTodayTotalGold = todayTotalGold;
    }

    public int getTotalCredit() {
        return mTotalCredit;
    }

    public void setTotalCredit(int totalCredit) {
        this.mTotalCredit = totalCredit;
    }

    public int getTotalTimes() {
        return mTotalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.mTotalTimes = totalTimes;
    }

    public String getToutiaoAppId() {
        return mToutiaoAppId;
    }

    public void setToutiaoAppId(String toutiaoAppId) {
        this.mToutiaoAppId = toutiaoAppId;
    }

    public UcGiftBean getUcGift() {
        return mUcGift;
    }

    public void setUcGift(UcGiftBean ucGift) {
        this.mUcGift = ucGift;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public int getVedioPageAdId1() {
        return mVedioPageAdId1;
    }

    public void setVedioPageAdId1(int vedioPageAdId1) {
        this.mVedioPageAdId1 = vedioPageAdId1;
    }

    public int getVedioPageAdId2() {
        return mVedioPageAdId2;
    }

    public void setVedioPageAdId2(int vedioPageAdId2) {
        this.mVedioPageAdId2 = vedioPageAdId2;
    }

    public Object getWalletAdPosId() {
        return mWalletAdPosId;
    }

    public void setWalletAdPosId(Object walletAdPosId) {
        this.mWalletAdPosId = walletAdPosId;
    }

    /**
     * Returns the field's own list reference rather than a copy, so changes a caller makes to it
     * change this config. Its element type matches what AdBean.getAd searches, so this list can be
     * passed there to resolve an ad by id.
     */
    public List<AdInfoBean> getAdInfo() {
        return mAdInfo;
    }

    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.mAdInfo = adInfo;
    }

    public List<GroupBean> getGroup() {
        return mGroup;
    }

    public void setGroup(List<GroupBean> group) {
        this.mGroup = group;
    }

    public int getGroupSize() {
        return mGroupSize;
    }

    public void setGroupSize(int groupSize) {
        this.mGroupSize = groupSize;
    }

    public int getCostDogFood() {
        return mCostDogFood;
    }

    public void setCostDogFood(int costDogFood) {
        this.mCostDogFood = costDogFood;
    }

    public int getTotalDogFood() {
        return mTotalDogFood;
    }

    public void setTotalDogFood(int totalDogFood) {
        this.mTotalDogFood = totalDogFood;
    }

    /**
     * This flag is stored on its own; isHaveDogFood does not read it and works from the two counts
     * alone.
     */
    public boolean isDogFoodFlag() {
        return mDogFoodFlag;
    }

    public void setDogFoodFlag(boolean dogFoodFlag) {
        this.mDogFoodFlag = dogFoodFlag;
    }

    /**
     * A positive balance means dog food remains: total 10 and cost 3 give 7, so the result is
     * true. Total 10 and cost 10 give 0, and a cost above the total gives a negative number, so
     * both of those return false.
     */
    public boolean isHaveDogFood(){
        return mTotalDogFood - mCostDogFood > 0;
    }
}
