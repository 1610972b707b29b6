/*
 * Carries the extended fields of one ad. Gson fills them from the JSON keys named in each
 * @SerializedName, and the class is Serializable so it can be serialized along with the AdInfoBean
 * that holds it. Most members are plain accessors over the fields. A few getters derive values:
 * several String getters turn null into "", getImageOne/Two/Three pick positions 0 to 2 of the
 * image list, and isDeepLink tests the stored deep link. The four-argument getClkUrl and
 * getDeepLinkUrl pass the stored URL with touch data to AdRepository.getReplaceFieldUrl. List
 * getters hand back the stored list reference itself.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.ad.AdRepository;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * There is no explicit constructor, so Gson builds the object through the default one and writes
 * fields directly by reflection, bypassing the setters. The null-to-empty mapping in the setters
 * therefore never runs for parsed data, which is why the matching getters repeat it. A JSON key
 * that is absent leaves its field at the Java default: 0 for int, false for boolean, null for
 * String and List.
 */
public class AdExt implements Serializable{

    /**
     * 激活时长
     */
    @SerializedName("activationTime")
    private int mActivationTime;
    /**
     * 微信广告返回数据
     */
    @SerializedName("adm")
    private String mAdm;
    /**
     * app下载时 包名
     */
    @SerializedName("appPkgName")
    private String mAppPkgName;
    /**
     * Kept and returned as received; unlike getPosId, its getter can return null when the key is
     * absent.
     */
    @SerializedName("bakPosId")
    private String mBakPosId;
    /**
     * 广告点击后跳转的地址
     */
    @SerializedName("clkUrl")
    private String mClkUrl;

    @SerializedName("content")
    private String mContent;
    /**
     * 倒计时触发时机
     */
    @SerializedName("countDownGift")
    private int mCountDownGift;
    /**
     * 保存深度链接类型
     * 0代表pc
     * 1代表安卓
     * 2代表ios
     * 列表信息流获取到的数据为0，1，2；
     * 详情广告为区分原生还是H5为a，b = App，H5
     */
    @SerializedName("deeplinkAppType")
    private String mDeeplinkAppType;
    /**
     * deeplink打开类型
     */
    @SerializedName("deeplinkOpenType")
    private String mDeeplinkOpenType;
    /**
     * app下载时 包名
     */
    @SerializedName("deeplinkPkgName")
    private String mDeeplinkPkgName;
    /**
     * 广告点击后跳转深链接 地址
     */
    @SerializedName("deeplinkUrl")
    private String mDeeplinkUrl;

    /**
     * 本条广告是否开启详情页分享
     */
    @SerializedName("detailPageShare")
    private boolean mDetailPageShare;
    /**
     * 广告下载地址
     */
    @SerializedName("downloadUrl")
    private String mDownloadUrl;
    /**
     * A plain int, so a missing or JSON-null duration reads back as 0 and cannot be told apart
     * from an explicit zero; the same holds for the other int fields.
     */
    @SerializedName("duration")
    private int mDuration;
    @SerializedName("height")
    private int mHeight;
    @SerializedName("itid")
    private String mItid;

    /**
     * Defaults to false when the key is absent, and isNoAppId returns it unchanged.
     */
    @SerializedName("noAppId")
    private boolean mNoAppId;
    /**
     * May hold null after parsing; getPosId reports that as "" so callers can compare or
     * concatenate without a null check.
     */
    @SerializedName("posId")
    private String mPosId;
    @SerializedName("preType")
    private int mPreType;

    @SerializedName("shareImgUrl")
    private String mShareImgUrl;
    @SerializedName("shareReadGold")
    private int mShareReadGold;
    @SerializedName("shareTimes")
    private int mShareTimes;
    @SerializedName("shareType")
    private int mShareType;
    @SerializedName("title")
    private String mTitle;
    /**
     * 本条广告的跳转详情地址（落地页地址）
     */
    @SerializedName("url")
    private String mUrl;
    /**
     * 视频和图片的共同字段，跟大小有关
     */
    @SerializedName("width")
    private int mWidth;

    /**
     * This and the other List<String> fields stay null when their key is missing. Their getters
     * return that null or the parsed list itself, so callers must check for null, and any change
     * made through a returned list changes this object.
     */
    @SerializedName("clkTrackUrl")
    private List<String> mClkTrackUrl;
    /**
     * 图片或视频地址
     */
    @SerializedName("imgUrl")
    private List<String> mImgUrl;

    @SerializedName("impTrackUrl")
    private List<String> mImpTrackUrl;
    @SerializedName("videoFinishTrackUrl")
    private List<String> mVideoFinishTrackUrl;
    @SerializedName("videoPauseTrackUrl")
    private List<String> mVideoPauseTrackUrl;
    @SerializedName("videoStartTrackUrl")
    private List<String> mVideoStartTrackUrl;
    /**
     * 小程序
     * isMiniProgram	是否为小程序，1为小程序
     * miniProgramWxId	微信小程序原始id
     * miniProgramId	小程序的信息流id
     * miniProgramPath	小程序的信息流跳转地址
     */

    @SerializedName("isMiniProgram")
    private int mIsMiniProgram;
    /**
     * This field and the two after it are normalized in both directions: setters store "" for null
     * and getters return "" for null. The getter check covers values Gson wrote without going
     * through the setter.
     */
    @SerializedName("miniProgramWxId")
    private String mMiniProgramWxId;
    @SerializedName("miniProgramId")
    private String mMiniProgramId;
    @SerializedName("miniProgramPath")
    private String mMiniProgramPath;

    @SerializedName("startDownloadMonitorUrls")
    private List<String> startDownloadMonitorUrls;
    @SerializedName("finishDownloadMonitorUrls")
    private List<String> finishDownloadMonitorUrls;
    @SerializedName("startInstallMonitorUrls")
    private List<String> startInstallMonitorUrls;
    @SerializedName("endInstallMonitorUrls")
    private List<String> endInstallMonitorUrls;
    @SerializedName("adIcon")
    private String mAdIcon;
    /**
     * getVideoUrl and setVideoUrl map null to "", so a parsed ad without the videoUrl key still
     * reads back as an empty string.
     */
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("videoWidth")
    private int videoWidth;
    @SerializedName("videoHeight")
    private int videoHeight;
    @SerializedName("videoSize")
    private int videoSize;
    @SerializedName("endcardHtml")
    private String endCardHtml;
    /**
     * A String rather than an int like mDuration, so no parsing happens here; getVideoDuration
     * returns "" when it is null and leaves any numeric conversion to the caller.
     */
    @SerializedName("videoDuration")
    private String videoDuration;
    @SerializedName("videoLoaded")
    private List<String> videoLoaded;
    @SerializedName("error")
    private List<String> error;
    @SerializedName("unmute")
    private List<String> unMute;
    @SerializedName("mute")
    private List<String> mute;
    @SerializedName("videoclose")
    private List<String> videoClose;
    @SerializedName("play40")
    private List<String> play40;
    @SerializedName("play41")
    private List<String> play41;
    @SerializedName("play42")
    private List<String> play42;
    @SerializedName("play43")
    private List<String> play43;
    @SerializedName("play44")
    private List<String> play44;
    @SerializedName("ctaText")
    private String ctaText;
    @SerializedName("ctatrackers")
    private List<String> ctaTrackers;
    /**
     * These four int fields default to 0 when absent; their accessors do no range checking, so any
     * value from JSON is returned as sent.
     */
    @SerializedName("style")
    private int mStyle;
    @SerializedName("styleType")
    private int mStyleType;
    @SerializedName("template")
    private int mTemplate;
    @SerializedName("templateImgSize")
    private int mTemplateImgSize;
    @SerializedName("videoStop")
    private List<String> videoStop;
    @SerializedName("videoCancelStop")
    private List<String> videoCancelStop;
    @SerializedName("videoFullScreen")
    private List<String> videoFullScreen;
    @SerializedName("videoCFullScreen")
    private List<String> videoCFullScreen;
    @SerializedName("videoSkipPlay")
    private List<String> videoSkipPlay;
    /**
     * Has a getter but no setter in this class, so its value comes from the appId JSON key;
     * getAppId returns "" when the key was absent.
     */
    @SerializedName("appId")
    private String mAppId;

    public List<String> getStartDownloadMonitorUrls() {
        return startDownloadMonitorUrls;
    }

    public void setStartDownloadMonitorUrls(List<String> startDownloadMonitorUrls) {
        this.startDownloadMonitorUrls = startDownloadMonitorUrls;
    }

    public List<String> getFinishDownloadMonitorUrls() {
        return finishDownloadMonitorUrls;
    }

    public void setFinishDownloadMonitorUrls(List<String> finishDownloadMonitorUrls) {
        this.finishDownloadMonitorUrls = finishDownloadMonitorUrls;
    }

    public List<String> getStartInstallMonitorUrls() {
        return startInstallMonitorUrls;
    }

    public void setStartInstallMonitorUrls(List<String> startInstallMonitorUrls) {
        this.startInstallMonitorUrls = startInstallMonitorUrls;
    }

    public List<String> getEndInstallMonitorUrls() {
        return endInstallMonitorUrls;
    }

    public void setEndInstallMonitorUrls(List<String> endInstallMonitorUrls) {
        this.endInstallMonitorUrls = endInstallMonitorUrls;
    }

    public int getActivationTime() {
        return mActivationTime;
    }

    public void setActivationTime(int activationTime) {
        mActivationTime = activationTime;
    }

    public String getAdm() {
        return mAdm;
    }

    public void setAdm(String adm) {
        mAdm = adm;
    }

    /**
     * Returns the stored package name only when StringUtil.isNotEmpty accepts it, otherwise "", so
     * a value the check rejects never reaches the caller.
     */
    public String getAppPkgName() {
        return StringUtil.isNotEmpty(mAppPkgName) ? mAppPkgName : "";
    }

    public void setAppPkgName(String appPkgName) {
        mAppPkgName = appPkgName;
    }

    public String getBakPosId() {
        return mBakPosId;
    }

    public void setBakPosId(String bakPosId) {
        mBakPosId = bakPosId;
    }

    /**
     * Returns the click URL exactly as stored, possibly null; the four-argument overload below
     * returns the URL after AdRepository.getReplaceFieldUrl instead.
     */
    public String getClkUrl() {
        return mClkUrl;
    }

    public void setClkUrl(String clkUrl) {
        mClkUrl = clkUrl;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getCountDownGift() {
        return mCountDownGift;
    }

    public void setCountDownGift(int countDownGift) {
        mCountDownGift = countDownGift;
    }

    /**
     * Returned as a String with no interpretation; the values described on the field are not
     * checked or converted here.
     */
    public String getDeeplinkAppType() {
        return mDeeplinkAppType;
    }

    public void setDeeplinkAppType(String deeplinkAppType) {
        mDeeplinkAppType = deeplinkAppType;
    }

    public String getDeeplinkOpenType() {
        return mDeeplinkOpenType;
    }

    /**
     * True when StringUtil.isNotEmpty accepts the raw deep-link URL. It checks the stored value,
     * not the result of the four-argument getDeepLinkUrl, and does not look at mDeeplinkOpenType
     * or mDeeplinkAppType.
     */
    public boolean isDeepLink(){
        return StringUtil.isNotEmpty(getDeeplinkUrl());
    }

    public void setDeeplinkOpenType(String deeplinkOpenType) {
        mDeeplinkOpenType = deeplinkOpenType;
    }

    public String getDeeplinkPkgName() {
        return mDeeplinkPkgName;
    }

    public void setDeeplinkPkgName(String deeplinkPkgName) {
        mDeeplinkPkgName = deeplinkPkgName;
    }

    public String getDeeplinkUrl() {
        return mDeeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        mDeeplinkUrl = deeplinkUrl;
    }

    /**
     * False when the detailPageShare key was missing from the JSON.
     */
    public boolean isDetailPageShare() {
        return mDetailPageShare;
    }

    public void setDetailPageShare(boolean detailPageShare) {
        mDetailPageShare = detailPageShare;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getItid() {
        return mItid;
    }

    public void setItid(String itid) {
        mItid = itid;
    }

    public boolean isNoAppId() {
        return mNoAppId;
    }

    public void setNoAppId(boolean noAppId) {
        mNoAppId = noAppId;
    }

    /**
     * Maps a null position id to "" and keeps any other value, including an empty one, unchanged.
     */
    public String getPosId() {
        return mPosId == null ? "" : mPosId;
    }

    public void setPosId(String posId) {
        mPosId = posId;
    }

    public int getPreType() {
        return mPreType;
    }

    public void setPreType(int preType) {
        mPreType = preType;
    }

    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        mShareImgUrl = shareImgUrl;
    }

    public int getShareReadGold() {
        return mShareReadGold;
    }

    public void setShareReadGold(int shareReadGold) {
        mShareReadGold = shareReadGold;
    }

    public int getShareTimes() {
        return mShareTimes;
    }

    public void setShareTimes(int shareTimes) {
        mShareTimes = shareTimes;
    }

    public int getShareType() {
        return mShareType;
    }

    public void setShareType(int shareType) {
        mShareType = shareType;
    }


    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public void setStyleType(int styleType) {
        mStyleType = styleType;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public void setTemplate(int template) {
        mTemplate = template;
    }

    public int getTemplateImgSize() {
        return mTemplateImgSize;
    }

    public void setTemplateImgSize(int templateImgSize) {
        mTemplateImgSize = templateImgSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public List<String> getClkTrackUrl() {
        return mClkTrackUrl;
    }

    public void setClkTrackUrl(List<String> clkTrackUrl) {
        mClkTrackUrl = clkTrackUrl;
    }

    /**
     * Returns the whole image list reference or null; getImageOne/Two/Three below give
     * index-guarded access with "" as the fallback.
     */
    public List<String> getImgUrl() {
        return mImgUrl;
    }

    /**
     * Reads position 0 only when ObjUtils.size reports at least one element. With a list of two
     * URLs, getImageOne returns the first, getImageTwo the second and getImageThree returns "".
     */
    public String getImageOne() {
        return ObjUtils.size(mImgUrl) > 0 ? mImgUrl.get(0) : "";
    }

    /**
     * Same guard shifted by one: it needs a size above 1 before reading index 1, so a single-image
     * list gives "".
     */
    public String getImageTwo() {
        return ObjUtils.size(mImgUrl) > 1 ? mImgUrl.get(1) : "";
    }

    /**
     * Needs a size above 2 before reading index 2; URLs beyond the third are never reached through
     * these three getters.
     */
    public String getImageThree() {
        return ObjUtils.size(mImgUrl) > 2 ? mImgUrl.get(2) : "";
    }

    public void setImgUrl(List<String> imgUrl) {
        mImgUrl = imgUrl;
    }

    public List<String> getImpTrackUrl() {
        return mImpTrackUrl;
    }

    public void setImpTrackUrl(List<String> impTrackUrl) {
        mImpTrackUrl = impTrackUrl;
    }

    public List<String> getVideoFinishTrackUrl() {
        return mVideoFinishTrackUrl;
    }

    public void setVideoFinishTrackUrl(List<String> videoFinishTrackUrl) {
        mVideoFinishTrackUrl = videoFinishTrackUrl;
    }

    public List<String> getVideoPauseTrackUrl() {
        return mVideoPauseTrackUrl;
    }

    public void setVideoPauseTrackUrl(List<String> videoPauseTrackUrl) {
        mVideoPauseTrackUrl = videoPauseTrackUrl;
    }

    public List<String> getVideoStartTrackUrl() {
        return mVideoStartTrackUrl;
    }

    public void setVideoStartTrackUrl(List<String> videoStartTrackUrl) {
        mVideoStartTrackUrl = videoStartTrackUrl;
    }

    /**
     * Returned as the raw int; AdInfoBean.isMiniProgram treats only the value 1 as a mini program.
     */
    public int getIsMiniProgram() {
        return mIsMiniProgram;
    }

    public void setIsMiniProgram(int isMiniProgram) {
        mIsMiniProgram = isMiniProgram;
    }

    public String getMiniProgramWxId() {
        return mMiniProgramWxId == null ? "" : mMiniProgramWxId;
    }

    /**
     * Stores "" instead of null, so after this call getMiniProgramWxId and the field itself agree.
     */
    public void setMiniProgramWxId(String miniProgramWxId) {
        mMiniProgramWxId = miniProgramWxId == null ? "" : miniProgramWxId;
    }

    public String getMiniProgramId() {
        return mMiniProgramId == null ? "" : mMiniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        mMiniProgramId = miniProgramId == null ? "" : miniProgramId;
    }

    public String getMiniProgramPath() {
        return mMiniProgramPath == null ? "" : mMiniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        mMiniProgramPath = miniProgramPath == null ? "" : miniProgramPath;
    }

    /**
     * When the stored click URL passes StringUtil.isNotEmpty, returns whatever
     * AdRepository.getReplaceFieldUrl builds from it, the down and up point arrays, and the width
     * and height. Otherwise it returns "" without calling it.
     */
    public String getClkUrl(String[] screenDownPointData, String[] screenUpPointData, int width, int height) {
        return StringUtil.isNotEmpty(mClkUrl) ? AdRepository.getReplaceFieldUrl(mClkUrl, screenDownPointData, screenUpPointData, width, height) : "";
    }

    /**
     * Same flow as the four-argument getClkUrl but on the deep-link URL. The no-argument
     * getDeeplinkUrl, spelled with a lower-case l, returns the stored value without replacement
     * and may return null.
     */
    public String getDeepLinkUrl(String[] screenDownPointData, String[] screenUpPointData, int width, int height) {
        return StringUtil.isNotEmpty(mDeeplinkUrl) ? AdRepository.getReplaceFieldUrl(mDeeplinkUrl, screenDownPointData, screenUpPointData, width, height) : "";
    }

    public String getAdIcon() {
        return mAdIcon == null ? "" : mAdIcon;
    }

    /**
     * Stores "" for a null icon, so a value set here never depends on the getter's null check.
     */
    public void setAdIcon(String adIcon) {
        this.mAdIcon = adIcon == null ? "" : adIcon;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl == null ? "" : videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Returns "" rather than null when no end-card HTML was provided, so it can be passed on as a
     * String without a null test.
     */
    public String getEndCardHtml() {
        return endCardHtml == null ? "" : endCardHtml;
    }

    public void setEndCardHtml(String endCardHtml) {
        this.endCardHtml = endCardHtml == null ? "" : endCardHtml;
    }

    public String getVideoDuration() {
        return videoDuration == null ? "" : videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration == null ? "" : videoDuration;
    }

    /**
     * Returns the held list, which is null when the videoLoaded key was absent; the other video
     * event lists below behave the same way.
     */
    public List<String> getVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(List<String> videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public List<String> getError() {
        return error;
    }

    public void setError(List<String> error) {
        this.error = error;
    }

    public List<String> getUnMute() {
        return unMute;
    }

    public void setUnMute(List<String> unMute) {
        this.unMute = unMute;
    }

    public List<String> getMute() {
        return mute;
    }

    public void setMute(List<String> mute) {
        this.mute = mute;
    }

    public List<String> getVideoClose() {
        return videoClose;
    }

    public void setVideoClose(List<String> videoClose) {
        this.videoClose = videoClose;
    }

    public List<String> getPlay40() {
        return play40;
    }

    public void setPlay40(List<String> play40) {
        this.play40 = play40;
    }

    public List<String> getPlay41() {
        return play41;
    }

    public void setPlay41(List<String> play41) {
        this.play41 = play41;
    }

    public List<String> getPlay42() {
        return play42;
    }

    public void setPlay42(List<String> play42) {
        this.play42 = play42;
    }

    public List<String> getPlay43() {
        return play43;
    }

    public void setPlay43(List<String> play43) {
        this.play43 = play43;
    }

    public List<String> getPlay44() {
        return play44;
    }

    public void setPlay44(List<String> play44) {
        this.play44 = play44;
    }

    /**
     * Returns "" for a missing call-to-action text, so callers always receive a non-null String.
     */
    public String getCtaText() {
        return ctaText == null ? "" : ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText == null ? "" : ctaText;
    }

    /**
     * Unlike getCtaText, there is no null mapping: returns the stored list or null.
     */
    public List<String> getCtaTrackers() {
        return ctaTrackers;
    }

    public void setCtaTrackers(List<String> ctaTrackers) {
        this.ctaTrackers = ctaTrackers;
    }

    public List<String> getVideoStop() {
        return videoStop;
    }

    public void setVideoStop(List<String> videoStop) {
        this.videoStop = videoStop;
    }

    public List<String> getVideoCancelStop() {
        return videoCancelStop;
    }

    public void setVideoCancelStop(List<String> videoCancelStop) {
        this.videoCancelStop = videoCancelStop;
    }

    public List<String> getVideoFullScreen() {
        return videoFullScreen;
    }

    public void setVideoFullScreen(List<String> videoFullScreen) {
        this.videoFullScreen = videoFullScreen;
    }

    public List<String> getVideoCFullScreen() {
        return videoCFullScreen;
    }

    public void setVideoCFullScreen(List<String> videoCFullScreen) {
        this.videoCFullScreen = videoCFullScreen;
    }

    public List<String> getVideoSkipPlay() {
        return videoSkipPlay;
    }

    public void setVideoSkipPlay(List<String> videoSkipPlay) {
        this.videoSkipPlay = videoSkipPlay;
    }

    /**
     * The only accessor for mAppId; yields "" when the key was missing.
     */
    public String getAppId() {
        return mAppId == null ? "" : mAppId;
    }
}
