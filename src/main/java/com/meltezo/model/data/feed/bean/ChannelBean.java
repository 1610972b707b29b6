package com.meltezo.model.data.feed.bean;

import com.meltezo.base.bean.BaseSerializableBean;

/**
 * 资讯/视频频道
 * category 为频道名，pinYin 为请求资讯时用的频道键
 */
public class ChannelBean extends BaseSerializableBean {

    private int id;
    private String category;
    private String pinYin;
    private String type;

    public ChannelBean(int id, String category, String pinYin) {
        this.id = id;
        this.category = category;
        this.pinYin = pinYin;
    }

    public ChannelBean(int id, String category, String pinYin, String type) {
        this(id, category, pinYin);
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }
}
