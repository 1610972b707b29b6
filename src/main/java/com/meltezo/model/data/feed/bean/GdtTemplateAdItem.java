/*
 * A GDT template (express) ad row whose NativeExpressADView renders its own content. Its text and
 * image getters therefore return null or empty strings. There are two kinds of row: normal feed
 * slots built from an AdInfoBean, and video-channel slots built from a position only. The kind
 * decides both the layout type and which exposure report is sent, and the row can be marked
 * closed.
 */
package com.meltezo.model.data.feed.bean;

import android.view.View;

import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtTemplateAdItem extends FeedAdItem<NativeExpressADView> {

    private boolean mIsClose = false;
    private boolean mIsVideoChannelAd = false;
    private String mChannelAppId;
    private String mChannelPosId;


    public GdtTemplateAdItem(int pos) {
        // The video-channel form has no ad config and never shows credit. The same pos is used as
        // both the list and report position.
        super(null, pos, pos, false);
        mIsVideoChannelAd = true;
    }

    public GdtTemplateAdItem(AdInfoBean adInfo, int pos, int hitPos, boolean isShowCredit) {
        super(adInfo, pos, hitPos, isShowCredit);
    }

    @Override
    public String getAdType() {
        return "2-1";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getItemType() {
        // && binds tighter than ||, so this reads (config with ext and templateImgSize 0) or
        // video-channel ad. For example, templateImgSize 0 gives the big template, size 1 gives
        // the normal template, and a video-channel row is always big.
        return getAdInfo() != null && getAdInfo().hasExt() &&
                getAdInfo().getExt().getTemplateImgSize() == 0 || mIsVideoChannelAd ?
                FEED_GDT_BIG_IMG_TEMPLATE_AD : FEED_GDT_TEMPLATE_AD;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getImageOne() {
        return null;
    }

    @Override
    public String getImageTwo() {
        return null;
    }

    @Override
    public String getImageThree() {
        return null;
    }

    @Override
    public String getSource() {
        return null;
    }


    /**
     * One-way flag for a dismissed ad. Nothing here clears it.
     */
    public void setClose() {
        this.mIsClose = true;
    }

    public boolean isClose() {
        return mIsClose;
    }


    public boolean isVideoChannelAd() {
        return mIsVideoChannelAd;
    }

    @Override
    protected void exposure(View itemView) {
        // Video-channel rows report only an action label and the position, since they have no ad
        // config. Other rows report the whole item.
        if (mIsVideoChannelAd)
            AdHit.exposureGdtTemplateForVideoChannel("exposure", getPos());
        else AdHit.exposureGdtTemplate(this);
    }

    public String getChannelAppId() {
        return mChannelAppId;
    }

    public void setChannelAppId(String channelAppId) {
        mChannelAppId = channelAppId;
    }

    public String getChannelPosId() {
        return mChannelPosId;
    }

    public void setChannelPosId(String channelPosId) {
        mChannelPosId = channelPosId;
    }
}
