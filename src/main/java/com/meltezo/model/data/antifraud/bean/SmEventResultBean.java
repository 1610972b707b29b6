/*
 * Gson model of the event-check reply: a code, message, request id, risk level, score and nested
 * DetailBean, each with a getter and setter. A toString is included for logging. Missing numeric
 * keys stay 0 and missing strings stay null, so a score of 0 cannot be told apart from an absent
 * score.
 */
package com.meltezo.model.data.antifraud.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.google.gson.annotations.SerializedName;

public class SmEventResultBean extends BaseSerializableBean {

    @SerializedName("code")
    private int mCode;
    @SerializedName("detail")
    private DetailBean mDetail;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("requestId")
    private String mRequestId;
    @SerializedName("riskLevel")
    private String mRiskLevel;
    /**
     * Whole-number score; any fractional part in the reply would not fit this int field.
     */
    @SerializedName("score")
    private int mScore;

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public DetailBean getDetail() {
        return mDetail;
    }

    public void setDetail(DetailBean detail) {
        mDetail = detail;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public String getRiskLevel() {
        return mRiskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        mRiskLevel = riskLevel;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    /**
     * mDetail prints in Object's default format, because DetailBean does not override toString.
     */
    @Override
    public String toString() {
        return "SmEventResultBean{" +
                "mCode=" + mCode +
                ", mDetail=" + mDetail +
                ", mMessage='" + mMessage + '\'' +
                ", mRequestId='" + mRequestId + '\'' +
                ", mRiskLevel='" + mRiskLevel + '\'' +
                ", mScore=" + mScore +
                '}';
    }
}
