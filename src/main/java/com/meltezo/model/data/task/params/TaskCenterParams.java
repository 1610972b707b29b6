/*
 * Builds the form-field maps for task-center requests; each builder starts from the default map
 * inherited from BaseParams and adds a single integer field.
 */
package com.meltezo.model.data.task.params;

import com.meltezo.model.net.params.BaseParams;

import java.util.Map;

/**
 * 任务中心、我的金币激励视频 参数
 */
public final class TaskCenterParams extends BaseParams {

    public static final int TASK_ID_NOTIFICATION = 39;


    /**
     * Any default entry with the same key would be replaced, since Map.put overwrites existing
     * keys.
     */
    public static Map<String, Object> getTaskAddParams(int taskId) {
        final Map<String, Object> map = getDefaultParamsMap();
        map.put("taskId", taskId);
        return map;
    }

    public static Map<String, Object> getDailyTaskTreasureAddParams(int order) {
        final Map<String, Object> map = getDefaultParamsMap();
        map.put("order", order);
        return map;
    }

    public static Map<String, Object> getWebPageRewardParams(int adId) {
        final Map<String, Object> map = getDefaultParamsMap();
        map.put("adId", adId);
        return map;
    }

}
