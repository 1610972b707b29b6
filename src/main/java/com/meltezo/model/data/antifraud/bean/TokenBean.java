/*
 * Gson model of the token block nested in DetailBean. It holds a numeric score and group size,
 * plus risk type, grade, reason and group id strings. Each field is bound by @SerializedName and
 * exposed through a getter and setter.
 */
package com.meltezo.model.data.antifraud.bean;

import com.google.gson.annotations.SerializedName;

class TokenBean {

    /**
     * If the key is absent from the JSON, score reads as 0 rather than signalling a missing value.
     */
    @SerializedName("score")
    private int mScore;
    @SerializedName("riskType")
    private String mRiskType;
    @SerializedName("riskGrade")
    private String mRiskGrade;
    @SerializedName("riskReason")
    private String mRiskReason;
    @SerializedName("groupId")
    private String mGroupId;
    /**
     * Likewise 0 when the reply omits groupSize, so an empty group and a missing one look the
     * same.
     */
    @SerializedName("groupSize")
    private int mGroupSize;

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public String getRiskType() {
        return mRiskType;
    }

    public void setRiskType(String riskType) {
        mRiskType = riskType;
    }

    public String getRiskGrade() {
        return mRiskGrade;
    }

    public void setRiskGrade(String riskGrade) {
        mRiskGrade = riskGrade;
    }

    public String getRiskReason() {
        return mRiskReason;
    }

    public void setRiskReason(String riskReason) {
        mRiskReason = riskReason;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public int getGroupSize() {
        return mGroupSize;
    }

    public void setGroupSize(int groupSize) {
        mGroupSize = groupSize;
    }

}
