package com.meltezo.commonbusiness.download.bean;

import android.content.ContentValues;

/**
 * 下载任务, 对应表 download_task 的一行
 */
public class DownloadTaskModel {

    private int id;
    private String name;
    private String url;
    private String path;
    private long size;

    /**
     * 下载管理页编辑状态: 可选 / 已选
     */
    public boolean canSelect;
    public boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("name", name);
        cv.put("url", url);
        cv.put("path", path);
        cv.put("size", size);
        return cv;
    }
}
