/*
 * Adapts a feed ad object from the ad SDK into a feed item. The text and image getters fall back
 * to empty strings when the ad entity is absent; the source getter falls back to a fixed label.
 * getItemType picks a layout from the ad's image mode, using a separate table for ads built with
 * the video-channel constructor. exposure sends an impression hit and then registers the item view
 * with the SDK. The SDK's click callback logs one click hit per item and posts a feed event on
 * every click.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.feed.manager.FeedManager;
import com.meltezo.model.hit.AdHit;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CAdHit;

public class TTAdItem extends FeedAdItem<TTFeedAd> {

    /**
     * 是否为视频频道广告
     */
    private boolean mIsVideoChannelAd = false;

    // 视频频道广告
    public TTAdItem(AdInfoBean adInfo, int position) {
        // The video-channel constructor passes the same value as both position and ad position,
        // and never shows credit.
        super(adInfo, position, position, false);
        // Only this constructor sets the flag, and getItemType reads it. The hit routing in
        // exposure uses the base class's isVideoChannel() instead.
        mIsVideoChannelAd = true;
    }

    public TTAdItem(AdInfoBean adInfo, int position, int adPosition, boolean isShowCredit) {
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
        int type;
        // Example: image mode 4 gives FEED_VIDEO_TT_AD_IMAGE_LARGE in the video-channel table but
        // FEED_TT_AD_IMG_MULTI elsewhere. Modes outside 2 to 5 fall back to FEED_AD_IMG in both
        // tables. A missing entity gives the large-image layout for video-channel ads and
        // FEED_AD_IMG otherwise.
        if (isVideoChannelAd()) {
            if (ObjUtils.isEmpty(getAdEntity())) {
                type = FEED_VIDEO_TT_AD_IMAGE_LARGE;
            } else {
                switch (getAdEntity().getImageMode()) {
                    case 2:
                    case 3:
                    case 4:
                        type = FEED_VIDEO_TT_AD_IMAGE_LARGE;
                        break;
                    case 5:
                        type = FEED_VIDEO_TT_AD_VIDEO;
                        break;
                    default:
                        type = FEED_AD_IMG;
                }
            }
        } else {
            if (ObjUtils.isEmpty(getAdEntity())) {
                type = FEED_AD_IMG;
            } else {
                switch (getAdEntity().getImageMode()) {
                    case 2:
                        type = FEED_TT_AD_IMG;
                        break;
                    case 3:
                        type = FEED_TT_AD_IMAGE_LARGE;
                        break;
                    case 4:
                        type = FEED_TT_AD_IMG_MULTI;
                        break;
                    case 5:
                        type = FEED_TT_VIDEO_AD;
                        break;
                    default:
                        type = FEED_AD_IMG;
                }
            }
        }

        return type;
    }

    @Override
    protected void exposure(final View itemView) {
        // Video-channel items send the video-channel exposure hit. All others send the generic
        // exposureAD hit, which carries the award flag.
        if (isVideoChannel()) {
            AdHit.exposureTTAdForVideoChannel("exposure", getHitPos(), getAdInfo().getStrId());
        } else {
            AdHit.exposureAD(18, getAdInfo().getStrId(), getHitPos(), hasAward());
        }
        CLog.d("Jty", "TT广告曝光打点:" + getAdInfo().getStrId());
        // Without an ad entity, only the impression hit is sent and no click handling is
        // registered.
        if (ObjUtils.isNotEmpty(getAdEntity())) {
            // The item view is cast to ViewGroup, so it must be one. It is passed as both the
            // container and the clickable view.
            getAdEntity().registerViewForInteraction((ViewGroup) itemView, itemView, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    CLog.d("Jty", "TT广告点击");
                    // isClick and setClick latch the first click, so the click hit is sent once
                    // per item.
                    if (!isClick()) {// 防止重复点击
                        setClick();
                        String type;
                        // Interaction types 2 and 3 are reported as PAGE, type 4 as APP and
                        // anything else as OTHER. The label is used only in the non-video-channel
                        // hit.
                        switch (ad.getInteractionType()) {
                            case 2:
                            case 3:
                                type = "PAGE";
                                break;
                            case 4:
                                type = "APP";
                                break;
                            default:
                                type = "OTHER";
                                break;
                        }

                        if (isVideoChannel()) {
                            AdHit.exposureTTAdForVideoChannel("click", getHitPos(), getAdInfo().getStrId());
                        } else {
                            // Null ad info yields an empty id for this hit.
                            hitAd("click", ObjUtils.isEmpty(getAdInfo()) ? "" : getAdInfo().getStrId(), getHitPos(), type, "2-18", hasCredit());
                        }
                        CLog.d("Jty", "TT广告点击打点");
                    }
                    // This sits outside the click latch, so the feed event is posted on every
                    // click, repeats included.
                    FeedManager.sendFeedEvent("feed/FeedFragment/ad_tt_click_event", TTAdItem.this);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    CLog.d("Jty", "TT广告创意按钮被点击");
                }

                @Override
                public void onAdShow(TTNativeAd ad) {

                }
            });
        }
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
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getSource() : "精选";
    }

    /**
     * AdSHit.adDataNormal and CAdHit.clickAd run for any type. The detailed CAdHit.logAd entry is
     * sent only when type equals "click".
     */
    private static void hitAd(String type, String adId, int hitPos, String t_adType, String adType, boolean showAward) {
        AdSHit.adDataNormal(type, adId, hitPos, "feed", t_adType, adType, showAward);
        CAdHit.clickAd(adId);
        if (StringUtil.equals(type, "click")) {
            CAdHit.logAd(adId, type, "feed", "", hitPos, showAward, t_adType, adType);
        }
    }

    public boolean isVideoChannelAd() {
        return mIsVideoChannelAd;
    }

    /**
     * Set from outside; both stay null until their setters run.
     */
    private String mAdId;
    private String mAppId;

    @Override
    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

}
