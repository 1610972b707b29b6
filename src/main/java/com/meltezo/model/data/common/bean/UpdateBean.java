package com.meltezo.model.data.common.bean;

/**
 * 版本更新信息
 * flag：0 无更新，2 强制更新，其他为普通更新
 */
public class UpdateBean {

    private int flag;
    private String version;
    private String desc;
    private String url;

    public int getFlag() {
        return flag;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
