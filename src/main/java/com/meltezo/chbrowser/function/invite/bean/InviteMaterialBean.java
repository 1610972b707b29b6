package com.meltezo.chbrowser.function.invite.bean;

/**
 * 邀请素材：一段文字和一张图片</br>
 */
public class InviteMaterialBean {

    private String desc;
    private String imgUrl;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
