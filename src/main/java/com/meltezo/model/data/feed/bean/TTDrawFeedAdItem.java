/*
 * Wraps a draw-style feed ad from the ad SDK as a feed item that always uses the FEED_TT_DRAW_AD
 * layout. Its exposure override does nothing. Impressions and clicks are reported only when
 * callers invoke hitExposure and hitClick. Each of these returns early once its base-class flag is
 * set, and sets that flag before sending. The getters return empty strings when the entity or the
 * indexed image is missing.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class TTDrawFeedAdItem extends FeedAdItem<TTDrawFeedAd> {

    public TTDrawFeedAdItem(AdInfoBean adInfo, int position, int adPosition, boolean isShowCredit) {
        super(adInfo, position, adPosition, isShowCredit);
    }

    @Override
    public String getAdType() {
        return "2-18";
    }

    @Override
    public String getIconUrl() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getIcon().getImageUrl() : "";
    }

    @Override
    public String getTitle() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getTitle() : "";
    }

    @Override
    public int getItemType() {
        return FEED_TT_DRAW_AD;
    }

    /**
     * Nothing is reported when the item view is exposed; the full-screen player is expected to
     * call hitExposure instead.
     */
    @Override
    protected void exposure(final View itemView) {
        
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getDescription() : "";
    }

    @Override
    public String getImageUrl() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getImageList()) > 0 ? getAdEntity().getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public String getImageOne() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getImageList()) > 0 ? getAdEntity().getImageList().get(0).getImageUrl() : "";

    }

    @Override
    public String getImageTwo() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getImageList()) > 1 ? getAdEntity().getImageList().get(1).getImageUrl() : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.size(getAdEntity().getImageList()) > 2 ? getAdEntity().getImageList().get(2).getImageUrl() : "";
    }

    @Override
    public String getSource() {
        return "";
    }

    /**
     * 广告视频全屏点击回传
     */
    public void hitClick() {
        // Returns early once the click flag is set. Setting the flag before the hits keeps a
        // second call from repeating them. The click goes to three sinks: the full-screen data
        // hit, the click count, and a detailed log with the hit position and no award.
        if (isClick()) return;
        setClick();
        AdSHit.adDataVideoFullScreen("click", getAdId());
        CAdHit.clickAd(getAdId());
        CAdHit.logAd(getAdId(), "click", "video_full_screen", "", getHitPos(), false, "", "2-18");
    }

    /**
     * 广告视频全屏播放曝光回传
     */
    public void hitExposure() {
        // Same latch, on the exposure flag. Only the full-screen data hit is sent, with no click
        // count or detailed log.
        if (isExposure()) return;
        setExposure();
        AdSHit.adDataVideoFullScreen("exposure", getAdId());
    }
}
