/*
 * Holds a credit amount and a position. The constructor sets pos to -100, but Gson skips
 * constructors that take arguments, so a parsed object without a pos key has 0.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditBean implements Serializable {

    @SerializedName("credit")
    private int mCredit;
    @SerializedName("pos")
    private int mPos;

    public CreditBean(int credit) {
        mCredit = credit;
        mPos = -100;
    }

    public int getCredit() {
        return mCredit;
    }

    public void setCredit(int credit) {
        mCredit = credit;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }


}
