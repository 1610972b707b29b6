/*
 * Five periods of the day, from morning to evening, each carrying the Chinese label returned by
 * getDesc.
 */
package com.meltezo.commonutil;

/**
 * 时间段类型
 */

public enum DayTimePeriod {

    /** 早上*/
    MORNING("早上"),
    /** 上午*/
    FORENOON("上午"),
    /** 中午*/
    NOON("中午"),
    /** 下午*/
    AFTERNOON("下午"),
    /** 晚上*/
    EVENING("晚上");

    private String desc = "";

    DayTimePeriod(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
