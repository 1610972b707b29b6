/*
 * Declares the Retrofit service for the user endpoints. Each method posts a form-encoded body,
 * built from the caller's map, to a path from UserAcConstant. It returns an RxJava Flowable that
 * emits the server envelope WebReturn wrapping the typed payload. Every method carries the same
 * "Domain-Name: browser" header, so a new endpoint should copy the full set of annotations rather
 * than just the path. Retrofit's Flowable does not send the request until something subscribes, so
 * building the call alone does nothing.
 */
package com.meltezo.model.data.user.api;

import com.meltezo.model.data.user.bean.AmountBean;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.DogStatusBean;
import com.meltezo.model.data.user.bean.LoginInitializeBean;
import com.meltezo.model.data.user.bean.MsgCenterBean;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;
import com.meltezo.model.data.user.bean.UserCenterTaskStatusBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.bean.WithdrawInfoBean;
import com.meltezo.model.net.manager.result.WebReturn;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApi {

    //登录初始化
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_LOGIN_INITIALIZE)
    Flowable<WebReturn<LoginInitializeBean>> getLoginInitialize(@FieldMap Map<String, Object> hashmap);

    // 用户登录
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_LOGIN)
    Flowable<WebReturn<UserInfoBean>> login(@FieldMap Map<String, Object> hashmap);

    // 用户微信登录
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_WECHAT_LOGIN)
    Flowable<WebReturn<UserInfoBean>> weChatLogin(@FieldMap Map<String, Object> hashmap);

    // 用户微信绑定
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_BIND_WECHAT)
    Flowable<WebReturn<UserInfoBean>> bandWeChat(@FieldMap Map<String, Object> hashmap);


    // 用户注册
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_REGISTER)
    Flowable<WebReturn<UserInfoBean>> register(@FieldMap Map<String, Object> hashmap);

    // 用户登出
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_LOGOUT)
    Flowable<WebReturn<Object>> logout(@FieldMap Map<String, Object> hashmap);

    // 获取用户资料
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_CENTER)
    Flowable<WebReturn<UserInfoBean>> getUserInfo(@FieldMap Map<String, Object> hashmap);

    // Banner信息获取
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_BANNER)
    Flowable<WebReturn<BannerAndPopupBean>> getBanner(@FieldMap Map<String, Object> hashmap);

    //获取消息中心
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_MSG_CENTER)
    Flowable<WebReturn<MsgCenterBean>> getMsgCenter(@FieldMap Map<String, Object> hashmap);

    /**
     * 发送短信
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_GET_VERIFY_CODE)
    Flowable<WebReturn<Object>> getVerifyCode(@FieldMap Map<String, Object> hashmap);

    /**
     * 查看手机号是否能注册
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_CHECK_MOBILE_CAN_REGISTER)
    Flowable<WebReturn<Object>> checkMobileCanReg(@FieldMap Map<String, Object> hashmap);

    /**
     * 重置密码
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_RESET_PASSWORD)
    Flowable<WebReturn<Object>> resetPassword(@FieldMap Map<String, Object> hashmap);

    /**
     * 金币详情
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_GOLD_CREDIT_DETAIL)
    Flowable<WebReturn<AmountBean>> goldCreditDetail(@FieldMap Map<String, Object> hashmap);

    /**
     * 保存提现帐号信息
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_SAVE_WITHDRAW_INFO)
    Flowable<WebReturn<Object>> saveWithdrawInfo(@FieldMap Map<String, Object> hashmap);

    /**
     * 获取提现帐号信息
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_WITHDRAW_INFO)
    Flowable<WebReturn<WithdrawInfoBean>> getWithdrawInfo(@FieldMap Map<String, Object> hashmap);


    /**
     * 获取签到任务列表
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_CENTER_TASKS)
    Flowable<WebReturn<UserCenterTaskListBean>> getUserCenterTaskList(@FieldMap Map<String, Object> hashmap);

    /**
     * 获取签到任务状态
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_CENTER_TASK_STATUS)
    Flowable<WebReturn<UserCenterTaskStatusBean>> getUserCenterTaskStatus(@FieldMap Map<String, Object> hashmap);

    /**
     * 获取主页狗状态
     */
    @Headers("Domain-Name: browser")
    @FormUrlEncoded
    @POST(UserAcConstant.AC_IS_DOG_HUNGRY)
    Flowable<WebReturn<DogStatusBean>> isDogHungry(@FieldMap Map<String, Object> hashmap);


}
