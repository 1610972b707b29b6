/*
 * Collects the relative POST paths for the task-center endpoints; each is an action segment
 * appended to the shared "/browser/taskCenter" prefix, for example "/browser/taskCenter/urlAdd".
 * Because these are compile-time constants, TaskCenterApi can use them directly inside its @POST
 * annotations.
 */
package com.meltezo.model.data.task.api;

/**
 * 任务中心、我的金币激励视频
 */
public final class TaskCenterAcConstant {

    /**
     * Private prefix; changing it moves every endpoint below at once.
     */
    private static final String AC_TASK_CENTER = "/browser/taskCenter";

    /**
     * 任务中心查询有效的浏览器在线时长任务
     */
    public static final String AC_BROWSER_ADD = AC_TASK_CENTER + "/browserAdd";

    /**
     * 任务中心查询有效的url跳转任务
     */
    public static final String AC_URL_STATUS = AC_TASK_CENTER + "/urlStatus";

    /**
     * 任务中心完成浏览器url在线加金币
     */
    public static final String AC_URL_ADD = AC_TASK_CENTER + "/urlAdd";

    /**
     * 任务中心添加金币
     */
    public static final String AC_ADD_GOLD = AC_TASK_CENTER + "/addGold";

    /**
     * 每日任务宝箱添加金币
     */
    public static final String AC_DAILY_TASK_TREASURE_ADD = AC_TASK_CENTER + "/dailyTaskTreasureAdd";

    /**
     * 获取头像昵称(用于视频金币账户列表显示)
     */
    public static final String AC_VIDEO_ACCOUNT = AC_TASK_CENTER + "/videoAccount";

    /**
     * 获取活动平台的激励视频
     */
    public static final String AC_WEB_PAGE_REWARD = AC_TASK_CENTER + "/webPageReward";

}
