/*
 * Adapts an AdInfoBean ad to a feed item. Its text and images come from the bean's ext part, and
 * the ext's style code chooses the ad layout type. The second constructor makes a video-channel ad
 * with no entity: it reports the given ad id, the FEED_VIDEO_AD type, and its own exposure hit.
 * Content getters return an empty string when the entity or its ext is missing.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;

public class ApiAdItem extends FeedAdItem<AdInfoBean> {

    /**
     * Style codes read from ext.getStyle(). Any code not handled in getItemType's switch, such as
     * 401, falls back to FEED_AD_IMG.
     */
    private static final int IMG = 101;
    private static final int IMG_LARGE = 201;
    private static final int IMG_MULTI = 301;

    private static final int AD_VIDEO = 401;

    private String mAdId;

    private boolean mIsVideoChannelAd = false;

    public ApiAdItem(AdInfoBean entity, int pos, int hitPos, boolean isShowCredit) {
        super(entity, pos, hitPos, isShowCredit);
    }

    /**
     * Video-channel ad: there is no entity, the hit position equals the position, and no credit is
     * shown.
     */
    public ApiAdItem(int pos, String adId) {
        super(null, pos, pos, false);
        this.mIsVideoChannelAd = true;
        this.mAdId = adId;
    }

    @Override
    public int getItemType() {
        int type;
        // The video-channel check comes first because such items have no entity. Examples: style
        // 201 gives FEED_AD_IMAGE_LARGE, and a missing ext gives FEED_AD_IMG.
        if (isVideoChannelAd()){
            type = FEED_VIDEO_AD;
        }else if (ObjUtils.isEmpty(getAdEntity()) || ObjUtils.isEmpty(getAdEntity().getExt())){
            type = FEED_AD_IMG;
        }else {
            switch (getAdEntity().getExt().getStyle()) {
                case IMG:
                    type = FEED_AD_IMG;
                    break;
                case IMG_LARGE:
                    type = FEED_AD_IMAGE_LARGE;
                    break;
                case IMG_MULTI:
                    type = FEED_AD_IMG_MULTI;
                    break;
                default:
                    type = FEED_AD_IMG;
                    break;
            }
        }
        return type;
    }

    @Override
    public String getAdId(){
        // mAdId is set only by the video-channel constructor; all other items use the inherited
        // id.
        if (StringUtil.isNotEmpty(mAdId)){
            return mAdId;
        }else {
            return super.getAdId();
        }
    }

    public boolean isVideoChannelAd() {
        return mIsVideoChannelAd;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt()) ? getAdEntity().getExt().getTitle() :"";
    }

    @Override
    public String getAdType() {
        return "2-6";
    }

    @Override
    public void hitExposure(View view) {
        super.hitExposure(view);
    }

    @Override
    protected void exposure(View view) {
        // Reporting needs both the entity and its ext, except for a video-channel item. The impression
        // URL is sent with the view's measured size, so the view must be measured first.
        if (isVideoChannelAd() || hasExt()) {
            // A video-channel item has no entity, so it reports only its position and ad id
            // through the separate hit.
            if (isVideoChannelAd()) {
                AdHit.exposureApiAdForVideoChannel("exposure", getPos(), getAdId());
            } else {
                AdRepository.getInstance().adReported(getAdEntity().getExt().getImpTrackUrl(), view.getMeasuredWidth(), view.getMeasuredHeight());
                AdHit.exposureAD(getAdEntity().getType(), getAdEntity().getStrId(), getHitPos(), hasAward());
            }
        }else {
            // Nothing was reported, so the inherited isExposure flag is cleared.
            isExposure = false;
        }
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt()) ? getAdEntity().getExt().getContent() :"";
    }

    @Override
    public String getImageUrl() {
        return getImageOne();
    }

    @Override
    public String getImageOne() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt()) ? getAdEntity().getExt().getImageOne() :"";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt()) ? getAdEntity().getExt().getImageTwo() :"";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt()) ? getAdEntity().getExt().getImageThree() :"";
    }

    @Override
    public String getSource() {
        return "";
    }

    /**
     * Applies the same null checks as the content getters; exposure uses it to decide whether
     * there is data to report.
     */
    public boolean hasExt(){
        return ObjUtils.isNotEmpty(getAdEntity()) && ObjUtils.isNotEmpty(getAdEntity().getExt());
    }
}
