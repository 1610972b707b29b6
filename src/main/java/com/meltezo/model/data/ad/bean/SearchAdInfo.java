/*
 * Gson-mapped pair of a credit response under key adCreditResponse and an isShow flag. A missing
 * flag reads as false and a missing credit response as null.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.model.data.credit.bean.AdCreditResponseBean;
import com.google.gson.annotations.SerializedName;

public class SearchAdInfo {
    @SerializedName("adCreditResponse")
    private AdCreditResponseBean mAdCreditResponseBean;
    @SerializedName("isShow")
    private boolean mIsShow;

    public boolean isShow() {
        return mIsShow;
    }

    /**
     * Writes the field mapped to JSON key isShow, despite the shorter method name.
     */
    public void setShow(boolean show) {
        mIsShow = show;
    }

    public AdCreditResponseBean getAdCreditResponseBean() {
        return mAdCreditResponseBean;
    }

    public void setAdCreditResponseBean(AdCreditResponseBean adCreditResponseBean) {
        mAdCreditResponseBean = adCreditResponseBean;
    }
}
