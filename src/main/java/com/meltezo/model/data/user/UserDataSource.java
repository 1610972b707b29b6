/*
 * Defines the user-module contract: login and registration, verification codes, password reset,
 * WeChat binding, the gold ledger, user-center tasks, withdrawal identity data, the message
 * center, banners and login initialization. Every method returns a Flowable of WebReturn wrapping
 * the response bean, except getInviteCodeByClipboard, which answers synchronously with a plain
 * String. UserRepository implements it.
 */
package com.meltezo.model.data.user;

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

/**
 * goldCreditDetail and getMsgCenter take an int pageNo, and goldCreditDetail and getBanner an int
 * type; the implementation forwards these unchanged as request parameters.
 */
public interface UserDataSource {


    /**
     * 用户登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    Flowable<WebReturn<UserInfoBean>> login(String mobile, String password);

    /**
     * 微信登录
     */
    Flowable<WebReturn<UserInfoBean>> wechatLogin(String openId);

    /**
     * 退出登录
     */
    Flowable<WebReturn<Object>> logout();

    /**
     * 获取个人信息
     */
    Flowable<WebReturn<UserInfoBean>> getUserInfo();

    /**
     * 校验手机号码是否可注册
     *
     * @param mobile 手机号码
     */
    Flowable<WebReturn<Object>> checkMobileCanReg(String mobile);

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    Flowable<WebReturn<Object>> getVerifyCode(String mobile);

    /**
     * 提交注册
     */
    Flowable<WebReturn<UserInfoBean>> register(String mobile, String verifyCode, String password, String inviteCode);

    /**
     * 用户绑定微信
     */
    Flowable<WebReturn<UserInfoBean>> bandWeChat(String openId, String realName, String img, String province, String sex);

    /**
     * 重置密码
     *
     * @param mobile     手机号
     * @param verifyCode 短信验证码
     * @param password   新密码
     */
    Flowable<WebReturn<Object>> resetPassword(String mobile, String verifyCode, String password);

    /**
     * 金币明细、余额查询
     */
    Flowable<WebReturn<AmountBean>> goldCreditDetail(int type, int pageNo);

    /**
     * 用户中心任务列表，新人领钱，普通福利，隐藏福利
     */
    Flowable<WebReturn<UserCenterTaskListBean>> getUserCenterTaskList();

    /**
     * 用户中心任务状态，金币，提现
     */
    Flowable<WebReturn<UserCenterTaskStatusBean>> getUserCenterTaskStatus();

    /**
     * 获取用户绑定的真实姓名身份证号码
     */
    Flowable<WebReturn<WithdrawInfoBean>> getWithdrawInfo();

    /**
     * 用户绑定真实姓名身份证号码
     */
    Flowable<WebReturn<Object>> saveWithdrawInfo(String realName, String idNumber);

    /**
     * 消息中心(更新个人信息)
     */
    Flowable<WebReturn<MsgCenterBean>> getMsgCenter(int pageNo);

    /**
     * 查询banner/弹窗接口
     */
    Flowable<WebReturn<BannerAndPopupBean>> getBanner(int type);

    /**
     * Logs in with a mobile number and a public key instead of a password; the implementation
     * posts to the same login endpoint as login, with a different parameter map.
     */
    Flowable<WebReturn<UserInfoBean>> loginByALi(String mobile, String publicKey);

    /**
     * Logs in with a mobile number and a verification code, also through the shared login
     * endpoint.
     */
    Flowable<WebReturn<UserInfoBean>> loginByCode(String mobile, String verifyCode);

    /**
     * 获取剪切板中的邀请码
     */
    String getInviteCodeByClipboard();

    /**
     * 登录初始化
     */
    Flowable<WebReturn<LoginInitializeBean>> getLoginInitialize(String mobile, String deviceType);

    /**
     * 是否需要喂狗
     */
    Flowable<WebReturn<DogStatusBean>> isDogHungry();
}
