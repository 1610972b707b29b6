package com.meltezo.model.data.task.bean;

/**
 * 任务加金币的返回
 */
public class BrowserAddBean {

    private int gold;

    public int getGold() {
        return gold;
    }
}
