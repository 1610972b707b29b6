/*
 * Plain mutable data holder for one ad record: top-level ids, counters and flags, plus a nested
 * ExtBean with display, click and tracking settings. No field carries @SerializedName, so a
 * Gson-style reflective parse needs JSON keys spelled exactly like the field names, and renaming a
 * field silently breaks parsing. Every accessor reads or writes its field directly, with no
 * validation or defaulting.
 */
package com.meltezo.model.data.ad.bean;

import com.meltezo.base.bean.BaseSerializableBean;

import java.util.List;

/**
 * Accessors add no synchronization, so threads that write the same instance need their own
 * locking.
 */
public class DDZAdInfoBean extends BaseSerializableBean {

    /**
     * Primitive int fields read as 0 when the source omits them, so a missing value and an
     * explicit 0 look the same to callers.
     */
    private int apiType;
    /**
     * Null until set; getExt returns it unchecked, so callers must handle a record without an ext
     * object.
     */
    private ExtBean ext;
    /**
     * Separate from ExtBean.readNum; nothing here keeps the two values in step.
     */
    private int hasReadNum;
    private int id;
    private int rewardState;
    /**
     * Defaults to false when absent.
     */
    private boolean showJumpButton;
    private int type;

    public int getApiType() {
        return apiType;
    }

    public void setApiType(int apiType) {
        this.apiType = apiType;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public int getHasReadNum() {
        return hasReadNum;
    }

    public void setHasReadNum(int hasReadNum) {
        this.hasReadNum = hasReadNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRewardState() {
        return rewardState;
    }

    public void setRewardState(int rewardState) {
        this.rewardState = rewardState;
    }

    /**
     * Uses the is prefix, the form bean-style tools expect for a boolean property.
     */
    public boolean isShowJumpButton() {
        return showJumpButton;
    }

    public void setShowJumpButton(boolean showJumpButton) {
        this.showJumpButton = showJumpButton;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static nested holder, so it needs no outer instance and can be built or parsed on its own
     * through its implicit no-argument constructor.
     */
    public static class ExtBean extends BaseSerializableBean{

        /**
         * As in the outer class, each int here reads as 0 when not supplied.
         */
        private int clickEarnBudget;
        private int clickEarnType;
        /**
         * clkUrl and title stay null when absent; their getters return null rather than an empty
         * string.
         */
        private String clkUrl;
        private int deeplinkAppType;
        private int deeplinkOpenType;
        private int downloadDrive;
        private int iconRight;
        private int isMiniProgram;
        private int miniStartWay;
        private int mintegralType;
        private int otherBrowser;
        private int priority;
        private int readNum;
        private int readTime;
        private int rewardGold;
        private int shareReadGold;
        private int shareTimes;
        private int style;
        private int template;
        private int templateImgSize;
        private String title;
        /**
         * Wildcard lists hand back elements typed as Object, so callers must cast, and only null
         * can be added through these references. A Gson parse into List<?> picks element types
         * from the JSON shape, so a string array yields String elements and a numeric array yields
         * Double.
         */
        private List<?> clkTrackUrl;
        private List<?> imgUrl;
        private List<?> impTrackUrl;
        private List<?> videoFinishTrackUrl;
        private List<?> videoPauseTrackUrl;
        private List<?> videoStartTrackUrl;

        public int getClickEarnBudget() {
            return clickEarnBudget;
        }

        public void setClickEarnBudget(int clickEarnBudget) {
            this.clickEarnBudget = clickEarnBudget;
        }

        public int getClickEarnType() {
            return clickEarnType;
        }

        public void setClickEarnType(int clickEarnType) {
            this.clickEarnType = clickEarnType;
        }

        public String getClkUrl() {
            return clkUrl;
        }

        public void setClkUrl(String clkUrl) {
            this.clkUrl = clkUrl;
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

        public int getDownloadDrive() {
            return downloadDrive;
        }

        public void setDownloadDrive(int downloadDrive) {
            this.downloadDrive = downloadDrive;
        }

        public int getIconRight() {
            return iconRight;
        }

        public void setIconRight(int iconRight) {
            this.iconRight = iconRight;
        }

        public int getIsMiniProgram() {
            return isMiniProgram;
        }

        public void setIsMiniProgram(int isMiniProgram) {
            this.isMiniProgram = isMiniProgram;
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

        public int getOtherBrowser() {
            return otherBrowser;
        }

        public void setOtherBrowser(int otherBrowser) {
            this.otherBrowser = otherBrowser;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getReadTime() {
            return readTime;
        }

        public void setReadTime(int readTime) {
            this.readTime = readTime;
        }

        public int getRewardGold() {
            return rewardGold;
        }

        public void setRewardGold(int rewardGold) {
            this.rewardGold = rewardGold;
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
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * bean.
         */
        public List<?> getClkTrackUrl() {
            return clkTrackUrl;
        }

        /**
         * Stores the caller's list by reference and accepts null; later changes by the caller are
         * visible here.
         */
        public void setClkTrackUrl(List<?> clkTrackUrl) {
            this.clkTrackUrl = clkTrackUrl;
        }

        public List<?> getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(List<?> imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<?> getImpTrackUrl() {
            return impTrackUrl;
        }

        public void setImpTrackUrl(List<?> impTrackUrl) {
            this.impTrackUrl = impTrackUrl;
        }

        public List<?> getVideoFinishTrackUrl() {
            return videoFinishTrackUrl;
        }

        public void setVideoFinishTrackUrl(List<?> videoFinishTrackUrl) {
            this.videoFinishTrackUrl = videoFinishTrackUrl;
        }

        public List<?> getVideoPauseTrackUrl() {
            return videoPauseTrackUrl;
        }

        public void setVideoPauseTrackUrl(List<?> videoPauseTrackUrl) {
            this.videoPauseTrackUrl = videoPauseTrackUrl;
        }

        public List<?> getVideoStartTrackUrl() {
            return videoStartTrackUrl;
        }

        public void setVideoStartTrackUrl(List<?> videoStartTrackUrl) {
            this.videoStartTrackUrl = videoStartTrackUrl;
        }
    }
}
