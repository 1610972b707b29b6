package com.meltezo.model.database.entity;

/**
 * 收藏的文章/视频，type: 0 文章 / 1 视频
 */
public class ArticleFavorite {

    private Long id;
    private String url;
    private String title;
    private String iconUrl;
    private int type;

    public ArticleFavorite() {
    }

    public ArticleFavorite(Long id, String url, String title, String iconUrl, int type) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.iconUrl = iconUrl;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
