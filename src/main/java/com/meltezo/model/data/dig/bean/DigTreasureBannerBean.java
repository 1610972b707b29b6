/*
 * Abstract base for a dig-page banner slot that holds either a third-party ad entity of type T or
 * a fallback DefaultAdBean, along with the chest reward fields. Subclasses fix T and supply the
 * title, while the base picks reporting codes by checking which subclass it is. The exposure and
 * click flags only ever go from false to true, so hitExposure reports an impression at most once
 * per instance.
 */
package com.meltezo.model.data.dig.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

import java.util.UUID;

/**
 * <p>
 * 挖宝页面中间-Banner
 * </p>
 */
public abstract class DigTreasureBannerBean<T> implements IAd {

    //宝箱类型
    private int type;

    //广告ID
    private int adId;

    //位置
    private int index;

    //金币
    private int gold;

    //金币标识
    private String goldId;

    //adPid
    private String adPid;

    //三方appId
    private String appId;

    //三方广告数据
    private T adEntity;

    //广告数据
    private AdInfoBean adInfoBean;

    //默认广告数据
    private DefaultAdBean defaultAd;

    //广告类型
    private int adType;

    //三方广告曝光
    private boolean isExposure = false;

    //default广告曝光
    private boolean isExposureDefault = false;

    //三方广告点击
    private boolean isClick = false;

    //default广告点击
    private boolean isClickDefault = false;

    /**
     * Filled lazily by getUUID and never reset, so each instance keeps one identifier for its
     * lifetime.
     */
    private String mUUID;

    private String times;

    /**
     * Default value until setLoopTime replaces it; nothing in this class reads it.
     */
    private long loopTime = 5500L;


    @Override
    public String getUUID() {

        if (StringUtil.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {

        this.type = type;
    }

    public int getAdId() {

        return adId;
    }

    public String  getAdIdStr() {

        return String.valueOf(adId);
    }

    public void setAdId(int adId) {

        this.adId = adId;
    }

    public int getIndex() {

        return index;
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public int getGold() {

        return gold;
    }

    public void setGold(int gold) {

        this.gold = gold;
    }

    /**
     * The String getters and setters here map null to an empty string, so neither stored nor
     * returned values are null.
     */
    public String getGoldId() {

        return goldId == null ? "" : goldId;
    }

    public void setGoldId(String goldId) {

        this.goldId = goldId == null ? "" : goldId;
    }

    public abstract String getTitle();

    public String getAdPid() {

        return adPid == null ? "" : adPid;
    }

    public void setAdPid(String adPid) {

        this.adPid = adPid == null ? "" : adPid;
    }

    public String getAppId() {

        return appId == null ? "" : appId;
    }

    public void setAppId(String appId) {

        this.appId = appId == null ? "" : appId;
    }

    public T getAdEntity() {

        return adEntity;
    }

    public void setAdEntity(T adEntity) {

        this.adEntity = adEntity;
    }

    public DefaultAdBean getDefaultAd() {

        return defaultAd;
    }

    public void setDefaultAd(DefaultAdBean defaultAdBean) {

        this.defaultAd = defaultAdBean;
    }

    public int getAdType() {

        return adType;
    }

    public void setAdType(int adType) {

        this.adType = adType;
    }

    public AdInfoBean getAdInfoBean() {

        return adInfoBean;
    }

    public void setAdInfoBean(AdInfoBean adInfoBean) {

        this.adInfoBean = adInfoBean;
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

    /**
     * Separate flags for the default ad, set only by callers; hitExposure checks the third-party
     * isExposure flag even when the default ad is the one shown.
     */
    public boolean isExposureDefault() {

        return isExposureDefault;
    }

    public void setExposureDefault() {

        isExposureDefault = true;
    }

    public boolean isClickDefault() {

        return isClickDefault;
    }

    public void setClickDefault() {

        isClickDefault = true;
    }

    public boolean hasDefaultExt() {

        return ObjUtils.isNotEmpty(defaultAd) && ObjUtils.isNotEmpty(defaultAd.getExt());
    }

    public String getTimes() {

        return times == null ? "" : times;
    }

    public void setTimes(String times) {

        this.times = times == null ? "" : times;
    }

    /**
     * With no entity the result is always 5-3. Otherwise the subclass decides: ApiAdDigBean gives
     * 5-6, BdDigBean 5-2, GdtDigBean 5-1 and TTDigBean 5-18, and any other subclass, such as
     * GdtTemplateDigBean, falls back to 5-3.
     */
    public String getAdHitType() {

        return getAdEntity() == null ? "5-3" : this instanceof ApiAdDigBean ? "5-6" : this instanceof BdDigBean ? "5-2" : this instanceof GdtDigBean ? "5-1" : this instanceof TTDigBean ? "5-18" : "5-3";
    }

    public long getLoopTime() {

        return loopTime;
    }

    public void setLoopTime(long loopTime) {

        this.loopTime = loopTime;
    }

    @Override
    public void hitExposure(View view) {

        if (!isExposure()) {
            setExposure();

            // With an entity the stored adId is reported; without one, defaultAd must be set, or
            // getDefaultAd().getId() throws a NullPointerException.
            String adId = getAdEntity() != null ? getAdId() + "" : getDefaultAd().getId() + "";
            // No entity gives 2-3, BdDigBean gives 5-2, and every other subclass that has an
            // entity gives 5-1.
            String adType = getAdEntity() == null ? "2-3" : this instanceof BdDigBean ? "5-2" : "5-1";
            // Position is sent one-based, so index 0 is reported as 1.
            AdSHit.adDataNormal("exposure", adId, index + 1, "chest", "", adType, true);

            CAdHit.adExposure(adId);
            // Only API ads with ext data fire their impression URL, and they pass the view's
            // measured size, so the view must be non-null.
            if (this instanceof ApiAdDigBean && ((ApiAdDigBean) this).hasExt()) {
                AdRepository.getInstance().adReported(((ApiAdDigBean) this).getAdEntity().getExt().getImpTrackUrl(), view.getMeasuredWidth(), view.getMeasuredHeight());
            }

            CLog.d("DigTreasure", "广告曝光,pos=" + index + ",adId=" + getAdId());
        }
    }

}
