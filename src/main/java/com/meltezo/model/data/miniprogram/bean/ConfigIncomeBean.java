/*
 * Plain data holder for a mini-program income configuration: a client name, share and open
 * channels, a user id, today's gold, a reward description and two Android type codes. Each String
 * field turns null into an empty string in both its setter and its getter, so these four getters
 * never return null. The int fields stay 0 until they are set.
 */
package com.meltezo.model.data.miniprogram.bean;

public class ConfigIncomeBean {

    /**
     * Two integer type codes, 0 and 1; this class never reads them itself and never checks any
     * field against them.
     */
    public static final int TYPE_SDK = 0;
    public static final int TYPE_NO_SDK = 1;

    private String clientName;
    private String channelShare;
    private String channelOpen;
    private int userId;
    private int todayGold;
    private int androidOpenType;
    private String rewardDesc;
    private int androidShareType;

    public String getClientName() {
        return clientName == null ? "" : clientName;
    }

    /**
     * Storing "" instead of null means the getter's own null check only matters for a field that
     * was never set through this setter.
     */
    public void setClientName(String clientName) {
        this.clientName = clientName == null ? "" : clientName;
    }

    public String getChannelShare() {
        return channelShare == null ? "" : channelShare;
    }

    public void setChannelShare(String channelShare) {
        this.channelShare = channelShare == null ? "" : channelShare;
    }

    public String getChannelOpen() {
        return channelOpen == null ? "" : channelOpen;
    }

    public void setChannelOpen(String channelOpen) {
        this.channelOpen = channelOpen == null ? "" : channelOpen;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getAndroidOpenType() {
        return androidOpenType;
    }

    public void setAndroidOpenType(int androidOpenType) {
        this.androidOpenType = androidOpenType;
    }

    public String getRewardDesc() {
        return rewardDesc == null ? "" : rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc == null ? "" : rewardDesc;
    }

    public int getAndroidShareType() {
        return androidShareType;
    }

    public void setAndroidShareType(int androidShareType) {
        this.androidShareType = androidShareType;
    }
}
