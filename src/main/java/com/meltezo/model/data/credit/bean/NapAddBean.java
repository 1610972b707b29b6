package com.meltezo.model.data.credit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 红包(礼盒)加金币的返回，键与 ReadStatusBean 相同；gold 按原值返回
 */
public class NapAddBean {

    private int gold;
    private String dialId;
    private String times;
    private List<Float> napAdShowTime;
    @SerializedName("adCreditResponse")
    private AdCreditResponseBean adCreditResponseBean;
    private String popScreenIcon;
    private String popScreenLink;

    public int getGold() {
        return gold;
    }

    public String getDialId() {
        return dialId;
    }

    public String getTimes() {
        return times;
    }

    public List<Float> getNapAdShowTime() {
        return napAdShowTime;
    }

    public AdCreditResponseBean getAdCreditResponseBean() {
        return adCreditResponseBean;
    }

    public String getPopScreenIcon() {
        return popScreenIcon;
    }

    public String getPopScreenLink() {
        return popScreenLink;
    }
}
