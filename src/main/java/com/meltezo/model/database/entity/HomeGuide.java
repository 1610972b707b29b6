package com.meltezo.model.database.entity;

/**
 * 首页 banner 引导
 */
public class HomeGuide {

    private Long id;
    private String linkUrl;
    private String iconUrl;

    public HomeGuide(Long id, String linkUrl, String iconUrl) {
        this.id = id;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
    }

    public HomeGuide(String linkUrl, String iconUrl) {
        this(null, linkUrl, iconUrl);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
