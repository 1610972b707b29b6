/*
 * Gson maps the JSON adInfo array onto a list of MiniAdBean.AdInfoBean, and the field stays null
 * when that key is absent.
 */
package com.meltezo.model.data.common.bean;

import com.meltezo.model.data.ad.bean.MiniAdBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardAdBean {

    @SerializedName("adInfo")
    private List<MiniAdBean.AdInfoBean> adInfo;

    public List<MiniAdBean.AdInfoBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<MiniAdBean.AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }

}
