/*
 * String constants for the JavaScript bridge, in three groups by prefix: FUNC_ values name
 * actions, PARAM_ values are parameter keys, and CALL_BACK_ values name callbacks.
 */
package com.meltezo.commonbusiness.webview.js;

public class HandlerParam {
    /**
     * A constant's name and its string value can differ, as here "bindWX". The value is the text
     * that is used, so it must be kept exactly, including its letter case (compare "AliWithdraw"
     * and "LogOrReg" below).
     */
    public static final String FUNC_BAND_WECHAT = "bindWX";//绑定微信
    public static final String FUNC_ALI_WITHDRAW = "AliWithdraw";//绑定支付宝
    public static final String FUNC_WECHAT_WITHDRAW = "wechatWithdraw";//提现
    public static final String FUNC_OPEN_DDZ_AD = "openDDZAd";//打开斗地主广告
    public static final String FUNC_SHOW_DIAL_AD = "showDialAd";//显示转盘广告
    public static final String FUNC_CLOSE_CUR_PAGE = "closeCurPage";//关闭当前页
    public static final String FUNC_CLOSE_PAGE = "closePage";//关闭当前webview
    public static final String FUNC_OPEN_REC_ARTICLE = "recArticle";//打开推荐文章
    public static final String FUNC_LOG_OR_REG = "LogOrReg";//登录或者注册
    public static final String FUNC_SHOW_NEWS_SIGN_UP_DIALOG = "signUpSuc";//签到成功
    /**
     * Same string as PARAM_REC_VIDEO. A function name and a parameter key can only be told apart
     * by where they appear.
     */
    public static final String FUNC_OPEN_REC_VIDEO = "recVideo";//打开推荐视频
    public static final String FUNC_OPEN_URI = "openUri";//打开地址  底部TAB等
    public static final String FUNC_IS_SHOW_SET_DEFAULT_BROWSER = "isShowSetDefaultBrowser";//是否显示设为默认浏览器
    public static final String FUNC_AWAKE_AD = "awakeAd";//启动宝唤起
    public static final String FUNC_INVITE_APPRENTICE = "inviteApprentice";//收徒领取
    /**
     * Paired with CALL_BACK_OPEN_RED_SHARE_SUC, whose value is this value plus "Suc".
     */
    public static final String FUNC_OPEN_RED_SHARE = "openRedShare";//弹出红包分享弹窗
    public static final String FUNC_OPEN_NOTIFICATION_AUTH = "openNotificationAuth";//开启通知栏权限
    /**
     * Paired with CALL_BACK_DOG_ADD_COUNT, whose value is this value plus "Result".
     */
    public static final String FUNC_DOG_ADD_COUNT = "keepDogAd";//应用宝加次数
    public static final String FUNC_INVITE_OPEN_TREASURE = "inviteOpenTreasure";//邀请打开宝箱
    public static final String FUNC_SHOW_LOADING = "showLoading";//显示加载动画
    public static final String FUNC_HIDE_LOADING = "hideLoading";//隐藏加载动画
    public static final String FUNC_HIDE_NAVIGATION_BAR = "hideNavigationBar";//是否隐藏导航条
    public static final String FUNC_GET_ID_PHONE_VERSION = "getIdPhoneVersion";//获取ID与版本号
    public static final String FUNC_SUPPORT_IMMERSE_MODE = "supportImmerseMode";//是否支持沉浸模式

    /**
     * Keys for entries in a params map. Several of them (phone, os, appId, appVersion, env,
     * phoneName, deviceId) name device or app values.
     */
    public static final String PARAM_BASE_KEY = "basekey";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_OS = "os";
    public static final String PARAM_APP_ID = "appId";
    public static final String PARAM_APP_VERSION = "appVersion";
    public static final String PARAM_MELTEZO_ID = "meltezoId";
    public static final String PARAM_REC_VIDEO = "recVideo";
    public static final String PARAM_URI = "uri";
    public static final String PARAM_MATERIAL_ID = "materialId";
    public static final String PARAM_MATERIAL_ID_QQ = "materialId_qq";
    public static final String PARAM_RESTRICTED = "restricted";
    public static final String PARAM_TICKET = "ticket";
    public static final String PARAM_GOLD_EXCHANGE_RATE = "goldExchangeRate";
    public static final String PARAM_LOADED = "loaded";
    public static final String PARAM_AD_INFO = "adInfo";
    public static final String PARAM_PRODUCT_ID = "productId";
    /**
     * The key is just "isShow". It is not the same string as FUNC_IS_SHOW_SET_DEFAULT_BROWSER.
     */
    public static final String PARAM_IS_SHOW_SET_DEFAULT_BROWSER = "isShow";//是否显示设为默认浏览器
    public static final String PARAM_SHOULD_WRITE_IDCARD = "shouldWriteIdCard";//支付宝是否需要实名认证
    public static final String PARAM_IS_ALI_PAGE = "isAliPage";//是否为支付宝提现页
    /**
     * The non-immerse set has four keys, including a nav background color. The immerse set below
     * has only three: status bar mode, title and nav color.
     */
    public static final String PARAM_NON_IMMERSE_STATUS_BAR_MODE = "nonImmerseStatusBarMode";
    public static final String PARAM_NON_IMMERSE_NAV_BG_COLOR = "nonImmerseNavBgColor";
    public static final String PARAM_NON_IMMERSE_NAV_TITLE = "nonImmerseNavTitle";
    public static final String PARAM_NON_IMMERSE_NAV_COLOR = "nonImmerseNavColor";
    public static final String PARAM_IMMERSE_STATUS_BAR_MODE = "immerseStatusBarMode";
    public static final String PARAM_IMMERSE_NAV_TITLE = "immerseNavTitle";
    public static final String PARAM_IMMERSE_NAV_COLOR = "immerseNavColor";
    public static final String PARAM_AD_ID = "adId";
    public static final String PARAM_ENV = "env";//测试生产环境参数
    public static final String PARAM_PHONE_NAME = "phoneName";//手机型号
    public static final String PARAM_DEVICE_ID_BY_SHUMEI = "deviceId";//数美deviceId

    /**
     * Callback names. Two of them are built from a FUNC_ value with a suffix, so renaming one side
     * breaks the pairing.
     */
    public static final String CALL_BACK_REFRESH_PAGE = "refreshPage";//刷新一次当前页面
    public static final String CALL_BACK_FLAPPY_BIRD = "flappybird";//flappybird
    public static final String CALL_BACK_OPEN_RED_SHARE_SUC = "openRedShareSuc";//红包分享成功
    public static final String CALL_BACK_DOG_ADD_COUNT = "keepDogAdResult";//应用宝加次数回调
}
