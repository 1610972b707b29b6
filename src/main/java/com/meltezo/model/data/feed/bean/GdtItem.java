/*
 * Wraps a native ad from the Tencent GDT SDK as a feed row. The NativeADDataRef supplies the
 * title, icon, description and images, and its pattern type picks between single and three-image
 * layouts. Exposure passes the row's view to the SDK before sending the app's own report. The ad
 * id is set from outside through setAdId rather than taken from the ad config.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * 广点通的广告bean
 */
public class GdtItem extends FeedAdItem<NativeADDataRef> {

    private static final long serialVersionUID = 6016423044850526973L;
    private String mAdId;
    private String mAppId;

    public GdtItem(AdInfoBean adInfo, int pos, int hitPos, boolean isShowCredit) {
        super(adInfo, pos, hitPos, isShowCredit);
    }

    @Override
    public String getAdType() {
        return "2-1";
    }

    @Override
    public String getIconUrl() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getIconUrl() : "";
    }

    @Override
    public String getTitle() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }

    @Override
    public int getItemType() {
        // Until the SDK entity is attached, the row uses the single-image ad layout so it still
        // has a valid type.
        if (ObjUtils.isEmpty(getAdEntity())) {
            //默认图形布局
            return FEED_AD_IMG;
        }
        // pattern type 3: three-image ad
        return getAdEntity().getAdPatternType() == 3 ?
                FEED_AD_IMG_MULTI : FEED_AD_IMG;
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getDesc() : "";
    }

    @Override
    public String getImageUrl() {
        // Unlike the text getters above, these image getters call the entity without an empty
        // check, so they are meant for rows whose entity is already set.
        return getAdEntity().getImgUrl();
    }

    @Override
    public String getImageOne() {
        return ObjUtils.size(getAdEntity().getImgList()) > 0 ? getAdEntity().getImgList().get(0) : "";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.size(getAdEntity().getImgList()) > 1 ? getAdEntity().getImgList().get(1) : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.size(getAdEntity().getImgList()) > 2 ? getAdEntity().getImgList().get(2) : "";
    }

    @Override
    public String getSource() {
        return "";
    }


    @Override
    protected void exposure(View itemView) {

        // The SDK is told about the exposure with the row's view before the app's own report is
        // sent.
        getAdEntity().onExposured(itemView);

        AdHit.exposureGDT(this);
    }

    @Override
    public boolean hasGift() {
        // Besides the base checks, the gift counts only when its type equals the ad config's type.
        // When the base check is false, the second part is never evaluated.
        return super.hasGift() && getGift().getType() == getAdInfo().getType();
    }

    @Override
    public String getAdId() {
        // Replaces the base version, which derives the id from AdInfoBean. Returns null until
        // setAdId is called.
        return mAdId;
    }

    public void setAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    /**
     * Int codes for a GDT app-download state. Apart from NOT_BEGIN, each is a distinct power of
     * two.
     */
    public static class GDTAppStatus {
        public static final int NOT_BEGIN = 0;
        public static final int INSTALLED = 1;
        public static final int NEED_UPGRADE = 2;
        public static final int DOWNLOADING = 4;
        public static final int DOWNLOADED = 8;
        public static final int ERROR = 16;
    }
}
