/*
 * Gson payload of the gold-credit-detail endpoint, returned inside WebReturn by goldCreditDetail.
 * It carries the user's gold and credit totals plus two detail lists, both of GoldDetailListBean
 * rows. Integer totals default to 0 when their keys are missing.
 */
package com.meltezo.model.data.user.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmountBean extends BaseSerializableBean {
    /**
     * Pins the serialization version, so adding or removing fields does not by itself make
     * previously stored instances unreadable.
     */
    private static final long serialVersionUID = -3900723352272279979L;
    @SerializedName("userId")
    private int mUserId;

    @SerializedName("gold")
    private int mGold;

    @SerializedName("credit")
    private int mCredit;

    /**
     * Null when the response omits this key, since Gson leaves it unset; callers must null-check
     * before iterating.
     */
    @SerializedName("creditDetailList")
    private List<GoldDetailListBean> mCreditDetailList;

    /**
     * Same element type as the credit list, and likewise null when the key is absent.
     */
    @SerializedName("goldDetailList")
    private List<GoldDetailListBean> mGoldDetailList;

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getGold() {
        return mGold;
    }

    public void setGold(int gold) {
        mGold = gold;
    }

    public int getCredit() {
        return mCredit;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    public List<GoldDetailListBean> getCreditDetailList() {
        return mCreditDetailList;
    }

    public void setCreditDetailList(List<GoldDetailListBean> creditDetailList) {
        mCreditDetailList = creditDetailList;
    }

    public List<GoldDetailListBean> getGoldDetailList() {
        return mGoldDetailList;
    }

    public void setGoldDetailList(List<GoldDetailListBean> goldDetailList) {
        mGoldDetailList = goldDetailList;
    }
}
