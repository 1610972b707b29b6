package com.meltezo.model.data.feed.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

/**
 * 视频接口参数
 */
public class VideoParams extends BaseParams {

    /**
     * @param channelId    频道id，id 不大于0 时为空串
     * @param exposureTime 上次列表最后一条的曝光时间，首次为0
     */
    public static Map<String, Object> getVideoListParams(String channelId, int direction, long exposureTime) {
        Map<String, Object> map = getDefaultParamsMap();
        map.put("channelId", channelId);
        map.put("direction", direction);
        map.put("exposureTime", exposureTime);
        return map;
    }

    /**
     * 视频更多(推荐) 参数
     */
    public static Map<String, Object> getVideoMoreListParams(String id) {
        Map<String, Object> map = getDefaultParamsMap();
        map.put("id", id);
        return map;
    }
}
