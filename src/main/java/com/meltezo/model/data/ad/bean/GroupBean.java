/*
 * Groups one id with lists of ads, credits, gifts and two separate DogFood lists, each bound to
 * its JSON key by @SerializedName. Every getter returns the stored list itself, which is null when
 * the key is missing.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupBean {
    @SerializedName("ad")
    private List<AdBean> mAdList;
    @SerializedName("credit")
    private List<CreditBean> mCreditList;
    @SerializedName("gift")
    private List<GiftBean> mGiftList;
    @SerializedName("id")
    private int mId;
    /**
     * aloneDogFood and dogFood are separate keys that both hold DogFood items; nothing here merges
     * them.
     */
    @SerializedName("aloneDogFood")
    private List<DogFood> mAloneDogFood;
    @SerializedName("dogFood")
    private List<DogFood> mDogFood;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public List<AdBean> getAdList() {
        return mAdList;
    }

    public void setAdList(List<AdBean> adList) {
        mAdList = adList;
    }

    public List<CreditBean> getCreditList() {
        return mCreditList;
    }

    public void setCreditList(List<CreditBean> creditList) {
        mCreditList = creditList;
    }

    public List<GiftBean> getGiftList() {
        return mGiftList;
    }

    /**
     * Accepts only a CopyOnWriteArrayList although the field is a plain List. Gson fills fields by
     * reflection and does not call this setter, so a parsed instance can hold another List type.
     */
    public void setGiftList(CopyOnWriteArrayList<GiftBean> giftList) {
        mGiftList = giftList;
    }

    public List<DogFood> getAloneDogFood() {
        return mAloneDogFood;
    }

    public void setAloneDogFood(List<DogFood> aloneDogFood) {
        mAloneDogFood = aloneDogFood;
    }

    public List<DogFood> getDogFood() {
        return mDogFood;
    }

    public void setDogFood(List<DogFood> dogFood) {
        mDogFood = dogFood;
    }
}
