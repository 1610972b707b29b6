/*
 * Drives a reset-password screen by subscribing to view event streams for the set-password click,
 * mobile text changes and the send-code click, each ended by the view's untilEvent transformer.
 * Send-code checks the mobile, starts a 30-second countdown on the send button and requests a
 * verification code. Set-password checks the mobile and code, calls resetPassword, saves the
 * mobile and new password as login info, opens home and finishes the current activity. The only
 * shared state is the countdown Disposable, which is replaced on each restart and disposed in
 * onDestroy.
 */
package com.meltezo.chbrowser.login.presenter;

import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.ForgetPasswordContract;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.user.UserDataSource;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.manager.UserSessionManager;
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
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordPresenter extends ForgetPasswordContract.Presenter {

    /**
     * Countdown length in seconds; it is also the number of interval ticks taken.
     */
    private static final long MAX_COUNT_TIME = 30;

    /**
     * Current countdown subscription, kept so a new countdown or onDestroy can cancel it; null
     * when none has started or after disposal.
     */
    private Disposable mDisposable;
    private UserDataSource mUserDataSource = new UserRepository();


    @Override
    public void clickSetPassword(Observable<Object> clickSetPassword) {
        // A click passes only when showErrorToast returns true; a failed check has already shown
        // its toast, so the click is dropped.
        clickSetPassword.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                return showErrorToast();
            }
        }).compose(getCView().<Object>untilEvent()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The inputs are read from the view when the click arrives, not taken from the
                // click event.
                doResetPassword(getCView().getMobile(), getCView().getCode(), getCView().getPassword());
            }
        });
    }

    @Override
    public void mobileTextChange(InitialValueObservable<CharSequence> mobileTextChange) {
        mobileTextChange.compose(getCView().<CharSequence>untilEvent()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence mobile) throws Exception {
                // 处理手机号码格式
                StringBuilder splitMobile = StringUtil.splitMobileNumber(mobile);
                // Pushes text back only when the split result is non-null, not blank and different
                // from the current text, so text already in split form is not set again.
                if (splitMobile != null && StringUtil.isNotEmpty(splitMobile.toString().trim())
                        && !StringUtil.equals(splitMobile.toString(), mobile.toString())) {
                    getCView().setSplitMobileText(splitMobile);
                }
            }
        });
    }

    @Override
    public void clickSendCode(Observable<Object> clickSendCode) {
        clickSendCode.compose(getCView().<Object>untilEvent()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // An invalid number only shows a toast; neither the countdown nor the request
                // starts.
                if (!isMobileValid(getCView().getMobile())) {
                    CToast.error(R.string.mobile_valid_error);
                } else {
                    // The countdown starts before the request returns, so the button is disabled
                    // even if sending then fails.
                    initCountDown();
                    doSendCode();
                }
            }
        });
    }

    /**
     * Shows 30s at once, then ticks once per second; the first tick, after one second, shows 29s.
     * After 30 ticks, the last showing 0s, the button is re-enabled with the get-code text.
     */
    private void initCountDown() {

        // Cancels any running countdown so two timers never update the same button.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        // take(30) keeps tick indexes 0 to 29, and the map turns index n into 30 - n - 1, so index
        // 0 gives 29 and index 29 gives 0; observeOn moves onNext and onComplete to the main
        // thread for the view calls.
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
                        getCView().setBtnSendCode(false,MAX_COUNT_TIME + "s");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getCView().<Long>untilEvent());
        Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stores the subscription so initCountDown or onDestroy can cancel this countdown
                // later.
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                getCView().setBtnSendCode(false,value + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                // Completion follows the 0s tick and restores the button with the get-code text.
                getCView().setBtnSendCode(true,ResourceUtil.getString(R.string.get_verify_code));
            }
        };
        observable.subscribe(observer);
    }

    private void doSendCode() {
        // The mobile is read from the view again at request time; success only shows the sent
        // toast.
        mUserDataSource.getVerifyCode(getCView().getMobile())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        CToast.normal(R.string.sent_code);
                    }
                });
    }

    private void doResetPassword(final String mobile, final String verifyCode, final String password) {
        mUserDataSource.resetPassword(mobile, verifyCode, password)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        // Saves the mobile and the new password before navigating away.
                        UserSessionManager.getInstance().saveUserLoginInfo(mobile,password);
                        navHome();
                    }
                });
    }

    private void navHome() {
        HomeRouter.goHomeActivity(0);
        AppManager.getInstance().finishActivity();
    }

    /**
     * The mobile is checked before the code, so each click shows at most one toast.
     */
    private boolean showErrorToast() {
        if (!isMobileValid(getCView().getMobile())) {
            CToast.error(R.string.mobile_valid_error);
            return false;
        } else if (!isCodeValid(getCView().getCode())) {
            CToast.error(R.string.input_password_error);
            return false;
        }
        return true;
    }


    private boolean isCodeValid(String code) {
        // The code must match the digit pattern and be exactly four characters, so "0123" passes
        // while "12345" and "12a4" fail.
        return RegexUtils.isMatch("^-?[0-9]\\d*$", code) && code.length() == 4;
    }

    private boolean isPasswordValid(String password) {
        return password.length() >= 6 && password.length() <= 22;
    }

    private boolean isMobileValid(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
