/*
 * Holds one news article that Gson reads from a JSON feed record, with the snake-case keys mapped
 * onto the fields through SerializedName, and adapts it to the FeedNewsItem contract. The video
 * flag and the declared thumbnail count choose the list layout. The miniimg list supplies up to
 * three image URLs, and topic and source supply the text. Click and exposure reports each fire at
 * most once per instance, guarded by flags kept in FeedItem, and each is tagged with the item's
 * channel category and its lazily generated UUID.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.hit.CommonSHit;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EastNewsData extends FeedNewsItem {

    /**
     * The int flags below (hotnews, isrecom, isvideo, bigpic) come straight from JSON. Of them,
     * only isvideo is read by this class's own logic, where the value 1 means video.
     */
    @SerializedName("type")
    private String mType;
    @SerializedName("subtype")
    private String mSubtype;
    @SerializedName("rowkey")
    private String mRowkey;
    @SerializedName("ctrtime")
    private long mCtrtime;
    @SerializedName("shareurl")
    private String mShareurl;
    @SerializedName("urlfrom")
    private String mUrlfrom;
    @SerializedName("clkrate")
    private String mClkrate;
    @SerializedName("videoalltime")
    private int mVideoalltime;
    @SerializedName("commentcnt")
    private int mCommentcnt;
    /**
     * Declared thumbnail count from the feed. getItemType trusts this number rather than the
     * actual size of mMiniimg.
     */
    @SerializedName("miniimg_size")
    private int mMiniimgSize;
    @SerializedName("hotnews")
    private int mHotnews;
    @SerializedName("isrecom")
    private int mIsrecom;
    @SerializedName("isvideo")
    private int mIsvideo;
    @SerializedName("bigpic")
    private int mBigpic;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("httpsurl")
    private String mHttpsurl;
    @SerializedName("topic")
    private String mTopic;
    @SerializedName("source")
    private String mSource;
    @SerializedName("recommendurl")
    private String mRecommendurl;
    @SerializedName("date")
    private int mDate;
    @SerializedName("recommendtype")
    private String mRecommendtype;
    /**
     * Gson fills both lists with ImgUrl objects. A missing key leaves the list null.
     */
    @SerializedName("lbimg")
    private List<ImgUrl> mLbimg;
    @SerializedName("miniimg")
    private List<ImgUrl> mMiniimg;


    @Override
    public int getItemType() {
        // Video wins first: isvideo 1 gives FEED_VIDEO_H5 whatever the images. Otherwise
        // miniimg_size 1 gives FEED_IMAGE, 3 or more gives FEED_IMAGE_MULTI, and 0, 2 or a
        // negative value falls to FEED_TEXT. For example, isvideo 0 with miniimg_size 2 renders as
        // text even if two thumbnails exist.
        return mIsvideo == 1 ? FEED_VIDEO_H5 : mMiniimgSize == 1 ? FEED_IMAGE : mMiniimgSize >= 3 ? FEED_IMAGE_MULTI : FEED_TEXT;
    }

    @Override
    public boolean isVideoFeed() {
        return mIsvideo == 1;
    }

    @Override
    public String getDesc() {
        return mTopic;
    }

    @Override
    public String getImageUrl() {
        // The single-image URL is the first thumbnail, so a FEED_IMAGE row and the first slot of a
        // multi-image row show the same picture.
        return getImageOne();
    }

    @Override
    public String getImageOne() {
        // Each image getter checks the list size before indexing. A list shorter than the slot
        // yields an empty string instead of an exception, which matters because the layout is
        // chosen from mMiniimgSize, not from this list.
        return ObjUtils.size(mMiniimg) > 0 ? mMiniimg.get(0).getUrl() : "";
    }

    @Override
    public String getImageTwo() {
        return ObjUtils.size(mMiniimg) > 1 ? mMiniimg.get(1).getUrl() : "";
    }

    @Override
    public String getImageThree() {
        return ObjUtils.size(mMiniimg) > 2 ? mMiniimg.get(2).getUrl() : "";
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public void clickHit() {
        // The flag is set before reporting, so a second click on the same item sends nothing.
        if (isClick()) return;

        setClick();

        // The first three arguments are fixed labels for page, content kind and source. The
        // category comes from the channel when a channel with a non-empty category is attached,
        // and otherwise from a fixed default label.
        CommonSHit.adFeedClick("首页",
                "文章",
                "东方头条",
                getChannel() != null && StringUtil.isNotEmpty(getChannel().getCategory()) ? getChannel().getCategory() : "推荐", getUUID());
    }

    @Override
    public void exposureHit() {
        // Same once-only guard as clickHit, but on the separate exposure flag.
        // FeedNewsItem.onViewHide calls this after a long enough view, and this guard keeps
        // repeated hides from re-reporting.
        if (isExposure()) return;

        setExposure();

        CommonSHit.adFeedExposure("首页",
                "文章",
                "东方头条",
                getChannel() != null && StringUtil.isNotEmpty(getChannel().getCategory()) ? getChannel().getCategory() : "推荐", getUUID());
    }


    public int getBigpic() {
        return mBigpic;
    }

    public void setBigpic(int bigpic) {
        mBigpic = bigpic;
    }

    public String getClkrate() {
        return mClkrate;
    }

    public void setClkrate(String clkrate) {
        mClkrate = clkrate;
    }

    public int getCommentcnt() {
        return mCommentcnt;
    }

    public void setCommentcnt(int commentcnt) {
        mCommentcnt = commentcnt;
    }

    public long getCtrtime() {
        return mCtrtime;
    }

    public void setCtrtime(long ctrtime) {
        mCtrtime = ctrtime;
    }

    public int getDate() {
        return mDate;
    }

    public void setDate(int date) {
        mDate = date;
    }

    public int getHotnews() {
        return mHotnews;
    }

    public void setHotnews(int hotnews) {
        mHotnews = hotnews;
    }

    public String getHttpsurl() {
        return mHttpsurl;
    }

    public void setHttpsurl(String httpsurl) {
        mHttpsurl = httpsurl;
    }

    public int getIsrecom() {
        return mIsrecom;
    }

    public void setIsrecom(int isrecom) {
        mIsrecom = isrecom;
    }

    public int getIsvideo() {
        return mIsvideo;
    }

    public void setIsvideo(int isvideo) {
        mIsvideo = isvideo;
    }

    public int getMiniimgSize() {
        return mMiniimgSize;
    }

    public void setMiniimgSize(int miniimgSize) {
        mMiniimgSize = miniimgSize;
    }

    public String getRecommendtype() {
        return mRecommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        mRecommendtype = recommendtype;
    }

    public String getRecommendurl() {
        return mRecommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        mRecommendurl = recommendurl;
    }

    public String getRowkey() {
        return mRowkey;
    }

    public void setRowkey(String rowkey) {
        mRowkey = rowkey;
    }

    public String getShareurl() {
        return mShareurl;
    }

    public void setShareurl(String shareurl) {
        mShareurl = shareurl;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getSubtype() {
        return mSubtype;
    }

    public void setSubtype(String subtype) {
        mSubtype = subtype;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        mTopic = topic;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrlfrom() {
        return mUrlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        mUrlfrom = urlfrom;
    }

    public int getVideoalltime() {
        return mVideoalltime;
    }

    public void setVideoalltime(int videoalltime) {
        mVideoalltime = videoalltime;
    }

    public List<ImgUrl> getLbimg() {
        return mLbimg;
    }

    public void setLbimg(List<ImgUrl> lbimg) {
        mLbimg = lbimg;
    }

    public List<ImgUrl> getMiniimg() {
        return mMiniimg;
    }

    public void setMiniimg(List<ImgUrl> miniimg) {
        mMiniimg = miniimg;
    }

    /**
     * One image entry from the JSON arrays. Only the src URL is exposed. The width and height are
     * read by Gson but have no getter here.
     */
    private static class ImgUrl implements Serializable {

        @SerializedName("src")
        private String url;
        @SerializedName("imgwidth")
        private int imgWidth;
        @SerializedName("imgheight")
        private int imgHeight;

        public String getUrl() {
            return url;
        }
    }
}
