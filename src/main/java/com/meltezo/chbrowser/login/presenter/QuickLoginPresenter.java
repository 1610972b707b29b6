/*
 * Drives the quick-login screen, choosing between a one-tap carrier gateway login, the SMS-code
 * login screen and WeChat login. initConfig fetches the server config, and if its flag is set the
 * auth SDK is initialised. That records whether the network supports gateway auth and may prefill
 * the SIM number. clickNext stores the entered mobile, then either requests vendor configs from
 * the server and asks the SDK for a token, or falls back to the SMS-code screen. The token
 * listener exchanges the access code for a login, and most failures or empty results there also
 * fall back to the SMS-code path. The one-tap path is only taken if initConfig has succeeded
 * before clickNext.
 */
package com.meltezo.chbrowser.login.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alicom.phonenumberauthsdk.gatewayauth.AlicomAuthHelper;
import com.alicom.phonenumberauthsdk.gatewayauth.TokenResultListener;
import com.alicom.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.alicom.phonenumberauthsdk.gatewayauth.model.VaildRequest;
import com.alicom.phonenumberauthsdk.gatewayauth.model.VendorConfig;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.QuickLoginContract;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.UITask;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.ConfigBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.LoginInitializeBean;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.CommonSubscriber;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.toast.CToast;

import java.util.List;

public class QuickLoginPresenter extends QuickLoginContract.Presenter {

    private static final String TAG = "QuickLogin";
    /**
     * Set in clickNext from the view and read later by aliQuickLogin, the token listener and
     * jump2CodeLogin, so these asynchronous steps use the number entered at click time.
     */
    private String mMobile;
    /**
     * 阿里sdk
     */
    private AlicomAuthHelper mAuthHelper;
    /**
     * 手机网络是否支持一键登录
     */
    private boolean mIsCan4GAuth;
    /**
     * Stays null until the config request succeeds; while null, clickNext always takes the
     * SMS-code path.
     */
    private ConfigBean mConfigBean;

    @Override
    public void initConfig() {
        CommonRepository.getInstance().getConfig()
                .compose(getCView().untilEvent())
                .subscribe(new CommonSubscriber<ConfigBean>() {
                    @Override
                    public void onWebReturnSuccess(ConfigBean result) {
                        // Stored even when the result is null or the flag is off, because
                        // clickNext checks it again at click time.
                        mConfigBean = result;
                        //阿里mas一键登录开发开关false->跳转短信验证码登录,true->阿里一键登录
                        if (result != null && result.isAliMobileAuthOpenFlag()) {
                            //阿里sdk初始化
                            initAlicomAuth();
                        }
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Failure only logs, so mConfigBean keeps its previous value (null on a
                        // first failure) and the gateway path stays disabled.
                        CLog.d(TAG, "获取配置失败:" + errorMessage);
                    }
                });
    }

    private void initAlicomAuth() {
        CLog.d(TAG, "初始化sdk");
        // The listener is registered once here and receives the outcome of every later
        // getAuthToken call made in aliQuickLogin.
        mAuthHelper = AlicomAuthHelper.getInstance(ContextUtil.getContext(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                CLog.d(TAG, "获取到token:" + s);
                // The token string is parsed as JSON; a null result or a blank access code cannot
                // be exchanged, so it falls back to SMS-code login.
                VaildRequest request = JSON.parseObject(s, VaildRequest.class);
                if (ObjUtils.isEmpty(request) || StringUtil.isSpace(request.getAccessCode())) {
                    jump2CodeLogin();
                } else {
                    CLog.d(TAG, "开始登录");
                    // Sends the number captured at click time together with the gateway access
                    // code to obtain the logged-in user.
                    UserRepository.getInstance()
                            .loginByALi(mMobile, request.getAccessCode())
                            .compose(getCView().untilEvent())
                            .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                                @Override
                                public void onWebReturnSuccess(UserInfoBean userInfoBeanWebResult) {
                                    CLog.d(TAG, "登录成功");
                                    // The monitor reports 1 with an empty message on success and 0
                                    // with the error text on failure.
                                    CommonSHit.appTaskMonitorForALi(1, "");
                                    // The password is empty because this path never collects one.
                                    UserSessionManager.getInstance().onLoginSuccess(userInfoBeanWebResult, mMobile, "");
                                    // Ends the loading state started in clickNext.
                                    getCView().hideLoading();
                                    CToast.normal(R.string.login_success);
                                    navHome();
                                }

                                @Override
                                public void onWebReturnFailure(String errorMessage) {
                                    CLog.d(TAG, "登录失败，跳转到验证码登录");
                                    CommonSHit.appTaskMonitorForALi(0, errorMessage);
                                    // No hideLoading here, because jump2CodeLogin hides the
                                    // loading itself in each of its branches.
                                    jump2CodeLogin();
                                }
                            });
                }
            }

            @Override
            public void onTokenFailed(String s) {
                CLog.d(TAG, "获取失败:" + s);
                CommonSHit.appTaskMonitorForALi(0, s);
                jump2CodeLogin();
            }
        });

        //1.打开sdk debug模式
        mAuthHelper.setDebugMode(true);
        //2.初始化sdk并做环境检查，在某些环境下（比如无sim卡、或者开启了飞行模式等）
        //返回的InitResult为null
        InitResult autInitResult = mAuthHelper.init();
        //3.获得初始化结果。
        if (autInitResult != null) {
            //当前环境是否支持一键登录
            mIsCan4GAuth = autInitResult.isCan4GAuth();
            // If init returned null, mIsCan4GAuth keeps its default false, so clickNext never
            // takes the gateway path.
            CLog.d(TAG, "网络环境是否支持网关认证：" + mIsCan4GAuth);
            // Only an 11-character SIM number is prefilled into the view; any other value leaves
            // the input as it is.
            if (!TextUtils.isEmpty(autInitResult.getSimPhoneNumber()) && autInitResult.getSimPhoneNumber().length() == 11) {
                String mobile = autInitResult.getSimPhoneNumber();
                getCView().setMobile(mobile);
            }
        }
    }

    @Override
    public void checkWechatLogin() {
        // The WeChat option is shown only when a current user exists with neither a mobile nor an
        // openId; with no current user it is hidden.
        if (ObjUtils.isNotEmpty(UserSessionManager.getInstance().getCurrentUser())
                && StringUtil.isEmpty(UserSessionManager.getInstance().getCurrentMobile())
                && StringUtil.isEmpty(UserSessionManager.getInstance().getCurrentUser().getOpenId())) {//当前用户未绑定手机号和微信时展示
            getCView().showWechatLogin(true);
        } else {
            getCView().showWechatLogin(false);
        }
    }

    /**
     * 1.验证手机号
     * 2.请求服务器获取参数
     * 3.请求一键登录
     */
    @Override
    public void clickNext(final String mobile) {
        // Each branch reachable from here ends by hiding this loading state, either directly or
        // through jump2CodeLogin or the login callbacks.
        getCView().showLoading();
        // The number is read from the view and stored so that the later callbacks see the same
        // value.
        mMobile = getCView().getMobile();
        //阿里mas一键登录开发开关false->跳转短信验证码登录,true->阿里一键登录
        if (mConfigBean != null && mConfigBean.isAliMobileAuthOpenFlag() && mIsCan4GAuth) {//网络支持
            aliQuickLogin();
        } else {
            jump2CodeLogin();
        }
    }

    /**
     * 跳转到验证码登录
     */
    private void jump2CodeLogin() {
        // Reached from the SDK token listener as well as from network subscribers, so the toasts,
        // view calls and navigation are posted to the UI thread.
        RxUtil.doInUIThread(new UITask<Object>() {
            @Override
            public void doInUIThread() {
                CLog.d(TAG, "跳转到验证码登录");
                // Repeats the mobile validation so that a fallback with a blank or malformed
                // number shows an error instead of opening the SMS-code screen.
                if (StringUtil.isSpace(mMobile)) {
                    CToast.error("请输入手机号");
                    getCView().hideLoading();
                } else if (!isMobileValid(mMobile)) {
                    CToast.error(R.string.login_mobile_failure);
                    getCView().hideLoading();
                } else {
                    getCView().hideLoading();
                    LoginRouter.goMsgCodeActivity(mMobile);
                }
            }
        });
    }

    private boolean isMobileValid(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }

    @Override
    public void jump2PwdLogin() {
        LoginRouter.goPwdLoginActivity();
    }

    //阿里一键登录
    private void aliQuickLogin() {
        if (StringUtil.isSpace(mMobile)) {
            CToast.error("请输入手机号");
            getCView().hideLoading();
        } else if (!isMobileValid(mMobile)) {
            CToast.error(R.string.login_mobile_failure);
            getCView().hideLoading();
        } else {
            CLog.d(TAG, "开始请求服务器获取参数。。。");
            // The server receives the mobile and the SDK version and returns the vendor configs
            // that the SDK needs to request a token.
            UserRepository.getInstance().getLoginInitialize(mMobile, mAuthHelper.getVersion())
                    .compose(getCView().untilEvent())
                    .subscribe(new WebReturnSubscriber<LoginInitializeBean>() {

                        @Override
                        public void onWebReturnSuccess(LoginInitializeBean loginInitializeBean) {
                            // A null response or empty config list cannot be used for a token
                            // request, so it falls back to SMS-code login.
                            if (ObjUtils.isEmpty(loginInitializeBean) || ObjUtils.isEmpty(loginInitializeBean.getVendorConfigDTOs())) {
                                jump2CodeLogin();
                            } else {
                                CLog.d(TAG, "请求阿里sdk获取token。。。");
                                List<VendorConfig> vendorConfigs = loginInitializeBean.getVendorConfigDTOs();
                                // Only the first entry is logged, which is reachable once the
                                // emptiness check above has passed; the whole list is passed to
                                // the SDK, and the result arrives in the listener set up in
                                // initAlicomAuth.
                                CLog.d(TAG, vendorConfigs.get(0).toString());
                                mAuthHelper.getAuthToken(vendorConfigs);
                            }
                        }

                        @Override
                        public void onWebReturnFailure(String errorMessage) {
                            // A failed parameter request is not shown as an error; it silently
                            // takes the SMS-code path.
                            jump2CodeLogin();
                        }
                    });
        }
    }

    @Override
    public void wechatLogin() {
        getCView().showLoading();
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean isSuccess, String errMessage, WeChatUserInfo userInfo) {
                // On success the WeChat openid is used to log in; on failure the loading is hidden
                // and the SDK's error message is shown.
                if (isSuccess) {
                    String openId = userInfo.getOpenid();
                    doWeChatLogin(openId);
                } else {
                    getCView().hideLoading();
                    CToast.error("授权失败：" + errMessage);
                }

            }
        });
        // Recorded as soon as authorisation is started, whatever its outcome.
        CommonSHit.appClick("登录页", "微信登录");
    }

    //微信授权成功后用openId登录
    private void doWeChatLogin(String openId) {
        // Stops on a blank openId or a missing view, and hides the loading only when a view is
        // still there to call.
        if (StringUtil.isEmpty(openId) || ObjUtils.isEmpty(getCView())) {
            if (ObjUtils.isNotEmpty(getCView())) {
                getCView().hideLoading();
            }
            return;
        }

        UserRepository.getInstance()
                .wechatLogin(openId)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBeanWebResult) {
                        // The mobile and password are empty because this login is identified only
                        // by the openId.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBeanWebResult, "", "");

                        getCView().hideLoading();
                        CToast.normal(R.string.login_success);
                        navHome();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Keeps the base subscriber's failure handling and additionally ends the
                        // loading state.
                        super.onWebReturnFailure(errorMessage);
                        getCView().hideLoading();
                    }
                });
    }

    private void navHome() {
        HomeRouter.goHomeActivityForLogin();
        // The same event is posted on every successful login path in this class, whichever method
        // was used.
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/app/finish_login"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if the config flag triggered initialisation; it is released and
        // cleared so it cannot be reused after destruction.
        if (mAuthHelper != null) {
            mAuthHelper.onDestroy();
            mAuthHelper = null;
        }
    }

}
