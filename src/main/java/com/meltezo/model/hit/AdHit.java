/*
 * Turns ad items from the feed and video pages into analytics events. The item-based exposure
 * methods first return early on an empty item or missing ad info (and, for some kinds, a missing
 * ad entity). They then report the exposure to the ad service through CAdHit and record an AdData
 * event through AdSHit. The video-channel and detail methods only record the event. The private
 * helpers build the ad type as "2-" plus the numeric type and fix the page to feed or feed_video.
 */
package com.meltezo.model.hit;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.model.data.ad.bean.AdInfoBean;
import com.meltezo.model.data.feed.bean.BdAdItem;
import com.meltezo.model.data.feed.bean.FeedAdItem;
import com.meltezo.model.data.feed.bean.GdtItem;
import com.meltezo.model.data.feed.bean.GdtTemplateAdItem;
import com.meltezo.model.data.feed.bean.GdtVideoItem;

/**
 * <p>
 * 广告相关神策简化类型埋点封装
 * <P/>
 */
public class AdHit {

    /**
     * For adType 4 the type becomes "2-4", the same string as AdSHit.AdType.GDT_RD. An empty dsp
     * type is passed, so adDataNormal leaves ad_dsp_type out.
     */
    private static void hitAdFeed(String action, int adType, String adId, int pos, boolean hasReward)
    {
        String type = "2-" + adType;
        AdSHit.adDataNormal(action, adId, pos, AdSHit.AdPage.feed, "", type, hasReward);
    }

    /**
     * Records nothing when the item or its ad info is empty. Otherwise the id is the ad info's
     * string id, the position and reward flag come from the item, and the page is feed.
     */
    private static void hitDspFeed(String action, String dspType, FeedAdItem feedAdItem)//dsp
    {
        if (ObjUtils.isEmpty(feedAdItem)) return;
        if (ObjUtils.isEmpty(feedAdItem.getAdInfo())) return;

        AdInfoBean adInfoBean = feedAdItem.getAdInfo();
        String type = "2-" + adInfoBean.getType();
        AdSHit.adDataNormal(action, adInfoBean.getStrId(), feedAdItem.getHitPos(), AdSHit.AdPage.feed, dspType, type, feedAdItem.hasAward());//dsp
    }

    private static void hitDspFeedVideo(String action, String dspType, FeedAdItem feedAdItem)//dsp
    {
        if (ObjUtils.isEmpty(feedAdItem)) return;
        if (ObjUtils.isEmpty(feedAdItem.getAdInfo())) return;
        AdInfoBean adInfoBean = feedAdItem.getAdInfo();
        String type = "2-" + adInfoBean.getType();
        // Unlike hitDspFeed, the id here is the item's own ad id rather than the ad info's string
        // id, and the page is feed_video.
        AdSHit.adDataNormal(action, feedAdItem.getAdId(), feedAdItem.getHitPos(), AdSHit.AdPage.feed_video, dspType, type, feedAdItem.hasAward());//dsp
    }

    // 广点通曝光
    public static void exposureGDT(GdtItem gdtItem) {
        if (ObjUtils.isEmpty(gdtItem)) return;
        if (ObjUtils.isEmpty(gdtItem.getAdEntity())) return;
        if (ObjUtils.isEmpty(gdtItem.getAdInfo())) return;

        CAdHit.adExposure(gdtItem.getAdInfo().getStrId());
        // The dsp type is APP when the entity reports an app ad and PAGE otherwise. The ad service
        // call is made before the analytics event.
        hitDspFeed(AdSHit.AdAction.exposure, gdtItem.getAdEntity().isAPP() ? AdSHit.AdDspType.APP : AdSHit.AdDspType.PAGE, gdtItem);
    }

    // 广点通视频曝光
    public static void exposureGDTVideo(GdtVideoItem gdtItem) {
        if (ObjUtils.isEmpty(gdtItem)) return;
        if (ObjUtils.isEmpty(gdtItem.getAdEntity())) return;
        if (ObjUtils.isEmpty(gdtItem.getAdInfo())) return;

        // The video variant reports getAdId(), the same id that hitDspFeedVideo records.
        CAdHit.adExposure(gdtItem.getAdId());
        hitDspFeedVideo(AdSHit.AdAction.exposure, gdtItem.getAdEntity().isAPP() ? AdSHit.AdDspType.APP : AdSHit.AdDspType.PAGE, gdtItem);
    }

    // 百度曝光
    public static void exposureBaidu(BdAdItem bdAdItem) {
        if (ObjUtils.isEmpty(bdAdItem)) return;
        if (ObjUtils.isEmpty(bdAdItem.getAdEntity())) return;
        if (ObjUtils.isEmpty(bdAdItem.getAdInfo())) return;

        CAdHit.adExposure(bdAdItem.getAdInfo().getStrId());
        // Baidu items count as APP when the entity is a download-app ad, otherwise as PAGE.
        hitDspFeed(AdSHit.AdAction.exposure, bdAdItem.getAdEntity().isDownloadApp() ? AdSHit.AdDspType.APP : AdSHit.AdDspType.PAGE, bdAdItem);
    }

    // 第三方曝光
    public static void exposureAD(int adType, String id, int pos, boolean hasReward) {
        // No checks here. An empty id is still passed to CAdHit, while adDataNormal omits it from
        // the event.
        CAdHit.adExposure(id);
        hitAdFeed(AdSHit.AdAction.exposure, adType, id, pos, hasReward);
    }

    // 广点通模板曝光
    public static void exposureGdtTemplate(GdtTemplateAdItem gdtTemplateAdItem) {
        // Template items are checked only for their ad info, not an ad entity, and always count as
        // PAGE.
        if (ObjUtils.isEmpty(gdtTemplateAdItem)) return;
        if (ObjUtils.isEmpty(gdtTemplateAdItem.getAdInfo())) return;
        CAdHit.adExposure(gdtTemplateAdItem.getAdInfo().getStrId());
        hitDspFeed(AdSHit.AdAction.exposure, AdSHit.AdDspType.PAGE, gdtTemplateAdItem);
    }

    // 视频页广点通模板曝光
    public static void exposureGdtTemplateForVideoChannel(String action, int position) {
        // The id is empty, so the event carries no ad_id. The reward flag is fixed to false and
        // nothing goes to the ad service.
        AdSHit.adDataNormal(action, "", position, AdSHit.AdPage.feed_video, AdSHit.AdDspType.PAGE, AdSHit.AdType.GDT, false);
    }

    // 视频页第三方API曝光
    public static void exposureApiAdForVideoChannel(String action, int position, String adId) {
        AdSHit.adDataNormal(action, adId, position, AdSHit.AdPage.feed_video, AdSHit.AdDspType.PAGE, AdSHit.AdType.API, false);
    }

    // 视频页TT信息流广告曝光
    public static void exposureTTAdForVideoChannel(String action, int position, String adId) {
        AdSHit.adDataNormal(action, adId, position, AdSHit.AdPage.feed_video, AdSHit.AdDspType.PAGE, AdSHit.AdType.TT, false);
    }

    // 视频页广点通自渲染曝光
    public static void exposureGdtRdAdForVideoChannel(String action, int position, String adId) {
        AdSHit.adDataNormal(action, adId, position, AdSHit.AdPage.feed_video, AdSHit.AdDspType.PAGE, AdSHit.AdType.GDT_DOWNLOAD, false);
    }


    /**
     * 详情页 - 开始
     */
    public static void exposureGdtTemplateForVideoDetail(String action, String source, int position) {
        // Detail-page events go through adDataVideoDetail, which also records the caller's source.
        AdSHit.adDataVideoDetail(action, AdSHit.AdPage.VIDEO_DETAIL, AdSHit.AdType.GDT, source, AdSHit.AdDspType.PAGE, position, "");
    }

    public static void exposureApiAdForVideoDetail(String action, String source, int position, String adId) {
        AdSHit.adDataVideoDetail(action, AdSHit.AdPage.VIDEO_DETAIL, AdSHit.AdType.API, source, AdSHit.AdDspType.PAGE, position, adId);
    }

    //详情页 - 结束
    public static void hitGdtTemlateForVideoEnd(String action, String source) {
        // A position of -1 makes adDataVideoDetail leave ad_position out, and the empty id leaves
        // out ad_id.
        AdSHit.adDataVideoDetail(action, AdSHit.AdPage.VIDEO_DETAIL, AdSHit.AdType.GDT, source, AdSHit.AdDspType.PAGE, -1, "");
    }


}
