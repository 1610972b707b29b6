/*
 * Gson-mapped record for one ad entry: each JSON key named in a SerializedName fills the private
 * field below it, and each field has a plain getter and setter. Nothing is validated, so a missing
 * key leaves ints at 0 and objects and strings at null.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

public class UcAdInfoBean {



    @SerializedName("pr")
    private int mPr;
    @SerializedName("word")
    private String mWord;
    @SerializedName("twiceJumpTimes")
    private int mTwiceJumpTimes;
    /**
     * Nested GiftBean object. It stays null when the JSON has no gift key.
     */
    @SerializedName("gift")
    private GiftBean mGift;
    @SerializedName("type")
    private int mType;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("id")
    private int mId;
    public static final int BROWSER_SELF = 0; //自己的浏览器类型
    public static final int BROWSER_OTHER = 1; //第三方的浏览器类型
    /**
     * Unlike the other fields it has no m prefix, but the SerializedName still binds it to the
     * otherBrowser key. A missing key leaves 0, which equals BROWSER_SELF.
     */
    @SerializedName("otherBrowser")
    private int otherBrowser;

    public GiftBean getGift() {
        return mGift;
    }

    public void setGift(GiftBean gift) {
        mGift = gift;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getPr() {
        return mPr;
    }

    public void setPr(int pr) {
        mPr = pr;
    }

    public int getTwiceJumpTimes() {
        return mTwiceJumpTimes;
    }

    public void setTwiceJumpTimes(int twiceJumpTimes) {
        mTwiceJumpTimes = twiceJumpTimes;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public int getOtherBrowser() {
        return otherBrowser;
    }

    public void setOtherBrowser(int otherBrowser) {
        this.otherBrowser = otherBrowser;
    }
}
