/*
 * Represents one news item of the Tao feed, filled by Gson into m-prefixed fields, and adapts it
 * to FeedNewsItem. getItemType chooses the layout from the video flag and thumbMode, and the image
 * getters read URLs from thumbArr. clickHit and exposureHit send CommonSHit tracking under the
 * fixed "推荐" channel, each guarded by an inherited flag. getLandingUrl loads the config
 * asynchronously and builds the page address, appending the item id, user, environment, key and
 * font size as query parameters.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.base.helper.BaseEnvironmentHelper;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.params.BaseParams;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * <p>新闻</p>
 */
public class TaoNewsBean extends FeedNewsItem {

    /**
     * These mirror the thumbMode codes 0 to 3, but getItemType switches on the literal values, not
     * on these constants.
     */
    private static final int ITEM_TYPE_IMG = 1;
    private static final int ITEM_TYPE_MULTI = 3;
    private static final int ITEM_TYPE_TEXT = 0;
    private static final int ITEM_TYPE_LARGE = 2;

    /**
     * Gson writes these keys straight into the fields, bypassing the setters. That is why the
     * null-guarding getters matter for keys missing from the JSON.
     */
    @SerializedName("commentNum")
    private int mCommentNum;
    @SerializedName("figPlan")
    private int mFigPlan;
    @SerializedName("gallery")
    private boolean mGallery;
    @SerializedName("id")
    private int mId;
    @SerializedName("isVideo")
    private int mIsVideo;
    @SerializedName("logDay")
    private String mLogDay;
    @SerializedName("priority")
    private int mPriority;
    @SerializedName("pubTime")
    private long mPubTime;
    @SerializedName("tags")
    private String mTags;
    @SerializedName("thumbMode")
    private int mThumbMode;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("uperName")
    private String mUperName;
    @SerializedName("thumbArr")
    private List<ThumbArrBean> mThumbArr;

    @SerializedName("typeId")
    private int typeId;
    @SerializedName("url")
    private String url;
    @SerializedName("typeName")
    private String typeName;
    @SerializedName("views")
    private int views;
    @SerializedName("playMode")
    private int playMode;

    /**
     * The video check runs first and overrides thumbMode: isVideo 1 with thumbMode 3 gives
     * FEED_VIDEO_H5. Otherwise thumbMode 1, 2 and 3 map to single, large and multi image. Any
     * other value, including 0 or an unknown code, gives FEED_TEXT.
     */
    @Override
    public int getItemType() {

        // 视频
        if (isVideoFeed()) {
            return FEED_VIDEO_H5;
        }

        switch (mThumbMode) {
            case 1:
                return FEED_IMAGE;
            case 2:
                return FEED_IMAGE_LARGE;
            case 3:
                return FEED_IMAGE_MULTI;
            default:
                return FEED_TEXT;
        }
    }

    @Override
    public String getDesc() {
        return mTitle;
    }

    /**
     * Shares the first thumbnail with getImageOne.
     */
    @Override
    public String getImageUrl() {
        return getImageOne();
    }

    /**
     * These never return null. An out-of-range index or a null entry gives "", and
     * ThumbArrBean.getUrl turns a null url into "".
     */
    @Override
    public String getImageOne() {
        return (ObjUtils.size(getThumbArr()) > 0 && mThumbArr.get(0) != null) ? mThumbArr.get(0).getUrl() : "";
    }

    @Override
    public String getImageTwo() {
        return (ObjUtils.size(getThumbArr()) > 1 && mThumbArr.get(1) != null) ? mThumbArr.get(1).getUrl() : "";
    }

    @Override
    public String getImageThree() {
        return (ObjUtils.size(getThumbArr()) > 2 && mThumbArr.get(2) != null) ? mThumbArr.get(2).getUrl() : "";
    }

    /**
     * Returns the raw field, so it can be null, unlike getUperName, which substitutes "".
     */
    @Override
    public String getSource() {
        return mUperName;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }

    public int getFigPlan() {
        return mFigPlan;
    }

    public void setFigPlan(int figPlan) {
        mFigPlan = figPlan;
    }

    public boolean isGallery() {
        return mGallery;
    }

    public void setGallery(boolean gallery) {
        mGallery = gallery;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getIsVideo() {
        return mIsVideo;
    }

    /**
     * Only the value 1 counts as video; 0 and any other value do not.
     */
    @Override
    public boolean isVideoFeed() {
        return mIsVideo == 1;
    }

    public void setIsVideo(int isVideo) {
        mIsVideo = isVideo;
    }

    /**
     * This and the following string getters return "" for fields the JSON left null.
     */
    public String getLogDay() {
        return mLogDay == null ? "" : mLogDay;
    }

    public void setLogDay(String logDay) {
        mLogDay = logDay;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public long getPubTime() {
        return mPubTime;
    }

    public void setPubTime(long pubTime) {
        mPubTime = pubTime;
    }

    public String getTags() {
        return mTags == null ? "" : mTags;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public int getThumbMode() {
        return mThumbMode;
    }

    public void setThumbMode(int thumbMode) {
        mThumbMode = thumbMode;
    }

    public String getTitle() {
        return mTitle == null ? "" : mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUperName() {
        return mUperName == null ? "" : mUperName;
    }

    public void setUperName(String uperName) {
        mUperName = uperName;
    }

    public List<ThumbArrBean> getThumbArr() {
        return mThumbArr;
    }

    public void setThumbArr(List<ThumbArrBean> thumbArr) {
        mThumbArr = thumbArr;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Null is normalized to "" on write as well as on read.
     */
    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName == null ? "" : typeName;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * One thumbnail entry. getUrl returns "" in place of a null url.
     */
    public static class ThumbArrBean implements Serializable {

        @SerializedName("url")
        private String mUrl;

        public String getUrl() {
            return mUrl == null ? "" : mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }

    /**
     * The inherited click flag keeps this event from repeating on later calls. The id sent is mId
     * converted to a string.
     */
    @Override
    public void clickHit() {

        if (!isClick()){

            setClick();

            CommonSHit.adFeedClick(
                    "首页",
                    "文章",
                    "淘新闻",
                    "推荐",
                    StringUtil.parseString(getId()));
        }

    }

    /**
     * Same pattern as clickHit, guarded by the inherited exposure flag.
     */
    @Override
    public void exposureHit() {

        if (!isExposure()){

            setExposure();

            CommonSHit.adFeedExposure(
                    "首页",
                    "文章",
                    "淘新闻",
                    "推荐",
                    StringUtil.parseString(getId()));
        }

    }

    // 获取跳转 Url
    public Flowable<String> getLandingUrl(){
        // mId, the user id, the environment, the key and the font size are all read when the
        // config arrives, not when this method is called. Example: with a configured news URL and
        // mId 42, the result is that URL followed by "?id=42&userId=", then the current user id
        // and the remaining parameters. environment is "test" when
        // BaseEnvironmentHelper.isOnlineTest() is true, otherwise "production".
        return CommonRepository.getInstance()
                .getConfig()
                .flatMap(new Function<ConfigBean, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(ConfigBean configBean) throws Exception {

                        if (!ObjUtils.isEmpty(configBean) && !StringUtil.isEmpty(configBean.getNewsUrl())) {
                            return RxUtil.createData(configBean.getNewsUrl()
                                    + "?id=" + StringUtil.parseString(mId)
                                    + "&userId=" + UserSessionManager.getInstance().getCurrentUserIdStr()
                                    + "&environment=" + (BaseEnvironmentHelper.isOnlineTest() ? "test":"production")
                                    + "&baseKey=" + BaseParams.getBaskKey()
                                    + "&textSize=" + CommonCPref.getInstance().getNewsFontSize()
                            );
                        }
                        // A missing config or an empty news URL emits "" rather than an error, so
                        // callers must check for an empty string.
                        return RxUtil.createData("");
                    }
                })
                .compose(RxUtil.rxSchedulerHelper());
    }

}
