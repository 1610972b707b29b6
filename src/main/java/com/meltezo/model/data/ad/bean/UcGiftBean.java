/*
 * Gson-mapped response that groups ad and gift data: one default ad entry, three lists (hot-word
 * gifts, ads and ad entries), and counters for gifts and coins. Each field is exposed through a
 * getter and setter. Lists are stored and returned as the same instance, so a caller that edits a
 * returned list changes the bean.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UcGiftBean {


    /**
     * A single UcAdInfoBean, kept apart from the mUcAdInfo list and filled from its own JSON key.
     */
    @SerializedName("defaultUcAdInfo")
    private UcAdInfoBean mDefaultUcAdInfo;
    /**
     * giftSurplus and giftTotals are independent ints. Nothing here keeps the surplus at or below
     * the total.
     */
    @SerializedName("giftSurplus")
    private int mGiftSurplus;
    @SerializedName("leftTotalGoldcoin")
    private int mLeftTotalGoldcoin;
    @SerializedName("showHotSearch")
    private boolean mShowHotSearch;
    /**
     * No list field has an initializer, so when its JSON key is absent Gson leaves it null rather
     * than empty, and callers must check before iterating.
     */
    @SerializedName("hotWordGiftList")
    private List<GiftBean> mHotWordGiftList;
    @SerializedName("ucAd")
    private List<AdBean> mUcAd;
    @SerializedName("ucAdInfo")
    private List<UcAdInfoBean> mUcAdInfo;
    @SerializedName("giftTotals")
    private int mGiftTotals;

    public UcAdInfoBean getDefaultUcAdInfo() {
        return mDefaultUcAdInfo;
    }

    public void setDefaultUcAdInfo(UcAdInfoBean defaultUcAdInfo) {
        mDefaultUcAdInfo = defaultUcAdInfo;
    }

    public int getGiftSurplus() {
        return mGiftSurplus;
    }

    public void setGiftSurplus(int giftSurplus) {
        mGiftSurplus = giftSurplus;
    }

    public int getLeftTotalGoldcoin() {
        return mLeftTotalGoldcoin;
    }

    public void setLeftTotalGoldcoin(int leftTotalGoldcoin) {
        mLeftTotalGoldcoin = leftTotalGoldcoin;
    }

    public boolean isShowHotSearch() {
        return mShowHotSearch;
    }

    public void setShowHotSearch(boolean showHotSearch) {
        mShowHotSearch = showHotSearch;
    }

    public List<GiftBean> getHotWordGiftList() {
        return mHotWordGiftList;
    }

    public void setHotWordGiftList(List<GiftBean> hotWordGiftList) {
        mHotWordGiftList = hotWordGiftList;
    }

    public List<AdBean> getUcAd() {
        return mUcAd;
    }

    public void setUcAd(List<AdBean> ucAd) {
        mUcAd = ucAd;
    }

    public List<UcAdInfoBean> getUcAdInfo() {
        return mUcAdInfo;
    }

    public void setUcAdInfo(List<UcAdInfoBean> ucAdInfo) {
        mUcAdInfo = ucAdInfo;
    }

    public int getGiftTotals() {
        return mGiftTotals;
    }

    public void setGiftTotals(int giftTotals) {
        mGiftTotals = giftTotals;
    }
}
