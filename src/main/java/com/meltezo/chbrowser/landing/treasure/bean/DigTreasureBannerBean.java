/*
 * Holds one banner's typed ad entity plus its ad and reward fields; each subclass decides how its
 * title is read.
 */
package com.meltezo.chbrowser.landing.treasure.bean;

import com.meltezo.model.data.ad.bean.DefaultAdBean;

public abstract class DigTreasureBannerBean<T> {

    public abstract String getTitle();

    public T adEntity;
    /**
     * Exposure and click both start false.
     */
    public boolean isExposure = false;
    public boolean isClick = false;
    public int adId;
    public String adPid;
    public int adType;
    public String goldId;
    public int gold;
    public int type;
    public int index;
    public String appId;
    public DefaultAdBean defaultAd;


}
