/*
 * Wraps one search-page ad object of generic type together with its ids and one-way tracking
 * flags. hitExposure reports an exposure at most once per instance. It sets the flag, then sends
 * events through AdSHit and CAdHit, and for AdInfoBean entities also posts the impression tracking
 * URLs with the view's measured size. getAdType maps the entity's runtime class to the type code
 * used in that report. getUUID lazily creates a random id that then stays fixed.
 */
package com.meltezo.model.data.ad.bean;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.UUID;

/**
 * @desc 搜索页底部原生广告的信息
 */
public class SearchBottomAdBean<T> implements IAd {

    private String appId; //应用id
    private String pid; //广告id
    private String adId;
    private T mAdEntity; //原生广告的实体

    private boolean isShowRedPacket = false; //是否显示红包
    private String mUUID;
    private boolean isExposure = false;
    private boolean isClick = false;
    private boolean isDefault = false;

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getPid() {
        return pid == null ? "" : pid;
    }

    public void setPid(String pid) {
        this.pid = pid == null ? "" : pid;
    }

    public String getAdId() {
        return adId == null ? "" : adId;
    }

    public void setAdId(String adId) {
        this.adId = adId == null ? "" : adId;
    }


    public T getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(T adEntity) {
        mAdEntity = adEntity;
    }

    public boolean isShowRedPacket() {
        return isShowRedPacket;
    }

    public void setShowRedPacket(boolean showRedPacket) {
        isShowRedPacket = showRedPacket;
    }

    @Override
    public String getUUID() {
        // Created on the first call and kept, so repeated calls on one instance return the same
        // id.
        if (StringUtil.isEmpty(mUUID)) {
            mUUID = UUID.randomUUID().toString();
        }
        return mUUID;
    }

    @Override
    public boolean isExposure() {
        return isExposure;
    }

    /**
     * One-way: no method here clears the flag, so one instance can be exposed only once.
     */
    @Override
    public void setExposure() {
        this.isExposure = true;
    }

    @Override
    public boolean isClick() {
        return isClick;
    }

    @Override
    public void setClick() {
        this.isClick = true;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public void hitExposure(View itemView) {
        // Exits when there is no entity or the exposure was already counted.
        if (isExposure || mAdEntity == null) return;

        // The flag is set before the id check, so an instance with an empty adId is marked exposed
        // but never reported, and later calls exit early.
        setExposure();

        String adId = getAdId();
        String type = getAdType();
        if (StringUtil.isNotEmpty(adId)) {
            // The last argument carries the ad id only for default ads; otherwise it is "".
            AdSHit.adDataNormal("exposure", getAdId(), 0, "search", "", type, isShowRedPacket, isDefault ? getAdId() : "");
            CAdHit.adExposure(adId);

            if (mAdEntity instanceof AdInfoBean) {
                AdInfoBean entity = (AdInfoBean) mAdEntity;
                if (entity.hasExt()) {
                    // Uses measured sizes, which Android reports as 0 until the view has been
                    // measured.
                    AdRepository.getInstance().adReported(entity.getExt().getImpTrackUrl(), itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
                }
            }
            CLog.d("searchad", "广告曝光 , adId = " + getAdId());
        }
    }

    /**
     * Checks run in order; an entity that matches none, including null, yields "", and that empty
     * type is what hitExposure then reports.
     */
    public String getAdType() {
        if (mAdEntity instanceof AdInfoBean) {
            return "3-6";
        } else if (mAdEntity instanceof NativeResponse) {
            return "3-2";
        } else if (mAdEntity instanceof NativeExpressADView || mAdEntity instanceof NativeADDataRef) {
            return "3-1";
        } else {
            return "";
        }
    }

}
