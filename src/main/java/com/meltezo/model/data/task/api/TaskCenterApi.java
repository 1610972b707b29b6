package com.meltezo.model.data.task.api;

import com.meltezo.model.data.ad.bean.WebPageRewardBean;
import com.meltezo.model.data.task.bean.BrowserAddBean;
import com.meltezo.model.data.task.bean.UrlStatusBean;
import com.meltezo.model.data.task.bean.VideoAccountBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 任务中心、我的金币激励视频
 */
public interface TaskCenterApi {

    /**
     * 任务中心查询有效的浏览器在线时长任务
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_BROWSER_ADD)
    Flowable<WebReturn<BrowserAddBean>> taskBrowserAdd(@FieldMap Map<String, Object> paramsMap);

    /**
     * 任务中心查询有效的url跳转任务
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_URL_STATUS)
    Flowable<WebReturn<UrlStatusBean>> taskUrlStatus(@FieldMap Map<String, Object> paramsMap);

    /**
     * 任务中心完成浏览器url在线加金币
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_URL_ADD)
    Flowable<WebReturn<UrlStatusBean>> taskUrlAdd(@FieldMap Map<String, Object> paramsMap);

    /**
     * 任务中心添加金币
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_ADD_GOLD)
    Flowable<WebReturn<BrowserAddBean>> taskAdd(@FieldMap Map<String, Object> paramsMap);

    /**
     * 每日任务宝箱添加金币
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_DAILY_TASK_TREASURE_ADD)
    Flowable<WebReturn<BrowserAddBean>> dailyTaskTreasureAdd(@FieldMap Map<String, Object> paramsMap);

    /**
     * 获取头像昵称(用于视频金币账户列表显示)
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_VIDEO_ACCOUNT)
    Flowable<WebReturn<VideoAccountBean>> getVideoAccount(@FieldMap Map<String, Object> paramsMap);


    /**
     * 获取活动平台的激励视频
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(TaskCenterAcConstant.AC_WEB_PAGE_REWARD)
    Flowable<WebReturn<WebPageRewardBean>> webPageReward(@FieldMap Map<String, Object> paramsMap);

}
