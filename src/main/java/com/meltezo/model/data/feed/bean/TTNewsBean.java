/*
 * Holds one item of the TT news feed as Gson fills it, and adapts it to FeedNewsItem. getItemType
 * picks a layout from which image lists are filled, and the image getters read URLs from those
 * same lists. A positive adId marks the item as an ad. For ads, exposure() stamps exposureTime and
 * sends an exposure report to TTReportRepository, and clickHit later reads that timestamp; if
 * exposure() never ran, a click report carries exposure time 0. clickHit and exposureHit also send
 * in-app tracking through CommonSHit (plus AdSHit for ad clicks), guarded by flags so repeat calls
 * skip those events.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.model.data.feed.params.TTParams;
import com.meltezo.model.data.feed.repository.tt.TTReportRepository;
import com.meltezo.model.hit.AdSHit;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 今日头条 的 Feed
 *
 * 头条 raw.data.data 的返回  数据
 */
public class TTNewsBean extends FeedNewsItem {

    /**
     * An explicit serialVersionUID ties Java serialization compatibility to this value; changing
     * it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 587782086133348621L;
    @SerializedName("group_id")
    private long groupId;
    @SerializedName("behot_time")
    private int behotTime;
    @SerializedName("publish_time")
    private int publishTime;
    @SerializedName("title")
    private String title;
    @SerializedName("article_url")
    private String articleUrl;
    @SerializedName("item_id")
    private long itemId;
    @SerializedName("tag")
    private String tag;
    @SerializedName("has_video")
    private boolean hasVideo;
    @SerializedName("source")
    private String source;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("middle_image")
    private ImgUrl middleImage;
    // 三张图的 list
    @SerializedName("image_list")
    private List<ImgUrl> imageList;
    // 一张大的list
    @SerializedName("large_image_list")
    private List<ImgUrl> largeImageList;
    @SerializedName("url")
    private String url;
    @SerializedName("log_extra")
    private String logExtra;

    /**
     * Any value above 0 makes isAd true; an absent key leaves the default 0, which is treated as a
     * plain news item.
     */
    @SerializedName("ad_id")
    private long adId;

    // 头条的广告的 曝光时间
    private long exposureTime;

    // Whether the feed exposure tracking in exposureHit has already been sent.
    private transient boolean exposureTracked;

    /**
     * Checks run in priority order and the first match wins: exactly one large image, then an
     * imageList of exactly 1 or 3, then a middle image with a URL, else text. Example: an
     * imageList of size 2 with no middle image URL falls through to FEED_TEXT, and a
     * largeImageList of size 2 is skipped by the first check.
     */
    @Override
    public int getItemType() {

        // 一级图片
        if (largeImageList != null && largeImageList.size() == 1) {
            return FEED_IMAGE_LARGE;
        }

        // 三图和一图
        if (imageList != null) {
            if (imageList.size() == 1) {
                return FEED_IMAGE;
            }
            if (imageList.size() == 3) {
                return FEED_IMAGE_MULTI;
            }
        }

        // 一图
        if (middleImage != null && middleImage.url != null) {
            return FEED_IMAGE;
        }

        return FEED_TEXT;
    }

    @Override
    public String getDesc() {
        return title;
    }

    /**
     * Prefers the middle image URL. When that is null or empty it takes the first large image, and
     * returns "" when the large list is empty. The first large entry's url is returned as stored,
     * so it can itself be null.
     */
    @Override
    public String getImageUrl() {
        String url = middleImage != null ? middleImage.url : null;
        if (StringUtil.isEmpty(url)) {
            // 一大图
            if (ObjUtils.isNotEmpty(largeImageList)){
                url = largeImageList.get(0).url;
            }else {
                url = "";
            }
        }
        return url;
    }

    /**
     * The size check keeps each of these three getters inside the list, so a missing position
     * yields "" instead of an index exception.
     */
    @Override
    public String getImageOne() {
        return ObjUtils.size(imageList) > 0 ? imageList.get(0).url : "";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.size(imageList) > 1 ? imageList.get(1).url : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.size(imageList) > 2 ? imageList.get(2).url : "";
    }

    /**
     * Null and empty source both come back as "".
     */
    @Override
    public String getSource() {
        return StringUtil.isEmpty(source) ? "" : source;
    }

    // 是否是头条广告
    public boolean isAd() {
        return adId > 0;
    }

    /**
     * instanceof is tested before the cast, so null or any other FeedItem subtype yields false.
     */
    public static boolean isTTNewsAd(FeedItem news) {
        return news != null && news instanceof TTNewsBean && ((TTNewsBean) news).isAd();
    }

    /**
     * Stays 0 until exposure() records a timestamp for an ad.
     */
    public long getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    @Override
    public void clickHit() {

        Map<String, Object> params;

        // Ad clicks send the current time as the click time, together with the stored exposure
        // time and log extra. The trailing true contrasts with the false passed from exposure().
        if (this.isAd()) {
            // 广告上报
            params = TTParams.getReportTTAdParams(getGroupId(), getAdId(),
                    System.currentTimeMillis(), getExposureTime(),
                    getLogExtra(), true);

        } else {
            //  新闻上报
            params = TTParams.getReportTTNewsParams(getGroupId());
        }

        // This network report goes out on every call, before and regardless of the click flag
        // checked below.
        TTReportRepository.getInstance().report(params).subscribe(new WebReturnSubscriber<Object>() {
            @Override
            public void onWebReturnSuccess(Object o) {
                CLog.d("leownnn", (TTNewsBean.this.isAd() ? "头条广告" : "头条新闻") + " 点击上报"
                        + " 曝光时间 ： " + TTNewsBean.this.getExposureTime() + ", "
                        + "Id " + TTNewsBean.this.getItemId() +", "
                        + "feeId : " + getUUID() +", "
                        + "title: " + TTNewsBean.this.getDesc());
            }

            // Empty handler: a failed click report is neither retried nor logged.
            @Override
            public void onWebReturnFailure(String message) {

            }
        });


        // The inherited click flag stops the tracking events below from firing again on later
        // calls, while the network report above still repeats.
        if (!isClick()) {

            setClick();

            if (isAd()){
                AdSHit.adDataInNews("click", -5,
                        "news", String.valueOf(getGroupId()),
                        "推荐", "2-0");
            }

            // Falls back to "推荐" when there is no channel or its category is empty, so the
            // tracking event always receives a non-null channel.
            String channelCode = null;
            if (getChannel() != null && StringUtil.isNotEmpty(getChannel().getCategory())){
                channelCode = getChannel().getCategory();
            }else {
                channelCode = "推荐";
            }

            CommonSHit.adFeedClick(
                    "首页",
                    "文章",
                    "今日头条",
                    channelCode,
                    StringUtil.parseString(getItemId()));
        }

    }

    /**
     * Uses its own exposureTracked flag, not the inherited exposure flag that exposure() sets, so
     * calling exposure() first does not suppress this event. Because the flag is transient, a copy
     * restored by Java serialization starts unset and can send the event again.
     */
    @Override
    public void exposureHit() {

        if (!exposureTracked){

            exposureTracked = true;

            String channelCode = null;
            if (getChannel() != null && StringUtil.isNotEmpty(getChannel().getCategory())){
                channelCode = getChannel().getCategory();
            }else {
                channelCode = "推荐";
            }

            CommonSHit.adFeedExposure(
                    "首页",
                    "文章",
                    "今日头条",
                    channelCode,
                    StringUtil.parseString(getItemId()));

        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getBehotTime() {
        return behotTime;
    }

    public void setBehotTime(int behotTime) {
        this.behotTime = behotTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * groupId as decimal text; exposure() uses it as the AdSHit item id.
     */
    public String getStrGroupId() {
        return String.valueOf(groupId);
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public ImgUrl getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(ImgUrl middleImage) {
        this.middleImage = middleImage;
    }

    public List<ImgUrl> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImgUrl> imageList) {
        this.imageList = imageList;
    }

    public List<ImgUrl> getLargeImageList() {
        return largeImageList;
    }

    public void setLargeImageList(List<ImgUrl> largeImageList) {
        this.largeImageList = largeImageList;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public long getAdId() {
        return adId;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    /**
     * One image entry from the response lists; the getters above read only url. It implements
     * Serializable so the lists holding it can be serialized along with the bean.
     */
    public static class ImgUrl implements Serializable {
        public String url;
    }

    // 头条 Feed 单条 广告上报
    public void exposure() {

        // Non-ad items return without doing anything. There is no repeat guard here, so each call
        // sends another report and overwrites exposureTime, even after setExposure().
        if (isAd()) {

            setExposure();

            // Stamped before the request is built, so the same value goes into the report's first
            // time slot (the second is 0) and is later read by clickHit.
            setExposureTime( System.currentTimeMillis() );

            // 广告曝光上报
            TTReportRepository.getInstance().report(TTParams.getReportTTAdParams(
                    getGroupId(),
                    getAdId(),
                    getExposureTime(),
                    0,
                    getLogExtra(),
                    false))
                    .subscribe(new WebReturnSubscriber<Object>() {
                        @Override
                        public void onWebReturnSuccess(Object o) {
                            CLog.d("头条广告 曝光上报 "
                                    + " 曝光时间 ： " + getExposureTime() + ", "
                                    + "adId : " + getAdId() + ", desc " + TTNewsBean.this.getDesc());
                        }

                        @Override
                        public void onWebReturnFailure(String message) {

                        }
                    });

            // The tracking channel is the raw category here (null without a channel), with no "推荐" fallback as in clickHit.
            String channelCode = getChannel() != null ? getChannel().getCategory() : null;
            // Sent in the same call as the network report, so it also repeats whenever exposure()
            // is called again.
            AdSHit.adDataInNews(
                    "exposure",
                    -5,
                    "news",
                    getStrGroupId(),
                    channelCode,
                    "2-0");
        }


    }


}
