/*
 * Holds the startup configuration that CommonApi.config returns inside WebReturn, filled by Gson
 * from the JSON key named in each @SerializedName. Gson writes the fields directly, so the setters
 * never run during parsing. That is why most String getters repeat the null-to-empty rule their
 * setters apply, while list getters, int getters and a few String getters hand back the raw value.
 * Two int flags are exposed only as booleans that are true just when the server sends 1. The
 * nested VideoAd type describes the entries of the two video ad lists.
 */
package com.meltezo.model.data.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean {

    /**
     * These are candidate values for mLaunchAdType; an absent launchAdType key leaves that field
     * at 0, which matches none of the four.
     */
    public static final int LAUNCH_AD_TYPE_GDT = 1;
    public static final int LAUNCH_AD_TYPE_BD = 2;
    public static final int LAUNCH_AD_TYPE_TT = 3;
    public static final int LAUNCH_AD_TYPE_SIGMOB = 4;

    /**
     * Int fields whose keys are missing from the JSON keep Java's default of 0, so a reader cannot
     * tell an absent key from a sent 0.
     */
    @SerializedName("newsSource")
    private int mNewsSource;

    /**
     * 搜索引擎
     */
    @SerializedName("searchEngine")
    private String mSearchEngine;
    /**
     * 阅读加金币条数
     */
    @SerializedName("readAddGoldNum")
    private int mReadAddGoldNum;
    /**
     * 阅读加金币之间前后多少秒内
     */
    @SerializedName("readAddGoldLimitTime")
    private int mReadAddGoldLimitTime;
    /**
     * 阅读加金币每天最大获取次数
     */
    @SerializedName("readAddGoldDailyMaxTimes")
    private int mReadAddGoldDailyMaxTimes;
    /**
     * 阅读加金币每小时最大获取次数
     */
    @SerializedName("readAddGoldHourMaxTimes")
    private int mReadAddGoldHourMaxTimes;
    /**
     * 阅读加金币获取间隔时间
     */
    @SerializedName("readAddGoldDelayTime")
    private int mReadAddGoldDelayTime;
    /**
     * 摸鱼模式延迟时间
     */
    @SerializedName("napReadAddGoldDelayTime")
    private int mNapReadAddGoldDelayTime;
    /**
     * 最小热搜奖励加速间隔
     */
    @SerializedName("hotSearchGiftDelayMinTime")
    private int mHotSearchGiftDelayMinTime;
    /**
     * 最大热搜奖励加速间隔
     */
    @SerializedName("hotSearchGiftDelayMaxTime")
    private int mHotSearchGiftDelayMaxTime;
    /**
     * 站外浏览器icon广告显示数据
     */
    @SerializedName("outsideBrowserShowAddGold")
    private int mOutsideBrowserShowAddGold;
    /**
     * 热搜词下载地址
     */
    @SerializedName("hotWordsUrl")
    private String mHotWordsUrl;
    /**
     * 邀请好友二维码下载地址
     */
    @SerializedName("inviteImgUrl")
    private String mInviteImgUrl;
    /**
     * 邀请好友链接分享URL
     */
    @SerializedName("inviteLink")
    private String mInviteLink;
    /**
     * 商家热词
     */
    @SerializedName("businessHotWords")
    private List<String> mBusinessHotWords;
    /**
     * 限制地区展示类型
     */
    @SerializedName("restrictedAreasShowType")
    private int restrictedAreasShowType;
    /**
     * 非限制展示类型
     */
    @SerializedName("unrestrictedAreasShowType")
    private int unrestrictedAreasShowType;
    /**
     * 注册引导文本
     */
    @SerializedName("regPageText")
    private String regPageText;

    /**
     * 	注册引导邀请好友文本
     */
    @SerializedName( "regGuideInviteText")
    private String regGuideInviteText;

    /**
     * 	注册引导首页按钮文本
     */
    @SerializedName( "regGuideFirstText")
    private String regGuideFirstText;

    /**
     * 	首次启动广告ID
     */
    @SerializedName( "launchAppId")
    private String mLaunchAppId;

    /**
     * Like mLaunchAppId, this field has a getter and setter that turn null into "", so readers get
     * a non-null String even when the key is missing.
     */
    @SerializedName( "launchPosId")
    private String mLaunchPosId;

    /**
     * Both hot search ids get the same null-to-empty handling as the launch pair above.
     */
    @SerializedName( "hotSearchAppId")
    private String mHotSearchAppId;

    @SerializedName( "hotSearchPosId")
    private String mHotSearchPosId;

    /**
     * 启动页广告类型
     */
    @SerializedName( "launchAdType")
    private int mLaunchAdType;

    /**
     * bd的appkey
     */
    @SerializedName( "launchAppKey")
    private String mLaunchAppKey;

    /**
     * 完整观看一个广告加金币的数量
     */
    @SerializedName( "cpwAddGold")
    private int cpwAddGold;

    /**
     * All six video channel, detail and rec ids turn null into "" in both getter and setter, so a
     * null stored in one of these fields can only come from Gson.
     */
    @SerializedName( "videoChannelAppId")
    private String videoChannelAppId;

    @SerializedName( "videoChannelPosId")
    private String videoChannelPosId;

    @SerializedName( "videoDetailAppId")
    private String videoDetailAppId;

    @SerializedName( "videoDetailPosId")
    private String videoDetailPosId;

    @SerializedName( "videoRecAppId")
    private String videoRecAppId;

    @SerializedName( "videoRecPosId")
    private String videoRecPosId;

    /**
     * Both dial links are turned into "" on read and on write when null, like the video ids above.
     */
    @SerializedName( "dialImgLink")
    private String dialImgLink;

    @SerializedName( "dialLandingLink")
    private String dialLandingLink;

    /**
     * This field is stored and returned as the raw int from the JSON, with no range check, so zero
     * or negative values pass straight through.
     */
    @SerializedName("launchEndTime")
    private int mLaunchEndTime;

    /**
     * getNewsUrl and setNewsUrl map null to "", unlike getMallUrl below, which can return null.
     */
    @SerializedName("newsUrl")
    private String mNewsUrl;

    /**
     * This stays a raw int rather than a boolean, so getIsShowInviteTab returns whatever number
     * the server sent.
     */
    @SerializedName("isShowInviteTab")
    private int mIsShowInviteTab;

    /**
     * Its getter has no null guard, so an absent mallUrl key yields null.
     */
    @SerializedName("mallUrl")
    private String mallUrl;

    /**
     * This and the other two circle duration ints, mVideoCircleDurationTime and
     * mFoodCircleDurationTime, default to 0; mVideoCircleDurationTime has only a getter.
     */
    @SerializedName("circleDurationTime")
    private int mCircleDurationTime;

    @SerializedName("videoCircleDurationTime")
    private int mVideoCircleDurationTime;

    /**
     * Both end-play ids are returned raw and may be null, unlike the launch, hot search and video
     * id pairs above.
     */
    @SerializedName("videoEndPlayAppId")
    private String mVideoEndPlayAppId;

    @SerializedName("videoEndPlayPosId")
    private String mVideoEndPlayPosId;

    /**
     * This int is returned unchanged, and no constant in this class lists its allowed values.
     */
    @SerializedName("videoPageAdSource")
    private int mVideoPageAdSource;

    /**
     * Both small video feed fields have only getters, and each getter maps null to "".
     */
    @SerializedName("smallVideoFeedSid")
    private String mSmallVideoFeedSid;

    @SerializedName("smallVideoFeedAdid")
    private String smallVideoFeedAdid;

    /*是否展示支付宝认证的入口, 1为展示*/
    @SerializedName("aliMobileAuthOpenFlag")
    private int mAliMobileAuthOpenFlag;

    /**
     * Both lists stay null when their keys are absent, and each getter returns the stored list
     * itself, so changes made through that result change this bean.
     */
    @SerializedName("videoInterstitial")
    private List<VideoAd> videoInterstitial;

    @SerializedName("videoListAd")
    private List<VideoAd> videoListAd;

    /**
     * Like the other duration ints, this field is written by Gson and by a setter that stores the
     * value without checks.
     */
    @SerializedName("foodCircleDurationTime")
    private int mFoodCircleDurationTime;

    /*----------业务配置-----------*/

    /*是否能手动兑换金币 0不能 1可以    默认是0*/
    @SerializedName("manualExchangeGoldFlag")
    private int mManualExchangeGoldFlag;

    public List<VideoAd> getVideoInterstitial() {
        return videoInterstitial;
    }

    public void setVideoInterstitial(List<VideoAd> videoInterstitial) {
        this.videoInterstitial = videoInterstitial;
    }

    public List<VideoAd> getVideoListAd() {
        return videoListAd;
    }

    public void setVideoListAd(List<VideoAd> videoListAd) {
        this.videoListAd = videoListAd;
    }

    /**
     * Describes one entry of videoInterstitial or videoListAd; its accessors pass values through
     * unchanged, so any String field here may be null and any int may be 0.
     */
    public class VideoAd {

        @SerializedName("posId")
        private String posId;

        @SerializedName("type")
        private int type;

        /**
         * weight is read as a plain int with no validation, so zero or negative values reach
         * callers exactly as sent.
         */
        @SerializedName("weight")
        private int weight;

        @SerializedName("adId")
        private String adId;

        @SerializedName("appId")
        private String appId;

        @SerializedName("channelAppId")
        private String channelAppId;

        @SerializedName("channelPosId")
        private String channelPosId;

        @SerializedName("detailAppId")
        private String detailAppId;

        @SerializedName("detailPosId")
        private String detailPosId;

        @SerializedName("recAppId")
        private String recAppId;

        @SerializedName("recPosId")
        private String recPosId;

        /**
         * adIds is kept as one String next to the singular adId; nothing here splits or parses it.
         */
        @SerializedName("adIds")
        private String adIds;

        public String getPosId() {
            return posId;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getChannelAppId() {
            return channelAppId;
        }

        public void setChannelAppId(String channelAppId) {
            this.channelAppId = channelAppId;
        }

        public String getChannelPosId() {
            return channelPosId;
        }

        public void setChannelPosId(String channelPosId) {
            this.channelPosId = channelPosId;
        }

        public String getDetailAppId() {
            return detailAppId;
        }

        public void setDetailAppId(String detailAppId) {
            this.detailAppId = detailAppId;
        }

        public String getDetailPosId() {
            return detailPosId;
        }

        public void setDetailPosId(String detailPosId) {
            this.detailPosId = detailPosId;
        }

        public String getRecAppId() {
            return recAppId;
        }

        public void setRecAppId(String recAppId) {
            this.recAppId = recAppId;
        }

        public String getRecPosId() {
            return recPosId;
        }

        public void setRecPosId(String recPosId) {
            this.recPosId = recPosId;
        }

        public String getAdIds() {
            return adIds;
        }

        public void setAdIds(String adIds) {
            this.adIds = adIds;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    public String getMallUrl() {
        return mallUrl;
    }

    /**
     * Unlike the reg text and id setters, this setter stores null as given.
     */
    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public int getNewsSource() {
        return mNewsSource;
    }

    public void setNewsSource(int newsSource) {
        mNewsSource = newsSource;
    }

    public int getIsShowInviteTab() {
        return mIsShowInviteTab;
    }

    public void setIsShowInviteTab(int isShowInviteTab) {
        mIsShowInviteTab = isShowInviteTab;
    }

    /**
     * This getter returns null when searchEngine is absent, since there is no fallback here.
     */
    public String getSearchEngine() {
        return mSearchEngine;
    }

    public void setSearchEngine(String searchEngine) {
        mSearchEngine = searchEngine;
    }

    public int getReadAddGoldNum() {
        return mReadAddGoldNum;
    }

    public void setReadAddGoldNum(int readAddGoldNum) {
        mReadAddGoldNum = readAddGoldNum;
    }

    public int getReadAddGoldLimitTime() {
        return mReadAddGoldLimitTime;
    }

    public void setReadAddGoldLimitTime(int readAddGoldLimitTime) {
        mReadAddGoldLimitTime = readAddGoldLimitTime;
    }

    public int getReadAddGoldDailyMaxTimes() {
        return mReadAddGoldDailyMaxTimes;
    }

    public void setReadAddGoldDailyMaxTimes(int readAddGoldDailyMaxTimes) {
        mReadAddGoldDailyMaxTimes = readAddGoldDailyMaxTimes;
    }

    public int getReadAddGoldHourMaxTimes() {
        return mReadAddGoldHourMaxTimes;
    }

    public void setReadAddGoldHourMaxTimes(int readAddGoldHourMaxTimes) {
        mReadAddGoldHourMaxTimes = readAddGoldHourMaxTimes;
    }

    public int getReadAddGoldDelayTime() {
        return mReadAddGoldDelayTime;
    }

    public void setReadAddGoldDelayTime(int readAddGoldDelayTime) {
        mReadAddGoldDelayTime = readAddGoldDelayTime;
    }

    public int getNapReadAddGoldDelayTime() {
        return mNapReadAddGoldDelayTime;
    }

    public void setNapReadAddGoldDelayTime(int napReadAddGoldDelayTime) {
        mNapReadAddGoldDelayTime = napReadAddGoldDelayTime;
    }

    public int getHotSearchGiftDelayMinTime() {
        return mHotSearchGiftDelayMinTime;
    }

    public void setHotSearchGiftDelayMinTime(int hotSearchGiftDelayMinTime) {
        mHotSearchGiftDelayMinTime = hotSearchGiftDelayMinTime;
    }

    public int getHotSearchGiftDelayMaxTime() {
        return mHotSearchGiftDelayMaxTime;
    }

    public void setHotSearchGiftDelayMaxTime(int hotSearchGiftDelayMaxTime) {
        mHotSearchGiftDelayMaxTime = hotSearchGiftDelayMaxTime;
    }

    public String getHotWordsUrl() {
        return mHotWordsUrl;
    }

    public void setHotWordsUrl(String hotWordsUrl) {
        mHotWordsUrl = hotWordsUrl;
    }

    public String getInviteImgUrl() {
        return mInviteImgUrl;
    }

    public void setInviteImgUrl(String inviteImgUrl) {
        mInviteImgUrl = inviteImgUrl;
    }

    public String getInviteLink() {
        return mInviteLink;
    }

    public void setInviteLink(String inviteLink) {
        mInviteLink = inviteLink;
    }

    /**
     * Returns the stored list or null; there is no empty-list fallback.
     */
    public List<String> getBusinessHotWords() {
        return mBusinessHotWords;
    }

    public void setBusinessHotWords(List<String> businessHotWords) {
        mBusinessHotWords = businessHotWords;
    }

    public int getRestrictedAreasShowType() {
        return restrictedAreasShowType;
    }

    public void setRestrictedAreasShowType(int restrictedAreasShowType) {
        this.restrictedAreasShowType = restrictedAreasShowType;
    }

    public int getUnrestrictedAreasShowType() {
        return unrestrictedAreasShowType;
    }

    public void setUnrestrictedAreasShowType(int unrestrictedAreasShowType) {
        this.unrestrictedAreasShowType = unrestrictedAreasShowType;
    }

    /**
     * Gson leaves this field null when regPageText is missing or null, so the getter maps null to
     * "". For example, a reply without that key gives a null field, and getRegPageText() then
     * returns "".
     */
    public String getRegPageText() {
       return regPageText == null ? "" : regPageText;
    }

    /**
     * Normalizing here as well keeps the field non-null after any setter call, so only Gson can
     * leave it null.
     */
    public void setRegPageText(String regPageText) {
        this.regPageText = regPageText == null ? "" : regPageText;
    }

    public String getRegGuideInviteText() {
        return regGuideInviteText == null ? "" : regGuideInviteText;
    }

    public void setRegGuideInviteText(String regGuideInviteText) {
        this.regGuideInviteText = regGuideInviteText == null ? "" : regGuideInviteText;
    }

    public String getRegGuideFirstText() {
      return   regGuideFirstText == null ? "" : regGuideFirstText;
    }

    public void setRegGuideFirstText(String regGuideFirstText) {
        this.regGuideFirstText = regGuideFirstText == null ? "" : regGuideFirstText;
    }

    public String getLaunchAppId() {
        return mLaunchAppId == null ? "" : mLaunchAppId;
    }

    public void setLaunchAppId(String launchAppId) {
        mLaunchAppId = launchAppId == null ? "" : launchAppId;
    }

    public String getLaunchPosId() {
        return mLaunchPosId == null ? "" : mLaunchPosId;
    }

    public void setLaunchPosId(String launchPosId) {
        mLaunchPosId = launchPosId == null ? "" : launchPosId;
    }

    public String getHotSearchAppId() {
        return mHotSearchAppId == null ? "" : mHotSearchAppId;
    }

    public void setHotSearchAppId(String hotSearchAppId) {
        mHotSearchAppId = hotSearchAppId == null ? "" : hotSearchAppId;
    }

    public String getHotSearchPosId() {
        return mHotSearchPosId == null ? "" : mHotSearchPosId;
    }

    public void setHotSearchPosId(String hotSearchPosId) {
        mHotSearchPosId = hotSearchPosId == null ? "" : hotSearchPosId;
    }

    /**
     * Compare the result against the LAUNCH_AD_TYPE constants; the default 0 matches none of them.
     */
    public int getLaunchAdType() {
        return mLaunchAdType;
    }

    public void setLaunchAdType(int launchAdType) {
        this.mLaunchAdType = launchAdType;
    }

    /**
     * Unlike getLaunchAppId, this getter has no null guard and returns null when launchAppKey is
     * absent.
     */
    public String getLaunchAppKey() {
        return mLaunchAppKey;
    }

    public void setLaunchAppKey(String launchAppKey) {
        mLaunchAppKey = launchAppKey;
    }

    /**
     * Returns 0 when cpwAddGold is missing, the same value as an explicit 0.
     */
    public int getCpwAddGold() {
        return cpwAddGold;
    }

    public void setCpwAddGold(int cpwAddGold) {
        this.cpwAddGold = cpwAddGold;
    }

    public String getVideoChannelAppId() {
        return videoChannelAppId == null ? "" : videoChannelAppId;
    }

    public void setVideoChannelAppId(String videoChannelAppId) {
        this.videoChannelAppId = videoChannelAppId == null ? "" :videoChannelAppId;
    }

    public String getVideoChannelPosId() {
        return videoChannelPosId == null ? "" : videoChannelPosId;
    }

    public void setVideoChannelPosId(String videoChannelPosId) {
        this.videoChannelPosId = videoChannelPosId == null ? "" :videoChannelPosId;
    }

    public String getVideoDetailAppId() {
        return videoDetailAppId == null ? "" : videoDetailAppId;
    }

    public void setVideoDetailAppId(String videoDetailAppId) {
        this.videoDetailAppId = videoDetailAppId == null ? "" :videoDetailAppId;
    }

    public String getVideoDetailPosId() {
        return videoDetailPosId == null ? "" : videoDetailPosId;
    }

    public void setVideoDetailPosId(String videoDetailPosId) {
        this.videoDetailPosId = videoDetailPosId == null ? "" :videoDetailPosId;
    }

    public String getVideoRecAppId() {
        return videoRecAppId == null ? "" : videoRecAppId;
    }

    public void setVideoRecAppId(String videoRecAppId) {
        this.videoRecAppId = videoRecAppId == null ? "" : videoRecAppId;
    }

    public String getVideoRecPosId() {
        return videoRecPosId == null ? "" : videoRecPosId;
    }

    public void setVideoRecPosId(String videoRecPosId) {
        this.videoRecPosId = videoRecPosId == null ? "" : videoRecPosId;
    }

    public String getDialImgLink() {
        return dialImgLink == null ? "" : dialImgLink;
    }

    public void setDialImgLink(String dialImgLink) {
        this.dialImgLink = dialImgLink == null ? "" : dialImgLink;
    }

    public String getDialLandingLink() {
        return dialLandingLink == null ? "" : dialLandingLink;
    }

    public void setDialLandingLink(String dialLandingLink) {
        this.dialLandingLink = dialLandingLink == null ? "" : dialLandingLink;
    }

    public int getLaunchEndTime() {
        return mLaunchEndTime;
    }

    public void setLaunchEndTime(int launchEndTime) {
        this.mLaunchEndTime = launchEndTime;
    }

    public String getNewsUrl() {
        return mNewsUrl == null ? "" : mNewsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.mNewsUrl = newsUrl == null ? "" : newsUrl;
    }

    public int getCircleDurationTime() {
        return mCircleDurationTime;
    }

    public void setCircleDurationTime(int circleDurationTime) {
        this.mCircleDurationTime = circleDurationTime;
    }

    public int getVideoPageAdSource() {
        return mVideoPageAdSource;
    }

    public void setVideoPageAdSource(int videoPageAdSource) {
        this.mVideoPageAdSource = videoPageAdSource;
    }

    public String getSmallVideoFeedSid() {
        return mSmallVideoFeedSid == null ? "" : mSmallVideoFeedSid;
    }

    public String getSmallVideoFeedAdid() {
        return smallVideoFeedAdid == null ? "" : smallVideoFeedAdid;
    }

    /**
     * The field is declared among the methods, but Gson finds fields by reflection, so its
     * position does not affect how apiAdIdList is parsed.
     */
    @SerializedName("apiAdIdList")
    private List<String > mApiAdIdList;

    /**
     * Returns null when apiAdIdList is absent.
     */
    public List<String> getApiAdIdList() {
        return mApiAdIdList;
    }

    public void setApiAdIdList(List<String> apiAdIdList) {
        this.mApiAdIdList = apiAdIdList;
    }

    public String getVideoEndPlayAppId() {
        return mVideoEndPlayAppId;
    }

    public void setVideoEndPlayAppId(String videoEndPlayAppId) {
        this.mVideoEndPlayAppId = videoEndPlayAppId;
    }

    public String getVideoEndPlayPosId() {
        return mVideoEndPlayPosId;
    }

    public void setVideoEndPlayPosId(String videoEndPlayPosId) {
        this.mVideoEndPlayPosId = videoEndPlayPosId;
    }

    /**
     * There is no setter, so this private field is filled only by Gson's reflection or by code in
     * this class.
     */
    public int getVideoCircleDurationTime() {
        return mVideoCircleDurationTime;
    }


    /**
     * As with mApiAdIdList, the position does not matter to Gson, and the getter maps null to "".
     */
    @SerializedName("videoDetailUrl")
    private String mVideoDetailUrl;

    public String getVideoDetailUrl() {
        return mVideoDetailUrl == null ? "" : mVideoDetailUrl;
    }

    /**
     * True only when the server sends exactly 1; a 0, a 2 or an absent key, which leaves 0, all
     * give false.
     */
    public boolean isAliMobileAuthOpenFlag() {
        return mAliMobileAuthOpenFlag == 1;
    }


    /**
     * The same exact-1 test applies here: manualExchangeGoldFlag 1 gives true, and anything else,
     * including the default 0, gives false.
     */
    public boolean isManualExchangeGoldFlag() {
        return mManualExchangeGoldFlag == 1;
    }

    public int getOutsideBrowserShowAddGold() {
        return mOutsideBrowserShowAddGold;
    }

    public void setOutsideBrowserShowAddGold(int outsideBrowserShowAddGold) {
        this.mOutsideBrowserShowAddGold = outsideBrowserShowAddGold;
    }

    public int getFoodCircleDurationTime() {
        return mFoodCircleDurationTime;
    }


    /**
     * The parameter shadows the field name, so the this. prefix is what makes the assignment reach
     * the field; without it, the parameter would be assigned to itself.
     */
    public void setFoodCircleDurationTime(int mFoodCircleDurationTime) {
        this.mFoodCircleDurationTime = mFoodCircleDurationTime;
    }
}
