/*
 * Holds the request paths for the user endpoints, which UserApi reads in its @POST annotations, so
 * each must stay a compile-time constant. Most paths append one segment to the shared user prefix,
 * but the message-center path is written out in full under a different prefix.
 */
package com.meltezo.model.data.user.api;

public final class UserAcConstant {
    /**
     * Shared prefix for every public path below except the message-center one. Changing it moves
     * all of those endpoints together; for example, the login path is this prefix plus "/login".
     */
    private static final String AC_USER = "/browser/user";
    private static final String AC_API_USER = "/browser/api/user";
    // 用户登录
    public static final String AC_LOGIN = AC_USER + "/login";
    // 登录初始化
    public static final String AC_LOGIN_INITIALIZE = AC_USER + "/loginInitialize";
    // 微信登录
    public static final String AC_WECHAT_LOGIN = AC_USER + "/weChatLogin";
    // 微信绑定
    public static final String AC_BIND_WECHAT = AC_USER + "/bindWeChat";
    // 用户注册
    public static final String AC_REGISTER = AC_USER + "/register";
    // 用户登出
    public static final String AC_LOGOUT = AC_USER + "/logout";
    // 用户中心
    public static final String AC_CENTER = AC_USER + "/center";
    // Banner
    public static final String AC_BANNER = AC_USER + "/banner";
    // 消息中心
    public static final String AC_MSG_CENTER = "/browser/push/msgCenter";
    // 验证码
    public static final String AC_GET_VERIFY_CODE = AC_USER + "/getVerifyCode";
    //查看手机号是否能注册
    public static final String AC_CHECK_MOBILE_CAN_REGISTER = AC_USER + "/checkMobileCanReg";
    //  重置密码
    public static final String AC_RESET_PASSWORD = AC_USER + "/resetPassword";
    // 金币详情
    public static final String AC_GOLD_CREDIT_DETAIL = AC_USER + "/goldCreditDetail";
    // 提现帐号保存
    public static final String AC_SAVE_WITHDRAW_INFO = AC_USER + "/saveUserInfo";
    // 提现帐号查询
    public static final String AC_WITHDRAW_INFO = AC_USER + "/withdrawInfo";
    //签到任务列表
    public static final String AC_CENTER_TASKS = AC_USER + "/center/taskList";
    //签到任务状态 收徒
    public static final String AC_CENTER_TASK_STATUS = AC_USER + "/center/status";
    //主页狗状态
    public static final String AC_IS_DOG_HUNGRY = AC_USER + "/isDogHungry";

}
