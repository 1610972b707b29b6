package com.meltezo.model.data.feed.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

/**
 * 淘新闻接口参数
 */
public class TaoNewsParams extends BaseParams {

    /**
     * @param type 2 首次请求，1 下拉刷新，0 上拉加载
     */
    public static Map<String, Object> getTaoNewsParams(int channelId, int type) {
        Map<String, Object> map = getDefaultParamsMap();
        map.put("channelId", channelId);
        map.put("type", type);
        return map;
    }
}
