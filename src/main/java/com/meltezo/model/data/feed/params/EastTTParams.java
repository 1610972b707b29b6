package com.meltezo.model.data.feed.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 东方头条接口参数
 */
public class EastTTParams {

    /**
     * @param time     服务端下发的ts
     * @param type     频道
     * @param startKey 上次返回的endkey
     * @param newKey   上次返回的newkey
     * @param pgNum    页码，上拉为正，下拉为负
     * @param num      条数
     */
    public static Map<String, Object> getNewsParams(String time, String type, String startKey, String newKey, int pgNum, int num) {
        Map<String, Object> map = new HashMap<>();
        map.put("ts", time);
        map.put("type", type);
        map.put("startkey", startKey);
        map.put("newkey", newKey);
        map.put("pgnum", pgNum);
        map.put("num", num);
        return map;
    }
}
