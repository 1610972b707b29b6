/*
 * Declares the task-center and gold-reward operations as a contract; each returns a Flowable of
 * WebReturn wrapping a bean, and callers subscribe to receive the server result.
 * TaskCenterRepository implements it by mapping each method to one POST endpoint. Only taskAdd,
 * dailyTaskTreasureAdd and webPageReward take an argument, an integer sent as a request field.
 */
package com.meltezo.model.data.task;

import com.meltezo.model.data.ad.bean.WebPageRewardBean;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.data.task.bean.VideoAccountBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

public interface TaskCenterDataSource {

    /**
     * 任务中心查询有效的浏览器在线时长任务
     */
    Flowable<WebReturn<BrowserAddBean>> taskBrowserAdd();

    /**
     * 任务中心查询有效的url跳转任务
     */
    Flowable<WebReturn<UrlStatusBean>> taskUrlStatus();

    /**
     * 任务中心完成浏览器url在线加金币
     */
    Flowable<WebReturn<UrlStatusBean>> taskUrlAdd();

    /**
     * 任务中心添加金币
     */
    Flowable<WebReturn<BrowserAddBean>> taskAdd(int taskId);

    /**
     * 每日任务宝箱添加金币
     */
    Flowable<WebReturn<BrowserAddBean>> dailyTaskTreasureAdd(int order);

    /**
     * 获取头像昵称(用于视频金币账户列表显示)
     */
    Flowable<WebReturn<VideoAccountBean>> getVideoAccount();

    /**
     * 获取活动平台的激励视频
     */
    Flowable<WebReturn<WebPageRewardBean>> webPageReward(int adId);

}
