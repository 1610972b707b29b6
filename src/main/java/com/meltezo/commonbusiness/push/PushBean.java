package com.meltezo.commonbusiness.push;

/**
 * 透传推送的内容 (json, 键即字段名)
 */
public class PushBean {

    /**
     * 1: 资讯, 2: 网页, 3: 自定义链接
     */
    private int type;
    private String linkUrl;
    private String articleId;
    private String pushId;
    private int msgConfigId;
    private String action;
    private String noticeBarTitle;
    private String noticeBarDesc;

    public int getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPushId() {
        return pushId;
    }

    public int getMsgConfigId() {
        return msgConfigId;
    }

    public String getAction() {
        return action;
    }

    public String getNoticeBarTitle() {
        return noticeBarTitle;
    }

    public String getNoticeBarDesc() {
        return noticeBarDesc;
    }
}
