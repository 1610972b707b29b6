/*
 * Holds the state shared by the lucky-draw ad items: an ad id, the wrapped SDK or data entity of
 * type T, a credit flag passed to analytics, and exposure and click flags that can only be set
 * true and that subclasses consult in hitExposure.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.bean.IAd;

import java.util.UUID;

public abstract class LuckyAdItem<T> implements IAd {
    private String mUUID;

    private boolean hasCredit = false;
    private boolean isExposure = false;
    private boolean isClick = false;
    private String mAdId;
    private T mAdEntity;

    LuckyAdItem(String adId, boolean hasCredit) {
        mAdId = adId;
        this.hasCredit = hasCredit;
    }

    @Override
    public String getUUID() {
        // The UUID is created on first request and then kept, so each item keeps one stable id.
        if (StringUtil.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    public String getAdId() {
        // Never returns null; an unset id reads as the empty string, which setAdId also stores
        // when given null.
        if (mAdId == null) {
            return "";
        }
        return mAdId;
    }

    public void setAdId(String adId) {
        if (adId == null) {
            mAdId = "";
        } else {
            mAdId = adId;
        }
    }

    public T getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(T adEntity) {
        mAdEntity = adEntity;
    }

    @Override
    public boolean isExposure() {
        return isExposure;
    }

    @Override
    public void setExposure() {
        isExposure = true;
    }

    @Override
    public boolean isClick() {
        return isClick;
    }

    @Override
    public void setClick() {
        isClick = true;
    }

    public boolean isHasCredit() {
        return hasCredit;
    }

    public void setHasCredit(boolean hasCredit) {
        this.hasCredit = hasCredit;
    }
}
