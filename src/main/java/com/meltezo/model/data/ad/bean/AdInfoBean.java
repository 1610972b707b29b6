/*
 * Wraps one ad record parsed by Gson: the platform code, the type, the numeric id and the nested
 * AdExt from the ext key. isMiniProgram combines hasExt with the ext's flag, so callers need not
 * handle a missing ext themselves.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfoBean implements Serializable {


    /**
     * These codes are not used inside this class, and some share a value: GDT and API_CPC are both
     * 1, and API_CPD and BD are both 2.
     */
    public final static int NONE = -1;
    public final static int DEFAULT = 3;
    public final static int GDT = 1;
    public final static int ZK = 7;
    public final static int ZK_VIDEO = 8;
    public final static int ZK_DOWN = 9;
    public final static int NEWS_SHARE = 14;//新闻分享广告,可分享赚赏金
    public final static int API = 6;
    public final static int API_CPD = 2;
    public final static int API_CPC = 1;
    public final static int TT = 18;
    public final static int BD = 2;
    public final static int GDT_AD = -2;
    public final static int GDT_RD = 4;
    public final static int ZK_SHARE = 11;

    /**
     * 广告平台类型
     */
    @SerializedName("apiType")
    private int mApiType;
    /**
     * 广告内容
     */
    @SerializedName("ext")
    private AdExt mExt;
    /**
     * 广告Id
     * 每条广告唯一id
     */
    @SerializedName("id")
    private int mId;
    /**
     * 广告类型
     */
    @SerializedName("type")
    private int mType;

    public int getApiType() {
        return mApiType;
    }

    public void setApiType(int apiType) {
        mApiType = apiType;
    }

    public AdExt getExt() {
        return mExt;
    }

    public void setExt(AdExt ext) {
        mExt = ext;
    }

    public int getId() {
        return mId;
    }

    /**
     * Uses String.valueOf on the int, so id 42 gives "42" and a record without an id key gives
     * "0".
     */
    public String getStrId() {
        return String.valueOf(mId);
    }

    public void setId(int id) {
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean hasExt() {
        return mExt != null;
    }

    /**
     * 是否为小程序广告
     */
    public boolean isMiniProgram() {
        // hasExt is checked first, so a record without ext returns false instead of failing on
        // getExt(); any flag value other than 1 also gives false.
        return hasExt() && getExt().getIsMiniProgram() == 1;
    }
}
