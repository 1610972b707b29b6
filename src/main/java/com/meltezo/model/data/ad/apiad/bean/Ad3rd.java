/*
 * Gson-mapped payload of the third-party ad call. The adInfo array becomes the list, which stays
 * null when the field is absent.
 */
package com.meltezo.model.data.ad.apiad.bean;

import com.meltezo.base.bean.BaseSerializableBean;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Ad3rd extends BaseSerializableBean {

    @SerializedName("adInfo")
    private List<AdInfoBean> mAdInfoList;

    public List<AdInfoBean> getAdInfoList() {
        return mAdInfoList;
    }
}
