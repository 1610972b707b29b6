/*
 * Implements the task-center data source as a single lazily created instance that turns each call
 * into a Retrofit request. Each method gets the TaskCenterApi service from ApiServiceManager and
 * builds the form fields with TaskCenterParams: the default map, plus taskId, order or adId where
 * one is given. It then composes RxUtil.rxSchedulerHelper, and every method except taskBrowserAdd
 * also applies RxUtil.handleResult after it. The class holds no state of its own, so its calls
 * need no particular order.
 */
package com.meltezo.model.data.task;

import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.ad.bean.WebPageRewardBean;
import com.meltezo.model.data.task.api.TaskCenterApi;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.data.task.bean.VideoAccountBean;
import com.meltezo.model.data.task.params.TaskCenterParams;
import com.meltezo.model.net.manager.ApiServiceManager;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

/**
 * 任务中心、我的金币激励视频, 包含:
 * 1.任务中心查询有效的浏览器在线时长任务
 * 2.任务中心查询有效的url跳转任务
 * 3.任务中心完成浏览器url在线加金币
 * 4.任务中心添加金币
 * 5.每日任务宝箱添加金币
 * 6.获取头像昵称(用于视频金币账户列表显示)
 * 7.获取活动平台的激励视频
 */
public class TaskCenterRepository implements TaskCenterDataSource {

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private TaskCenterRepository() {
    }

    /**
     * This is the only method here that skips RxUtil.handleResult, so the WebReturn reaches the
     * subscriber without whatever processing handleResult applies in the other methods.
     */
    @Override
    public Flowable<WebReturn<BrowserAddBean>> taskBrowserAdd() {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .taskBrowserAdd(TaskCenterParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper());
    }

    @Override
    public Flowable<WebReturn<UrlStatusBean>> taskUrlStatus() {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .taskUrlStatus(TaskCenterParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<UrlStatusBean>> taskUrlAdd() {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .taskUrlAdd(TaskCenterParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * taskId goes into the form as the "taskId" field next to the defaults; order and adId are
     * added the same way in the two methods below.
     */
    @Override
    public Flowable<WebReturn<BrowserAddBean>> taskAdd(int taskId) {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .taskAdd(TaskCenterParams.getTaskAddParams(taskId))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<BrowserAddBean>> dailyTaskTreasureAdd(int order) {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .dailyTaskTreasureAdd(TaskCenterParams.getDailyTaskTreasureAddParams(order))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<VideoAccountBean>> getVideoAccount() {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .getVideoAccount(TaskCenterParams.getDefaultParamsMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Flowable<WebReturn<WebPageRewardBean>> webPageReward(int adId) {
        return ApiServiceManager.getInstance()
                .getApiService(TaskCenterApi.class)
                .webPageReward(TaskCenterParams.getWebPageRewardParams(adId))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    /**
     * The JVM initializes the holder class on its first access, so the repository is built once,
     * on the first call, without explicit locking.
     */
    public static TaskCenterRepository getInstance() {
        return TaskCenterRepositoryHolder.INSTANCE;
    }

    private static class TaskCenterRepositoryHolder {
        private static final TaskCenterRepository INSTANCE = new TaskCenterRepository();
    }

}
