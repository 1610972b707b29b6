package com.meltezo.model.data.common.bean;

/**
 * 分享素材
 * type：1-5 微信分享方式，6-8 QQ 分享方式，9 二维码
 */
public class ShareMaterialBean {

    private int type;
    private String title;
    private String description;
    private String image;
    private String link;
    private String channelId;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getChannelId() {
        return channelId;
    }
}
