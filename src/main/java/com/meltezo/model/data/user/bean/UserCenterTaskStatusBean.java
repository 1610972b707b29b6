/*
 * Gson target for the check-in task status returned by getUserCenterTaskStatus. Fields follow the
 * keys in the sample JSON below. The int flags and counts default to 0, and waitTreasure to false,
 * when a key is missing, so an absent key looks the same as a zero or false value.
 */
package com.meltezo.model.data.user.bean;

import com.google.gson.annotations.SerializedName;

public class UserCenterTaskStatusBean {

    /**
     * hasTaskDisciple : 0
     * isSignIn : 0
     * totalDisciple : 2
     * waitTreasure : false
     * treasureOrder : 5
     */

    private int hasTaskDisciple;
    private int isSignIn;
    @SerializedName("totalDisciple")
    private int totalDisciple;
    @SerializedName("waitTreasure")
    private boolean waitTreasure;
    @SerializedName("treasureOrder")
    private int treasureOrder;

    public int getHasTaskDisciple() {
        return hasTaskDisciple;
    }

    public void setHasTaskDisciple(int hasTaskDisciple) {
        this.hasTaskDisciple = hasTaskDisciple;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public int getTotalDisciple() {
        return totalDisciple;
    }

    public void setTotalDisciple(int totalDisciple) {
        this.totalDisciple = totalDisciple;
    }

    public boolean isWaitTreasure() {
        return waitTreasure;
    }

    public void setWaitTreasure(boolean waitTreasure) {
        this.waitTreasure = waitTreasure;
    }

    public int getTreasureOrder() {
        return treasureOrder;
    }

    public void setTreasureOrder(int treasureOrder) {
        this.treasureOrder = treasureOrder;
    }
}
