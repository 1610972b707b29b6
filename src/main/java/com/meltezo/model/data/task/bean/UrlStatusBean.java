package com.meltezo.model.data.task.bean;

/**
 * 网页任务状态及加金币的返回
 */
public class UrlStatusBean {

    private int gold;
    private int total;
    private int usedTimes;

    public int getGold() {
        return gold;
    }

    public int getTotal() {
        return total;
    }

    public int getUsedTimes() {
        return usedTimes;
    }
}
