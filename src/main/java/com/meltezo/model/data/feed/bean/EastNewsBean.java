/*
 * Gson-mapped envelope of a news list response: a status code, a message, two keys and the list of
 * entries. The string getters and setters turn null into an empty string.
 */
package com.meltezo.model.data.feed.bean;

import com.meltezo.commonutil.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EastNewsBean implements Serializable{
    @SerializedName("info")
    private String info;
    @SerializedName("stat")
    private int stat;
    @SerializedName("newkey")
    private String newkey;
    @SerializedName("data")
    private List<EastNewsData> data;
    @SerializedName("endkey")
    private String endKey;

    /**
     * A status of 1 means the request succeeded.
     */
    public boolean isOk() {
        return stat == 1;
    }

    public int getStat() {
        return stat;
    }

    public List<EastNewsData> getData() {
        return data;
    }

    public void setData(List<EastNewsData> data) {
        this.data = data;
    }

    public String getInfo() {
        return info == null ? "" : info;
    }

    public void setInfo(String info) {
        this.info = info == null ? "" : info;
    }

    public String getEndKey() {
        return endKey == null ? "" : endKey;
    }

    public void setEndKey(String endKey) {
        this.endKey = endKey == null ? "" : endKey;
    }

    public String getNewkey() {
        return newkey == null ? "" : newkey;
    }

    public void setNewkey(String newkey) {
        this.newkey = newkey == null ? "" : newkey;
    }

    /**
     * True only for status 104 whose info contains the fixed message text. It reads the raw field,
     * so a null info gives false.
     */
    public boolean isTimeError(){
        return stat == 104 && StringUtil.isNotEmpty(info) && info.contains("加密时间戳异常");
    }
}
