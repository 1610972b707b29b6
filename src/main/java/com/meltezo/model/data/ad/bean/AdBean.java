/*
 * Describes one ad placement that Gson reads from JSON through the SerializedName keys, and finds
 * its detail record by matching mAdId against the ids in an AdInfoBean list.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.commonutil.ObjUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBean {

    /**
     * 广告id
     */
    @SerializedName("adId")
    private int mAdId;

    /**
     * 广告posId
     */
    @SerializedName("pos")
    private int mPos;

    /**
     * 是否展示默认广告
     */
    @SerializedName("showDefaultAd")
    private boolean showDefaultAd;

    /**
     * 广告模板
     */
    @SerializedName("subType")
    private int subType;

    /**
     * 广告类型
     */
    @SerializedName("type")
    private int type;

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int adId) {
        this.mAdId = adId;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        this.mPos = pos;
    }

    public boolean isShowDefaultAd() {
        return showDefaultAd;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    /**
     * 在列表中查找 id 与本广告 adId 相同的广告信息，找不到返回 null
     */
    public AdInfoBean getAd(List<AdInfoBean> adInfoList) {
        // When the utility reports the list empty, the loop is skipped and null is returned, so
        // callers must handle a null result.
        if (!ObjUtils.isEmpty(adInfoList)) {
            for (AdInfoBean info : adInfoList) {
                // The first match wins: with mAdId 5 and ids 3, 5, 5, the entry at index 1 is
                // returned and the later duplicate is ignored.
                if (mAdId == info.getId()) {
                    return info;
                }
            }
        }
        return null;
    }
}
