/*
 * Gift entry parsed from JSON via @SerializedName: a boolean cost flag, credit amount, string id,
 * position, subtype and type. Ints read as 0 and the id as null when absent.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

public class GiftBean extends BaseSerializableBean {
    @SerializedName("cost")
    private boolean mCost;
    @SerializedName("credit")
    private int mCredit;
    /**
     * Unlike the int ids in the other ad beans, this id is a String.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("pos")
    private int mPos;
    @SerializedName("subtype")
    private int mSubtype;
    @SerializedName("type")
    private int mType;

    public boolean isCost() {
        return mCost;
    }

    public void setCost(boolean cost) {
        mCost = cost;
    }

    public int getCredit() {
        return mCredit;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public int getSubtype() {
        return mSubtype;
    }

    public void setSubtype(int subtype) {
        mSubtype = subtype;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

}
