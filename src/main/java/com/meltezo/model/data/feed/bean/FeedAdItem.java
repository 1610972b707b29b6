/*
 * Base for third-party ad rows in the feed, parameterised by the SDK's ad object type T. The
 * constructor fixes the ad config, positions and credit visibility. The ad entity is attached
 * later through setAdEntity, and setLoadAdSuccess records that loading finished. hitExposure
 * reports the real ad at most once, through the subclass's exposure hook. hitExposureDefault
 * separately reports a fallback DefaultAdBean once, using its own flag.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.ad.bean.DefaultAdBean;
import com.meltezo.model.data.ad.bean.IAd;
import com.meltezo.model.hit.AdSHit;

public abstract class FeedAdItem<T> extends FeedItem implements IAd {


    private AdInfoBean adInfo;
    private T mAdEntity;
    /**
     * Only ever flipped to true by setLoadAdSuccess. Nothing here resets it.
     */
    private boolean isLoadAdSuccess = false;
    private DefaultAdBean mDefaultAdBean;

    public FeedAdItem(AdInfoBean adInfo, int pos, int hitPos, boolean isShowCredit) {
        this.adInfo = adInfo;
        setPos(pos);
        setHitPos(hitPos);
        setShowCredit(isShowCredit);
        // Calling getUUID here assigns the feed id at construction, so later reports from this
        // item share one id.
        getUUID();
    }


    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    /**
     * 广告是否有奖
     */
    public boolean hasAward() {
        // hasGift runs first and, when true, short-circuits hasCredit. Both also cache their
        // credit values as a side effect, so calling this refreshes whichever value applies.
        return hasGift() || hasCredit();
    }

    /**
     * 是否获取到数据
     */
    public boolean isLoadAdSuccess() {
        return isLoadAdSuccess;
    }

    public void setLoadAdSuccess() {
        CLog.d("tracernnnnn", "api ad setloadd pos ： " + getPos());
        isLoadAdSuccess = true;
    }

    public T getAdEntity() {
        return mAdEntity;
    }

    public void setAdEntity(T adEntity) {
        mAdEntity = adEntity;
    }

    public void hitExposureDefault(DefaultAdBean defaultAdBean) {
        // Skips when the default ad was already reported, when the bean is empty, or when it has
        // no ext block holding the tracking URL.
        if (isExposureDefault() || !ObjUtils.isNotEmpty(defaultAdBean) || !defaultAdBean.hasExt())
            return;

        // The flag is set before the network report, so even a report that fails is not retried by
        // a second call.
        setExposureDefault();
        AdRepository.getInstance().adReported(defaultAdBean.getExt().getImpTrackUrl());
        AdSHit.adDataDefault(defaultAdBean.getStrId(), getAdType(), getAdId(), "feed");
        CLog.d("tracernnn", getClass().getSimpleName() + ": exposureDefault");

    }

    protected abstract void exposure(View itemView);

    @Override
    public void hitExposure(View itemView) {
        // No entity means the SDK ad has not arrived, so nothing is reported and the flag stays
        // unset. A later call after setAdEntity can still report.
        if (isExposure() || getAdEntity() == null)
            return;

        setExposure();

        // Subclasses do the SDK-specific part here. This runs only after the shared exposure flag
        // has been set.
        exposure(itemView);
    }


    public String getAdId() {
        // Returns the numeric id from the ad config as a string, or "-1" when no config exists, as
        // for the video-channel template constructor that passes null.
        return ObjUtils.isNotEmpty(getAdInfo()) ? "" + getAdInfo().getId() : "-1";
    }

    public abstract String getAdType();

    public abstract String getIconUrl();

    public abstract String getTitle();

    public DefaultAdBean getDefaultAdBean() {
        return mDefaultAdBean;
    }

    public void setDefaultAdBean(DefaultAdBean defaultAdBean) {
        mDefaultAdBean = defaultAdBean;
    }
}
