/*
 * Three int values, each bound to its JSON key by @SerializedName and read as 0 when absent.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

public class DogFood extends BaseSerializableBean {
    @SerializedName("foodNum")
    private int mFoodNum;
    @SerializedName("pos")
    private int mPos;
    /**
     * Has no m prefix, unlike the other two fields; the annotation still binds it to key left.
     */
    @SerializedName("left")
    private int left;

    public int getFoodNum() {
        return mFoodNum;
    }

    public void setFoodNum(int foodNum) {
        mFoodNum = foodNum;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
