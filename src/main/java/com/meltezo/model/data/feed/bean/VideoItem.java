/*
 * Models one video entry with the fields shown in the class comment and adapts it to FeedNewsItem
 * for the video tab. getItemType separates small videos (typeId 10) from regular ones, and each
 * image getter returns the single thumbImage. Besides the response fields, it keeps playback state
 * through setters: progress, detail position, replay, needPlay and playStatus. clickHit and
 * exposureHit report through CommonSHit with the channel category, each guarded by an inherited
 * flag.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.model.hit.CommonSHit;

/**
 * <p>描述：视频  eg:
 * "views":34839,
 * "puTime":1510423724000,
 * "thumbImage":"12576_4_2017-11-11_1510371216719712314.jpg",
 * "title":"狂喊“小猴子快跑”，不料遇上一只猿猴子！猴子：不敢承认？",
 * "uperName":"素材合集",
 * "url":"/image/2017-11-11/12576_4_2017-11-11_1510371216930812353.mp4",
 * "id":2468,
 * "typeName":"有趣视频",
 * "typeId":2,
 * "source": "" } </p>
 */

public class VideoItem extends FeedNewsItem {

    public static final int MODE_NONE = -1;
    public static final int MODE_LAND = 0;
    public static final int MODE_PORT = 1;


    /**
     * getItemType compares typeId with this value to choose FEED_SMALL_VIDEO.
     */
    public static final int TYPE_ID_SMALL_VIDEO = 10;

    public static final int VIDEO_TYPE_POS = 401;
    /**
     * Prefix that getTagId puts in front of the id.
     */
    private static final String VIDEO_TYPE_ID = "video_type_id:";

    /**
     * 曝光时间
     */
    private long exposureTime;
    /**
     * 渠道 id
     */
    private long typeId;
    private String id;
    private String thumbImage;
    private String title;
    private String uperName;
    private String url;
    private String typeName;
    /**
     * Written by setSource but not read by getSource, which returns uperName.
     */
    private String source;
    private int views;
    private long puTime;
    private int playMode;
    /**
     * 视频时长
     */
    private String duration;
    /**
     * 视频已播放进度
     */
    private long videoProgress;

    /**
     * 该视频在详情的位置
     */
    private int detailPos;
    /**
     * 重播标记
     */
    private boolean isReplay;

    private boolean needPlay;

    /**
     * Defaults to 0 until setPlayStatus is called.
     */
    private int playStatus = 0;

    public long getExposureTime() {
        return exposureTime;
    }

    public long getTypeId() {
        return typeId;
    }

    /**
     * These getters return "" for null, so fields never passed through the normalizing setters
     * still give non-null strings.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    // 适配标签卡片
    public String getTagId() {
        // Concatenates the raw field. An id that was never set gives the prefix followed by
        // "null", while setId(null) stores "" and gives the bare prefix.
        return VIDEO_TYPE_ID + id;
    }

    public String getThumbImage() {
        return thumbImage == null ? "" : thumbImage;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUperName() {
        return uperName == null ? "" : uperName;
    }

    /**
     * Reads the field named url; its matching setter is setVideoUrl.
     */
    public String getVideoUrl() {
        return url == null ? "" : url;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public long getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(long videoProgress) {
        this.videoProgress = videoProgress;
    }

    /**
     * Only typeId 10 gives FEED_SMALL_VIDEO; every other value, including the default 0, gives
     * FEED_VIDEO.
     */
    @Override
    public int getItemType() {
        return typeId == TYPE_ID_SMALL_VIDEO ? FEED_SMALL_VIDEO : FEED_VIDEO;
    }

    @Override
    public String getDesc() {
        return getTitle();
    }

    @Override
    public String getImageUrl() {
        return getThumbImage();
    }

    /**
     * All three image slots repeat thumbImage.
     */
    @Override
    public String getImageOne() {
        return getThumbImage();
    }

    @Override
    public String getImageTwo() {
        return getThumbImage();
    }

    @Override
    public String getImageThree() {
        return getThumbImage();
    }

    @Override
    public String getSource() {
        return getUperName();
    }

    public int getViews() {
        return views;
    }

    public long getPuTime() {
        return puTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Unconditionally true, whatever typeId is.
     */
    @Override
    public boolean isVideoFeed() {
        return true;
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setId(String id) {
        this.id = id == null ? "" : id;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage == null ? "" : thumbImage;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setUperName(String uperName) {
        this.uperName = uperName == null ? "" : uperName;
    }

    public void setVideoUrl(String videoUrl) {
        this.url = videoUrl == null ? "" : videoUrl;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName == null ? "" : typeName;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setPuTime(long puTime) {
        this.puTime = puTime;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getDetailPos() {
        return detailPos;
    }

    public void setDetailPos(int detailPos) {
        this.detailPos = detailPos;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public boolean isNeedPlay() {
        return needPlay;
    }

    public void setNeedPlay(boolean needPlay) {
        this.needPlay = needPlay;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * The channel is the category, or "" when there is no channel, with no fallback label. The id
     * comes from getId(), so it is never null. The inherited click flag prevents repeats.
     */
    @Override
    public void clickHit() {

        if (!isClick()){

            setClick();

            CommonSHit.adFeedClick(
                    "视频tab",
                    "视频",
                    "淘新闻",
                    getChannel() != null ? getChannel().getCategory() : "",
                    getId());
        }

    }

    /**
     * Same guard pattern as clickHit, using the inherited exposure flag.
     */
    @Override
    public void exposureHit() {

        if (!isExposure()){

            setExposure();

            CommonSHit.adFeedExposure(
                    "视频tab",
                    "视频",
                    "淘新闻",
                    getChannel() != null ? getChannel().getCategory() : "",
                    getId());
        }

    }

    /**
     * Adds nothing beyond the inherited behaviour.
     */
    @Override
    public void onViewHide() {
        super.onViewHide();
    }

}
