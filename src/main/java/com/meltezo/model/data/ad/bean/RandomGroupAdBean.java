/*
 * Cycles through a list of ad id strings and picks the AdInfoBean whose id matches. The pos field
 * is both the starting index read from JSON and the running cursor that each getAdId call moves
 * forward.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RandomGroupAdBean {
    @SerializedName("pos")
    private int mPos;
    @SerializedName("adIds")
    private List<String> mAdIds;

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public List<String> getAdIds() {
        return mAdIds;
    }

    public void setAdIds(List<String> adIds) {
        mAdIds = adIds;
    }

    /**
     * 轮流取下一个广告id，越界后从头开始
     */
    public String getAdId() {
        int size = ObjUtils.size(mAdIds);
        if (size < 1) return null;
        // Wraps around once the cursor passes the end. For example, with ids [a, b, c], pos 2
        // returns c and leaves pos at 3; the next call resets it to 0 and returns a.
        if (size <= mPos) {
            mPos = 0;
        }
        return mAdIds.get(mPos++);
    }


    /**
     * Moves the cursor only when adInfos is non-empty. It compares the id text with each entry's
     * int id as a string, so "7" matches id 7 but "07" does not, and it returns null on no match.
     */
    public AdInfoBean getAdInfo(List<AdInfoBean> adInfos) {
        if (ObjUtils.isNotEmpty(adInfos)) {
            String adId = getAdId();
            for (AdInfoBean adInfoBean : adInfos) {
                if (StringUtil.equals(adId, "" + adInfoBean.getId()))
                    return adInfoBean;
            }
        }
        return null;
    }

}
