/*
 * Runs a login screen with two modes, selected by the loginType codes 2305 (password) and 2306
 * (verification code), plus WeChat login. Click handlers check the view's inputs and toast the
 * first problem; otherwise they call the UserDataSource. On success the session is recorded
 * through UserSessionManager, antiFraudHit is fired, home is opened and the current activity is
 * finished. sendCode starts a 30-second countdown on the send button and requests a code;
 * startCountDown, destroyCountDown and onDestroy share the countdown Disposable. WeChat login
 * first gets an openId from WxSdkHelper and then logs in with it, with loading shown until either
 * step ends.
 */
package com.meltezo.chbrowser.login.presenter;

import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.LoginContract;
import com.meltezo.commonbusiness.sdk.WxSdkHelper;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.user.UserDataSource;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.data.wechat.bean.WeChatUserInfo;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.widget.toast.CToast;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 登录- 密码/验证码
 */
@Deprecated
public class LoginPresenter extends LoginContract.Presenter {

    /**
     * Uses the shared repository instance, unlike ForgetPasswordPresenter, which creates its own
     * UserRepository.
     */
    private final UserDataSource mUserDataSource = UserRepository.getInstance();
    private static final long MAX_COUNT_TIME = 30;
    /**
     * The last countdown pipeline and its observer; startCountDown replaces both each time it
     * runs.
     */
    private Observable<Long> mObservable;
    private Observer<Long> mObserver;

    /**
     * Subscription of the running countdown, set in the observer's onSubscribe and cleared by
     * destroyCountDown.
     */
    private Disposable mDisposable;

    @Override
    @Deprecated
    public void textChangeValid(InitialValueObservable<CharSequence> mobileTextChange, InitialValueObservable<CharSequence> passwordTextChange, InitialValueObservable<CharSequence> codeTextChange) {
        // combineLatest emits once all three fields have emitted, and each InitialValueObservable
        // emits its current text on subscribe, so this function runs immediately and again on
        // every edit.
        Observable.combineLatest(mobileTextChange, passwordTextChange, codeTextChange, new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence mobile, CharSequence password, CharSequence code) {
                StringBuilder splitMobile = StringUtil.splitMobileNumber(mobile);
                // Writes the split number back only when it is non-empty and differs from the
                // typed text, so already split text is left alone.
                if (ObjUtils.isNotEmpty(splitMobile) && StringUtil.isNotEmpty(splitMobile.toString().trim())
                        && !StringUtil.equals(splitMobile.toString(), mobile.toString())) {
                    getCView().setSplitMobile(splitMobile);
                }
                // The mobile is read from the view rather than taken from the emitted text; code
                // mode needs a non-empty code, password mode a non-empty password, and any other
                // type yields false.
                if (getCView().getLoginType() == 2306) {
                    // 验证码登录
                    return isMobileValid(getCView().getMobile()) && code.length() > 0;
                } else if(getCView().getLoginType() == 2305) {
                    // 密码登录
                    return isMobileValid(getCView().getMobile()) && password.length() > 0;
                }
                return false;
            }
        }).compose(getCView().<Boolean>untilEvent()).subscribe(new CDefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean isSelect) {
            }
        });
    }

    @Override
    public void clickLogin(int loginType) {
        // Any type other than 2305 or 2306 does nothing.
        if (loginType == 2306) {
            clickLoginByCode();
        } else if (loginType == 2305) {
            clickLoginByPwd();
        }
    }

    @Override
    public void wechatLogin() {
        // Loading stays visible until the SDK fails or doWeChatLogin finishes.
        getCView().showLoading();
        WxSdkHelper.getInstance().bandWeChat(new WxSdkHelper.BindWeChatCallBack() {
            @Override
            public void bindResult(boolean success, String message, WeChatUserInfo userInfo) {
                if (success) {
                    String openId = userInfo.getOpenid();
                    // On success the openId moves on to the server login and loading stays on; on
                    // failure loading is hidden and the SDK message is shown in a toast.
                    doWeChatLogin(openId);
                } else {
                    getCView().hideLoading();
                    CToast.error("授权失败：" + message);
                }
            }
        });
        // The click hit is recorded right after auth starts, whatever its outcome.
        CommonSHit.appClick("登录页", "微信登录");
    }

    private void doWeChatLogin(String openId) {
        // An empty openId or a missing view ends the flow; loading is hidden only if the view
        // still exists.
        if (StringUtil.isEmpty(openId) || ObjUtils.isEmpty(getCView())) {
            if (ObjUtils.isNotEmpty(getCView())) {
                getCView().hideLoading();
            }
            return;
        }
        mUserDataSource.wechatLogin(openId)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        getCView().hideLoading();
                        CToast.normal(R.string.login_success);
                        // WeChat login has neither a mobile nor a password, so empty strings are
                        // stored for both.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBean, "", "");
                        UserSessionManager.getInstance().antiFraudHit(true);
                        navHome();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // Keeps the default failure handling and then hides loading.
                        super.onWebReturnFailure(errorMessage);
                        getCView().hideLoading();
                    }
                });
    }

    @Override
    public void checkWechatLogin() {

        // WeChat login is offered only when a current user exists with neither a mobile nor an
        // openId; in every other case it is hidden.
        if (ObjUtils.isNotEmpty(UserSessionManager.getInstance().getCurrentUser())
                && StringUtil.isEmpty(UserSessionManager.getInstance().getCurrentMobile())
                && StringUtil.isEmpty(UserSessionManager.getInstance().getCurrentUser().getOpenId())) {
            getCView().showWechatLogin(true);
        } else {
            getCView().showWechatLogin(false);
        }
    }

    /**
     * Code login checks only that the code is non-empty, not its length or digits.
     */
    private void clickLoginByCode() {
        boolean isValidMobile = isMobileValid(getCView().getMobile());
        if (!isValidMobile) {
            CToast.error(R.string.login_mobile_failure);
        } else if (StringUtil.isEmpty(getCView().getCode())) {
            CToast.error(R.string.verify_code_hint);
        } else {
            doLoginByCode(getCView().getMobile(), getCView().getCode());
            CommonSHit.appClick("登录注册页", "登录");
        }
    }

    private void clickLoginByPwd() {
        boolean isValidMobile = isMobileValid(getCView().getMobile());
        boolean isValidPassword = isPasswordValid(getCView().getPassword());
        // Both invalid gives one combined toast, then the mobile is checked, then the password;
        // for example, a valid mobile with "abc" shows input_password_error, and with an empty
        // password it shows input_password_hint.
        if (!isValidMobile && !isValidPassword) {
            CToast.error(R.string.login_mobile_pwd_failure);
        } else if (!isValidMobile) {
            CToast.error(R.string.login_mobile_failure);
        } else if (!isValidPassword) {
            if (StringUtil.isEmpty(getCView().getPassword())) {
                CToast.error(R.string.input_password_hint);
            } else {
                CToast.error(R.string.input_password_error);
            }
        } else {
            doLogin(getCView().getMobile(), getCView().getPassword());
            // The click hit is recorded once the request starts, not when it succeeds.
            CommonSHit.appClick("登录注册页", "登录");
        }
    }

    @Override
    public void sendCode(String mobile) {

        // Checks the mobile passed in, not the one held by the view.
        boolean isMobileNumber = RegexUtils.isMobileExact(mobile);

        if (!isMobileNumber) {
            CToast.info(R.string.login_mobile_failure);
        } else {
            // The countdown starts before the request, so the button stays disabled for 30 seconds
            // even if sending fails.
            startCountDown();
            mUserDataSource.getVerifyCode(mobile)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(getCView().untilEvent())
                    .subscribe(new WebReturnSubscriber<Object>() {
                        @Override
                        public void onWebReturnSuccess(Object o) {
                            CToast.normal(R.string.sent_code);
                        }

                        @Override
                        public void onWebReturnFailure(String errorMessage) {
                            // Shows the server message directly and does not call super.
                            CToast.error(errorMessage);
                        }
                    });
            CommonSHit.appClick("登录注册页", "获取验证码");
        }
    }

    /**
     * @param mobile   手机号
     * @param password 密码
     */
    private void doLogin(final String mobile, final String password) {
        mUserDataSource.login(mobile, password)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        CToast.normal(R.string.login_success);
                        // Password login stores both the mobile and the password with the session.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBean, mobile, password);
                        UserSessionManager.getInstance().antiFraudHit(true);
                        navHome();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                        getCView().setBtnLoginSelected(true);
                    }
                });
    }

    private void doLoginByCode(final String mobile, String code) {
        mUserDataSource.loginByCode(mobile, code)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        CToast.normal(R.string.login_success);
                        // Code login has no password, so an empty string is stored.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBean, mobile, "");
                        UserSessionManager.getInstance().antiFraudHit(true);
                        navHome();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // After the default failure handling, the view is told to set the login
                        // button selected and show the code failure view.
                        super.onWebReturnFailure(errorMessage);
                        getCView().setBtnLoginSelected(true);
                        getCView().showCodeFailureView();
                    }
                });
    }


    private boolean isMobileValid(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 22;
    }

    private void navHome() {
        HomeRouter.goHomeActivityForLogin();
        AppManager.getInstance().finishActivity();
    }

    /**
     * Disposes any earlier countdown before building a new one, so only one timer updates the
     * button.
     */
    private void startCountDown() {
        // 验证码不可点击
        destroyCountDown();
        mObservable = Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Tick index n becomes 30 - n - 1: index 0 shows 29 and the 30th tick,
                        // index 29, shows 0.
                        return MAX_COUNT_TIME - aLong - 1;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the thread that calls subscribe, so 30s appears at once, before
                        // the first tick.
                        getCView().setBtnSendCode(false, MAX_COUNT_TIME + "s");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getCView().<Long>untilEvent());
        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                getCView().setBtnSendCode(false, value + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Countdown is complete
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                // When the countdown ends, the button is enabled with the re-send text and the
                // code failure view is shown.
                getCView().setBtnSendCode(true, ResourceUtil.getString(R.string.re_send));
                getCView().showCodeFailureView();
            }
        };

        mObservable.compose(getCView().<Long>untilEvent()).subscribe(mObserver);
    }

    private void destroyCountDown() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyCountDown();
    }
}
