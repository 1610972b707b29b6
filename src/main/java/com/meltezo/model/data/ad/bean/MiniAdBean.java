/*
 * Holds one parsed ad response: an int ret, a list of AdInfoBean entries and a list of GroupBean
 * groups, each group holding AdBean items that carry an int adId and an int pos. Gson fills every
 * field directly through its @SerializedName key, so setters and their null handling are bypassed
 * while parsing. Each entry's ExtBean carries display, deeplink, download, mini program, share and
 * tracking data. ExtBean string getters return "" where the stored value is null. Every other
 * getter returns the stored value unchanged, so lists, objects and ext can come back null.
 */
package com.meltezo.model.data.ad.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response tree; a JSON object that lacks a key leaves ret at 0 and adInfo or group at
 * null, so callers must null-check both lists before iterating.
 */
public class MiniAdBean {

    /**
     * An absent key and an explicit 0 both read back as 0; a value outside int range or with a
     * fraction, such as 1.5, makes Gson's int parsing fail, so the whole response fails to parse.
     */
    @SerializedName("ret")
    private int ret;
    /**
     * Built by Gson as a new list; getAdInfo hands out this same instance, so a caller that edits
     * the returned list edits this bean.
     */
    @SerializedName("adInfo")
    private List<AdInfoBean> adInfo;
    /**
     * Same sharing as adInfo: the getter returns the stored list itself, and it is null when the
     * key is missing.
     */
    @SerializedName("group")
    private List<GroupBean> group;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Can return null as well as an empty list, and the two need separate handling.
     */
    public List<AdInfoBean> getAdInfo() {
        return adInfo;
    }

    /**
     * Stores the passed reference as is, so later changes made by the caller through that list
     * show up here.
     */
    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }

    public List<GroupBean> getGroup() {
        return group;
    }

    /**
     * Accepts null, which later makes getGroup return null.
     */
    public void setGroup(List<GroupBean> group) {
        this.group = group;
    }

    /**
     * One ad entry. Its id, type and apiType are plain ints that default to 0 when absent, and ext
     * is left null when the JSON has no ext object.
     */
    public static class AdInfoBean {

        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        /**
         * Nested object with most per-ad data; getExt returns null when the key was missing, so
         * check it before calling any ExtBean method.
         */
        @SerializedName("ext")
        private ExtBean ext;
        @SerializedName("apiType")
        private int apiType;

        public int getApiType() {
            return apiType;
        }

        public void setApiType(int apiType) {
            this.apiType = apiType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored ExtBean reference, or null; there is no fallback object.
         */
        public ExtBean getExt() {
            return ext;
        }

        public void setExt(ExtBean ext) {
            this.ext = ext;
        }

        /**
         * Flat set of per-ad extension values. String setters turn null into "", so after any
         * setter call that field is never null. A field that Gson left null stays null inside, and
         * only the getter hides it. Int, boolean, Object and list accessors do no conversion.
         */
        public static class ExtBean {
            public static final int WAY_OWN = 0;

            public static final int WAY_AD = 1;
            /**
             * 是否展示详情页分享按钮
             */
            @SerializedName("detailPageShare")
            private boolean detailPageShare;
            /**
             * A missing URL reads back as "" through getClkUrl, so test for emptiness rather than
             * null before opening it.
             */
            @SerializedName("clkUrl")
            private String clkUrl;
            /**
             * 0 不是小程序，1 是小程序
             */
            @SerializedName("isMiniProgram")
            private int isMiniProgram;

            /**
             * Left at 0 when absent, the same value as WAY_OWN; a 1 equals WAY_AD.
             */
            @SerializedName("miniStartWay")
            private int miniStartWay;
            /**
             * The ad-side mini program id and path, 103 and 105, mirror ownMiniAppId and
             * ownMiniPath further down. Each pair is read and returned on its own, with no link
             * between them.
             */
            @SerializedName("adMiniAppId")
            private String adMiniAppId;
            @SerializedName("adMiniPath")
            private String adMiniPath;
            /**
             * 原始ID
             */
            @SerializedName("adOriginalId")
            private String adOriginalId;
            /**
             * Read as a string; its getter and setter map null to "" like adPackageName below.
             */
            @SerializedName("ownPackageName")
            private String ownPackageName;
            @SerializedName("url")
            private String url;
            @SerializedName("itid")
            private String itid;
            @SerializedName("ownAppId")
            private String ownAppId;
            /**
             * Int value with 0 as the default when the key is absent; nothing here checks its
             * range.
             */
            @SerializedName("templateImgSize")
            private int templateImgSize;
            @SerializedName("ownMiniAppId")
            private String ownMiniAppId;
            @SerializedName("ownMiniPath")
            private String ownMiniPath;
            @SerializedName("miniProgramName")
            private String miniProgramName;

            /**
             * 我的 原始ID
             */
            @SerializedName("ownOriginalId")
            private String ownOriginalId;
            /**
             * The int fields template, countDownGift and templateImgSize are copied through as
             * read, with no validation.
             */
            @SerializedName("template")
            private int template;
            @SerializedName("countDownGift")
            private int countDownGift;
            @SerializedName("miniIcon")
            private String miniIcon;
            /**
             * 包名
             */
            @SerializedName("adPackageName")
            private String adPackageName;
            /**
             * posId and bakPosId at 215 are independent strings; each getter returns "" when the
             * JSON lacks it.
             */
            @SerializedName("posId")
            private String posId;

            @SerializedName("miniMiddleImage")
            private String miniMiddleImage;
            /**
             * deeplink包名
             */
            @SerializedName("deeplinkPkgName")
            private String deeplinkPkgName;
            /**
             * 素材标题
             */
            @SerializedName("title")
            private String title;
            /**
             * Boolean that reads as false when absent, the same as an explicit false.
             */
            @SerializedName("noAppId")
            private boolean noAppId;
            /**
             * Declared as Object, so Gson picks the Java type from the JSON value: String, Double,
             * Boolean, List, Map or null. A numeric id such as 42 arrives as Double 42.0, so
             * String.valueOf gives "42.0", not "42".
             */
            @SerializedName("miniProgramId")
            private Object miniProgramId;
            /**
             * Int read straight from JSON, so overflow rules as for ret apply; the getter and
             * setter copy it unchanged.
             */
            @SerializedName("activationTime")
            private int activationTime;
            /**
             * Also untyped Object, parsed by the same rules as miniProgramId, with no
             * null-to-empty handling.
             */
            @SerializedName("miniProgramWxId")
            private Object miniProgramWxId;
            @SerializedName("adAppId")
            private String adAppId;
            /**
             * String whose getter returns "" when absent, so an empty result cannot tell a missing
             * value apart from an explicit empty one.
             */
            @SerializedName("adm")
            private String adm;
            @SerializedName("miniMiddleBtnText")
            private String miniMiddleBtnText;
            /**
             * 包名
             */
            @SerializedName("appPkgName")
            private String appPkgName;
            /**
             * Int code left at 0 when missing; its accessors pass it through unchanged.
             */
            @SerializedName("shareType")
            private int shareType;
            /**
             * Third untyped Object field; a JSON string path arrives as a String, but a caller
             * must instanceof-check before casting.
             */
            @SerializedName("miniProgramPath")
            private Object miniProgramPath;

            /**
             * 分享图片地址
             */
            @SerializedName("shareImgUrl")
            private String shareImgUrl;
            /**
             * 分享次数
             */
            @SerializedName("shareTimes")
            private int shareTimes;
            /**
             * 分享可得收益 gold
             */
            @SerializedName("shareReadGold")
            private int shareReadGold;
            /**
             * miniShareImage and miniShareTitle are separate from shareImgUrl; each getter returns
             * its own field, and none falls back to another.
             */
            @SerializedName("miniShareImage")
            private String miniShareImage;
            /**
             * 小程序分享标题
             */
            @SerializedName("miniShareTitle")
            private String miniShareTitle;
            @SerializedName("deeplinkAppType")
            private int deeplinkAppType;
            /**
             * 描述
             */
            @SerializedName("content")
            private String content;
            /**
             * Wildcard list, so elements are read back as Object; JSON strings arrive as String,
             * but numbers would arrive as Double.
             */
            @SerializedName("impTrackUrl")
            private List<?> impTrackUrl;
            @SerializedName("bakPosId")
            private String bakPosId;
            /**
             * The video start, pause and finish URL lists, 217, 240 and 242, are typed as String
             * lists but are still null when absent.
             */
            @SerializedName("videoStartTrackUrl")
            private List<String> videoStartTrackUrl;
            /**
             * 视频长度
             */
            @SerializedName("duration")
            private int duration;
            /**
             * Wildcard list like impTrackUrl; getClkTrackUrl can return null, unlike the string
             * getters.
             */
            @SerializedName("clkTrackUrl")
            private List<?> clkTrackUrl;
            /**
             * 广告宽度
             */
            @SerializedName("width")
            private int width;
            /**
             * style and styleType are two separate int codes, each defaulting to 0.
             */
            @SerializedName("style")
            private int style;
            @SerializedName("styleType")
            private int styleType;
            /**
             * 素材url地址
             */
            @SerializedName("imgUrl")
            private List<String> imgUrl;
            @SerializedName("videoPauseTrackUrl")
            private List<String> videoPauseTrackUrl;
            @SerializedName("videoFinishTrackUrl")
            private List<String> videoFinishTrackUrl;
            /**
             * 广告高度
             */
            @SerializedName("height")
            private int height;
            /**
             * deeplink调用方式
             */
            @SerializedName("deeplinkOpenType")
            private int deeplinkOpenType;
            /**
             * deeplink地址
             */
            @SerializedName("deeplinkUrl")
            private String deeplinkUrl;
            /**
             * preType and mintegralType are plain ints copied as read.
             */
            @SerializedName("preType")
            private int preType;
            @SerializedName("mintegralType")
            private int mintegralType;
            /**
             * 下载链接
             */
            @SerializedName("downloadUrl")
            private String downloadUrl;

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            public boolean isDetailPageShare() {
                return detailPageShare;
            }

            public void setDetailPageShare(boolean detailPageShare) {
                this.detailPageShare = detailPageShare;
            }

            public int getActivationTime() {
                return activationTime;
            }

            public void setActivationTime(int activationTime) {
                this.activationTime = activationTime;
            }

            /**
             * Returns "" instead of null, so callers can call string methods on the result without
             * a null check.
             */
            public String getAdAppId() {
                return adAppId == null ? "" : adAppId;
            }

            /**
             * Normalises on write as well, so only values set by Gson can leave this field null.
             */
            public void setAdAppId(String adAppId) {
                this.adAppId = adAppId == null ? "" : adAppId;
            }

            public String getAdMiniAppId() {
                return adMiniAppId == null ? "" : adMiniAppId;
            }

            public void setAdMiniAppId(String adMiniAppId) {
                this.adMiniAppId = adMiniAppId == null ? "" : adMiniAppId;
            }

            public String getAdMiniPath() {
                return adMiniPath == null ? "" : adMiniPath;
            }

            public void setAdMiniPath(String adMiniPath) {
                this.adMiniPath = adMiniPath == null ? "" : adMiniPath;
            }

            public String getAdOriginalId() {
                return adOriginalId == null ? "" : adOriginalId;
            }

            public void setAdOriginalId(String adOriginalId) {
                this.adOriginalId = adOriginalId == null ? "" : adOriginalId;
            }

            public String getAdm() {
                return adm == null ? "" : adm;
            }

            public void setAdm(String adm) {
                this.adm = adm == null ? "" : adm;
            }

            public String getAppPkgName() {
                return appPkgName == null ? "" : appPkgName;
            }

            public void setAppPkgName(String appPkgName) {
                this.appPkgName = appPkgName == null ? "" : appPkgName;
            }

            public String getBakPosId() {
                return bakPosId == null ? "" : bakPosId;
            }

            public void setBakPosId(String bakPosId) {
                this.bakPosId = bakPosId == null ? "" : bakPosId;
            }

            public String getClkUrl() {
                return clkUrl == null ? "" : clkUrl;
            }

            public void setClkUrl(String clkUrl) {
                this.clkUrl = clkUrl == null ? "" : clkUrl;
            }

            public String getContent() {
                return content == null ? "" : content;
            }

            public void setContent(String content) {
                this.content = content == null ? "" : content;
            }

            public int getCountDownGift() {
                return countDownGift;
            }

            public void setCountDownGift(int countDownGift) {
                this.countDownGift = countDownGift;
            }

            public int getDeeplinkAppType() {
                return deeplinkAppType;
            }

            public void setDeeplinkAppType(int deeplinkAppType) {
                this.deeplinkAppType = deeplinkAppType;
            }

            public int getDeeplinkOpenType() {
                return deeplinkOpenType;
            }

            public void setDeeplinkOpenType(int deeplinkOpenType) {
                this.deeplinkOpenType = deeplinkOpenType;
            }

            public String getDeeplinkPkgName() {
                return deeplinkPkgName == null ? "" : deeplinkPkgName;
            }

            public void setDeeplinkPkgName(String deeplinkPkgName) {
                this.deeplinkPkgName = deeplinkPkgName == null ? "" : deeplinkPkgName;
            }

            public String getDeeplinkUrl() {
                return deeplinkUrl == null ? "" : deeplinkUrl;
            }

            /**
             * Stores "" for null, so a later getDeeplinkUrl never returns null.
             */
            public void setDeeplinkUrl(String deeplinkUrl) {
                this.deeplinkUrl = deeplinkUrl == null ? "" : deeplinkUrl;
            }

            public String getDownloadUrl() {
                return downloadUrl == null ? "" : downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl == null ? "" : downloadUrl;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            /**
             * Int flag per its field comment; values other than 0 and 1 pass through unchanged.
             */
            public int getIsMiniProgram() {
                return isMiniProgram;
            }

            public void setIsMiniProgram(int isMiniProgram) {
                this.isMiniProgram = isMiniProgram;
            }

            public String getItid() {
                return itid == null ? "" : itid;
            }

            public void setItid(String itid) {
                this.itid = itid == null ? "" : itid;
            }

            public String getMiniIcon() {
                return miniIcon == null ? "" : miniIcon;
            }

            public void setMiniIcon(String miniIcon) {
                this.miniIcon = miniIcon == null ? "" : miniIcon;
            }

            public String getMiniMiddleBtnText() {
                return miniMiddleBtnText == null ? "" : miniMiddleBtnText;
            }

            public void setMiniMiddleBtnText(String miniMiddleBtnText) {
                this.miniMiddleBtnText = miniMiddleBtnText == null ? "" : miniMiddleBtnText;
            }

            public String getMiniMiddleImage() {
                return miniMiddleImage == null ? "" : miniMiddleImage;
            }

            public void setMiniMiddleImage(String miniMiddleImage) {
                this.miniMiddleImage = miniMiddleImage == null ? "" : miniMiddleImage;
            }

            /**
             * No normalisation here: returns whatever Object Gson produced, or null.
             */
            public Object getMiniProgramId() {
                return miniProgramId;
            }

            public void setMiniProgramId(Object miniProgramId) {
                this.miniProgramId = miniProgramId;
            }

            public String getMiniProgramName() {
                return miniProgramName == null ? "" : miniProgramName;
            }

            public void setMiniProgramName(String miniProgramName) {
                this.miniProgramName = miniProgramName == null ? "" : miniProgramName;
            }

            /**
             * Same raw pass-through as getMiniProgramId; the result can be a String, a number, a
             * collection or null.
             */
            public Object getMiniProgramPath() {
                return miniProgramPath;
            }

            public void setMiniProgramPath(Object miniProgramPath) {
                this.miniProgramPath = miniProgramPath;
            }

            public Object getMiniProgramWxId() {
                return miniProgramWxId;
            }

            public void setMiniProgramWxId(Object miniProgramWxId) {
                this.miniProgramWxId = miniProgramWxId;
            }

            public String getMiniShareImage() {
                return miniShareImage == null ? "" : miniShareImage;
            }

            public void setMiniShareImage(String miniShareImage) {
                this.miniShareImage = miniShareImage == null ? "" : miniShareImage;
            }

            public String getMiniShareTitle() {
                return miniShareTitle == null ? "" : miniShareTitle;
            }

            public void setMiniShareTitle(String miniShareTitle) {
                this.miniShareTitle = miniShareTitle == null ? "" : miniShareTitle;
            }

            public int getMiniStartWay() {
                return miniStartWay;
            }

            public void setMiniStartWay(int miniStartWay) {
                this.miniStartWay = miniStartWay;
            }

            public int getMintegralType() {
                return mintegralType;
            }

            public void setMintegralType(int mintegralType) {
                this.mintegralType = mintegralType;
            }

            /**
             * Returns false both for an explicit false and for a missing key.
             */
            public boolean isNoAppId() {
                return noAppId;
            }

            public void setNoAppId(boolean noAppId) {
                this.noAppId = noAppId;
            }

            public String getOwnAppId() {
                return ownAppId == null ? "" : ownAppId;
            }

            public void setOwnAppId(String ownAppId) {
                this.ownAppId = ownAppId == null ? "" : ownAppId;
            }

            public String getOwnMiniAppId() {
                return ownMiniAppId == null ? "" : ownMiniAppId;
            }

            public void setOwnMiniAppId(String ownMiniAppId) {
                this.ownMiniAppId = ownMiniAppId == null ? "" : ownMiniAppId;
            }

            public String getOwnMiniPath() {
                return ownMiniPath == null ? "" : ownMiniPath;
            }

            public void setOwnMiniPath(String ownMiniPath) {
                this.ownMiniPath = ownMiniPath == null ? "" : ownMiniPath;
            }

            public String getOwnOriginalId() {
                return ownOriginalId == null ? "" : ownOriginalId;
            }

            public void setOwnOriginalId(String ownOriginalId) {
                this.ownOriginalId = ownOriginalId == null ? "" : ownOriginalId;
            }

            public String getPosId() {
                return posId == null ? "" : posId;
            }

            public void setPosId(String posId) {
                this.posId = posId == null ? "" : posId;
            }

            public int getPreType() {
                return preType;
            }

            public void setPreType(int preType) {
                this.preType = preType;
            }

            public String getShareImgUrl() {
                return shareImgUrl == null ? "" : shareImgUrl;
            }

            public void setShareImgUrl(String shareImgUrl) {
                this.shareImgUrl = shareImgUrl == null ? "" : shareImgUrl;
            }

            public int getShareReadGold() {
                return shareReadGold;
            }

            public void setShareReadGold(int shareReadGold) {
                this.shareReadGold = shareReadGold;
            }

            public int getShareTimes() {
                return shareTimes;
            }

            public void setShareTimes(int shareTimes) {
                this.shareTimes = shareTimes;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }

            public int getStyleType() {
                return styleType;
            }

            public void setStyleType(int styleType) {
                this.styleType = styleType;
            }

            public int getTemplate() {
                return template;
            }

            public void setTemplate(int template) {
                this.template = template;
            }

            public int getTemplateImgSize() {
                return templateImgSize;
            }

            public void setTemplateImgSize(int templateImgSize) {
                this.templateImgSize = templateImgSize;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public void setTitle(String title) {
                this.title = title == null ? "" : title;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public void setUrl(String url) {
                this.url = url == null ? "" : url;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            /**
             * Returns List<?>, so callers can only read elements as Object and cannot add any
             * element other than null.
             */
            public List<?> getClkTrackUrl() {
                return clkTrackUrl;
            }

            /**
             * Accepts a list of any element type and stores the reference without copying.
             */
            public void setClkTrackUrl(List<?> clkTrackUrl) {
                this.clkTrackUrl = clkTrackUrl;
            }

            /**
             * Can be null or empty, so check the size before reading the first image URL.
             */
            public List<String> getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(List<String> imgUrl) {
                this.imgUrl = imgUrl;
            }

            /**
             * Same raw reference as the field; null when the JSON had no impTrackUrl.
             */
            public List<?> getImpTrackUrl() {
                return impTrackUrl;
            }

            public void setImpTrackUrl(List<?> impTrackUrl) {
                this.impTrackUrl = impTrackUrl;
            }

            public List<String> getVideoFinishTrackUrl() {
                return videoFinishTrackUrl;
            }

            public void setVideoFinishTrackUrl(List<String> videoFinishTrackUrl) {
                this.videoFinishTrackUrl = videoFinishTrackUrl;
            }

            public List<String> getVideoPauseTrackUrl() {
                return videoPauseTrackUrl;
            }

            public void setVideoPauseTrackUrl(List<String> videoPauseTrackUrl) {
                this.videoPauseTrackUrl = videoPauseTrackUrl;
            }

            public List<String> getVideoStartTrackUrl() {
                return videoStartTrackUrl;
            }

            public void setVideoStartTrackUrl(List<String> videoStartTrackUrl) {
                this.videoStartTrackUrl = videoStartTrackUrl;
            }

            /**
             * adPackageName and appPkgName, 333, are distinct fields; neither getter falls back to
             * the other.
             */
            public String getAdPackageName() {
                return adPackageName == null ? "" : adPackageName;
            }

            public void setAdPackageName(String adPackageName) {
                this.adPackageName = adPackageName == null ? "" : adPackageName;
            }

            public String getOwnPackageName() {
                return ownPackageName == null ? "" : ownPackageName;
            }

            public void setOwnPackageName(String ownPackageName) {
                this.ownPackageName = ownPackageName == null ? "" : ownPackageName;
            }

        }
    }

    /**
     * A group with an int id and a list of AdBean items, each item pairing an adId with a pos. The
     * ad list is null when the key is missing.
     */
    public static class GroupBean {

        @SerializedName("id")
        private int id;
        @SerializedName("ad")
        private List<AdBean> ad;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the stored list, or null; no copy is made.
         */
        public List<AdBean> getAd() {
            return ad;
        }

        public void setAd(List<AdBean> ad) {
            this.ad = ad;
        }

        /**
         * Two ints, adId and pos, that default to 0 when absent, so a 0 cannot be told apart from
         * a missing value.
         */
        public static class AdBean {

            @SerializedName("adId")
            private int adId;
            @SerializedName("pos")
            private int pos;

            public int getAdId() {
                return adId;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getPos() {
                return pos;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }
        }
    }
}
