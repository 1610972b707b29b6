package com.meltezo.model.data.credit.bean;

/**
 * 搜索底部广告(热搜红包)加金币的返回
 */
public class SearchBottomAdAddBean {

    private int gold;

    public int getGold() {
        return gold;
    }
}
