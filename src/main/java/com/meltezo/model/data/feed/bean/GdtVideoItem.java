/*
 * Wraps a native media ad object from the ad SDK as a feed ad item, giving the feed list its
 * title, description, icon and up to three image URLs, and picking a list layout. The text getters
 * fall back to empty strings when there is no ad entity. When the item view is exposed, exposure
 * reports the impression to the SDK and sends a feed exposure hit. It also routes taps on the view
 * through the SDK. For ads with pattern type 2 it attaches a media listener whose ad-button
 * callback logs a click hit. The ad and app ids used by these hits come from outside through the
 * setters.
 */
package com.meltezo.model.data.feed.bean;

import android.view.MotionEvent;
import android.view.View;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.hit.AdHit;
import com.qq.e.ads.nativ.MediaListener;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

public class GdtVideoItem extends FeedAdItem<NativeMediaADData> {

    /**
     * Id sent with click hits; it stays null until setAdId is called, because the constructor does
     * not set it.
     */
    private String mAdId;
    private String mAppId;

    public GdtVideoItem(AdInfoBean adInfo, int position, int adPosition, boolean isShowCredit) {
        super(adInfo, position, adPosition, isShowCredit);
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
        // The image layout is the default. Only a pattern-type-2 ad shown in a video channel gets
        // the video layout. For example, a pattern-2 ad outside a video channel still returns
        // FEED_VIDEO_GDT_AD_IMAGE.
        int type = FEED_VIDEO_GDT_AD_IMAGE;
        if (isVideoChannel() && getAdEntity() != null) {
            switch (getAdEntity().getAdPatternType()) {
                case 2:
                    type = FEED_VIDEO_GDT_AD_VIDEO;
                    break;
            }
        }
        return type;
    }

    @Override
    public String getDesc() {
        return ObjUtils.isNotEmpty(getAdEntity()) ? getAdEntity().getDesc() : "";
    }

    @Override
    public String getImageUrl() {
        // Requires a non-null ad entity; unlike the text getters, this has no empty fallback.
        return getAdEntity().getImgUrl();
    }

    @Override
    public String getImageOne() {
        // The index guard means that with two images, getImageThree returns an empty string. The
        // ad entity itself must still be non-null.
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
    protected void exposure(final View itemView) {
        // The SDK exposure is reported first. The listeners set next make every later tap on the
        // same view go through the SDK's onClicked.
        getAdEntity().onExposured(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches forward the tap to the SDK. Only ads other than pattern 2 also log
                // a click hit here, since pattern-2 ads log theirs from onADButtonClicked below.
                if (getAdEntity().getAdPatternType() == 2) {
                    getAdEntity().onClicked(itemView);
                } else {
                    getAdEntity().onClicked(itemView);
                    AdHit.exposureGdtRdAdForVideoChannel("click", getPos(), getAdId());
                }
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Only pattern-2 ads get a media listener. Every callback in it is empty except the
        // ad-button click, which sends the same click hit as the tap path.
        if (getAdEntity().getAdPatternType() == 2) {
            getAdEntity().setMediaListener(new MediaListener() {
                @Override
                public void onVideoReady(long l) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onReplayButtonClicked() {

                }

                @Override
                public void onADButtonClicked() {
                    AdHit.exposureGdtRdAdForVideoChannel("click", getPos(), getAdId());
                }

                @Override
                public void onFullScreenChanged(boolean b) {

                }
            });
        }
        // The feed-level exposure hit goes out after the click and media listeners are attached.
        AdHit.exposureGDTVideo(this);
    }


    @Override
    public boolean hasGift() {
        // A gift counts only when the base class reports one and the gift's type equals the ad
        // info's type.
        return super.hasGift() && getGift().getType() == getAdInfo().getType();
    }

    /**
     * The nonzero download-state codes are distinct powers of two, so their values can be tested
     * as bit flags.
     */
    public static class GDTAppStatus {
        public static final int NOT_BEGIN = 0;// 未开始下载
        public static final int INSTALLED = 1;// 已安装
        public static final int NEED_UPGRADE = 2;// 已安装，但有更新
        public static final int DOWNLOADING = 4;// 下载中
        public static final int DOWNLOADED = 8;// 已下载，尚未安装
        public static final int ERROR = 16;// 下载失败
    }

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
