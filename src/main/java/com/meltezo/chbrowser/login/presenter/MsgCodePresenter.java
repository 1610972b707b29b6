/*
 * Backs a verification-code step for a mobile entered earlier. sendMsgCode stores the mobile,
 * starts a 30-second countdown shown through setCountDown and requests a code; doLoginByCode later
 * logs in with that stored mobile. On success the session is saved, a finish-login event is posted
 * on the event bus and home is opened. mLogining blocks overlapping login requests, and the
 * countdown Disposable is cancelled on restart and in onDestroy.
 */
package com.meltezo.chbrowser.login.presenter;

import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.MsgCodeContract;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.widget.toast.CToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class MsgCodePresenter extends MsgCodeContract.Presenter {

    private static final long MAX_COUNT_TIME = 30;
    private Disposable mDisposable;

    /**
     * True while a login request is in flight; set before the request and cleared in both the
     * success and the failure callbacks.
     */
    private boolean mLogining;
    /**
     * Set by sendMsgCode; doLoginByCode uses the last value stored here, which is null if
     * sendMsgCode never ran.
     */
    private String mMobile;

    @Override
    public void sendMsgCode(String mobile) {
        mMobile = mobile;
        startCountDown();
        UserRepository.getInstance().getVerifyCode(mobile)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        CToast.normal(R.string.sent_code);
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        CToast.error(errorMessage);
                    }
                });
        CommonSHit.appClick("登录注册页", "获取验证码");
    }

    @Override
    public void doLoginByCode(String code) {
        // A second call while a request is pending, such as a double submit, is ignored.
        if (mLogining) {
            return;
        }
        mLogining = true;
        UserRepository.getInstance().loginByCode(mMobile, code)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        CToast.normal(R.string.login_success);
                        // Code login stores an empty password with the session.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBean, mMobile, "");
                        navHome();
                        // The flag is cleared only after navigation has started.
                        mLogining = false;
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        super.onWebReturnFailure(errorMessage);
                        mLogining = false;
                    }
                });
    }

    private void navHome() {
        // Posts the finish-login event before opening home; unlike the other presenters, this one
        // does not call AppManager.finishActivity.
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/app/finish_login"));
        HomeRouter.goHomeActivityForLogin();
    }

    private void startCountDown() {
        // 验证码不可点击
        destroyCountDown();
        Observable<Long> observable = Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_COUNT_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return MAX_COUNT_TIME - aLong - 1;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Values are bare numbers without an "s" suffix; "30" appears at subscribe
                        // time, then 29 down to 0 once per second on the main thread.
                        getCView().setCountDown(false, String.valueOf(MAX_COUNT_TIME));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getCView().<Long>untilEvent());

        Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                getCView().setCountDown(false, String.valueOf(value));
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
                // On completion the view is enabled with "0".
                getCView().setCountDown(true, "0");
            }
        };

        observable.compose(getCView().<Long>untilEvent()).subscribe(observer);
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
