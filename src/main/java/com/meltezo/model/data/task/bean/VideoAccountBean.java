package com.meltezo.model.data.task.bean;

/**
 * 激励视频广告账户
 * type 1 Sigmob(appId/appKey/placementId)，2 API 广告，3 头条，4 百度(sid)
 */
public class VideoAccountBean {

    private int type;
    private String appId;
    private String appKey;
    private String placementId;
    private String adId;
    private String sid;
    private VideoAdBackup videoAdBackup;

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdId() {
        return adId;
    }

    public String getSid() {
        return sid;
    }

    public VideoAdBackup getVideoAdBackup() {
        return videoAdBackup;
    }

    /**
     * 备用广告，type 7 为头条全屏视频
     */
    public static class VideoAdBackup {

        private int type;
        private String appId;
        private String adId;

        public int getType() {
            return type;
        }

        public String getAppId() {
            return appId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
