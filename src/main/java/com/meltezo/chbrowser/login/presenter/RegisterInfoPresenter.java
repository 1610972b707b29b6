/*
 * Drives the second registration screen, where the user enters an SMS code and a password for a
 * phone number. The constructor creates a visitor user, and clickRegister checks the inputs before
 * calling doRegister. doRegister first waits on mCreateVisitorFlowable, which confirms a visitor
 * account exists, and only then registers the real account and moves to home. textChangeValid,
 * initCountDown and doSendCode update the view's register and send-code buttons, and
 * checkClipboard pulls an invite code from the clipboard. mDisposable holds the countdown
 * subscription and is released by destroyCountDown, both before a new countdown and in onDestroy.
 */
package com.meltezo.chbrowser.login.presenter;

import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.RegisterInfoContract;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ClipboardUtils;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.user.UserDataSource;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturn;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.widget.toast.CToast;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class RegisterInfoPresenter extends RegisterInfoContract.Presenter{
    /**
     * Number of one-second ticks in the resend countdown; it matches the "30s" label shown when
     * the countdown starts.
     */
    private static final long MAX_COUNT_TIME = 30;

    /**
     * Starts as a flowable that emits true, so doRegister goes straight to the real registration
     * unless doRegister replaces it first.
     */
    private Flowable<Boolean> mCreateVisitorFlowable = RxUtil.createData(true);
    private Observable<Long> mObservable;
    private Observer<Long> mObserver;
    /**
     * Countdown subscription, set in the observer's onSubscribe; destroyCountDown disposes it and
     * sets it to null.
     */
    private Disposable mDisposable;

    /** 邀请码匹配 */
    private static Pattern mInviteCodePattern = Pattern.compile("HG\\d+");

    private final UserDataSource mUserDataSource;

    public RegisterInfoPresenter() {
        UserSessionManager.getInstance().createVisitorUser();
        mUserDataSource = new UserRepository();
    }

    @Override
    public boolean isCodeValid(String code) {
        // The regex accepts digits with an optional leading minus, and the length check then
        // requires exactly four characters. So "0123" passes, while "123" and "12345" fail.
        return RegexUtils.isMatch("^-?[0-9]\\d*$", code) && code.length() == 4;
    }

    @Override
    public boolean isPasswordValid(String password) {
        // Both bounds are inclusive: a 6-character or 22-character password passes, while 5 or 23
        // characters fail.
        return password.length() >= 6 && password.length() <= 22;
    }

    @Override
    public void clickRegister(Observable<Object> btnRegisterClick, final String phone) {
        // Only the first click in each one-second window gets through, so a fast double tap cannot
        // start two registrations.
        btnRegisterClick.throttleFirst(1, TimeUnit.SECONDS)
                .map(new Function<Object, Boolean[]>() {
                    @Override
                    public Boolean[] apply(Object o) throws Exception {
                        // The code and password are read from the view when the click happens, not
                        // when the click stream was set up.
                        boolean isValidCode = isCodeValid(getCView().getCode());
                        boolean isValidPassword = isPasswordValid(getCView().getPassword());
                        return new Boolean[]{isValidCode,isValidPassword};
                    }
                })
                .compose((getCView()).untilEvent())
                .subscribe(new Consumer<Boolean[]>() {
                    @Override
                    public void accept(Boolean[] isValid) throws Exception {
                        boolean isValidCode = isValid[0];
                        boolean isValidPassword = isValid[1];

                        // The checks run in priority order. If both fields are bad, one combined
                        // message is shown; a bad code is reported before a bad password. Only the
                        // password case also marks the field, and textChangeValid clears that mark
                        // on the next edit.
                        if (!isValidCode && !isValidPassword){

                            CToast.error(R.string.input_code_null_error);

                        }else if (!isValidCode){

                            CToast.error(R.string.input_code_error);

                        }else if (!isValidPassword){

                            CToast.error(R.string.input_password_error);

                            getCView().showPasswordError(true);

                        }else if (isValidCode && isValidPassword){

                            doRegister(phone, getCView().getCode(), getCView().getPassword(), getCView().getInviteCode());

                            CommonSHit.appClick("登录注册页", "注册领红包");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void textChangeValid(InitialValueObservable<CharSequence> codeTextChange, InitialValueObservable<CharSequence> passwordTextChange) {
        Observable.combineLatest(codeTextChange, passwordTextChange,
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence code, CharSequence password) throws Exception {
                        // Any edit in either field removes the password error mark set by
                        // clickRegister.
                        getCView().showPasswordError(false);
                        // The button is selected once the code is valid and the password is not
                        // empty. The 6 to 22 length rule is checked only on click.
                        return isCodeValid(code.toString()) && password.length() > 0;
                    }
                })
                .compose((getCView()).untilEvent())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSelect) throws Exception {
                        getCView().setBtnRegisterSelected(isSelect);
                    }
                });
    }

    @Override
    public void initCountDown() {
        // Cancels any running countdown first, so calling this again does not leave two timers
        // writing to the same button.
        destroyCountDown();

        // interval emits 0, 1, 2 and so on, and take(30) stops after the 30th value. The map turns
        // 0 into 29 and 29 into 0, so the label counts down from 29s to 0s after the initial 30s.
        mObservable = Observable.interval(1, TimeUnit.SECONDS)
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
                        getCView().setBtnSendCode(false,"30s");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose((getCView()).untilEvent());

        mObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so destroyCountDown can stop the timer early.
                mDisposable = d;
            }

            @Override
            public void onNext(Long value) {
                getCView().setBtnSendCode(false,value+"s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                // The send button is enabled again with the resend label only after the last tick.
                getCView().setBtnSendCode(true,"重新发送");
            }
        };
        mObservable.compose((getCView()).untilEvent())
                .subscribe(mObserver);

    }

    @Override
    public void doSendCode(String phone) {
        // This only requests the code and shows a toast with the result. The button countdown is
        // started separately by initCountDown.
        mUserDataSource.getVerifyCode(phone)
                .compose(RxUtil.<WebReturn<Object>>rxSchedulerHelper())
                .compose(getCView().<WebReturn<Object>>untilEvent())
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

        // The click is recorded right after the request is subscribed, whatever the server later
        // returns.
        CommonSHit.appClick("登录注册页", "获取验证码");
    }

    @Override
    public String checkClipboard() {
        // A logged-in user gets an empty string, and the clipboard is not read or cleared.
        if (UserSessionManager.isAlreadyLogin()){
            return "";
        }

        String code = "";
        try {
            CharSequence clipboardCS = ClipboardUtils.getText();
            String clipboard = clipboardCS.toString();
            // find() takes the first "HG" followed by digits anywhere in the text. For "join
            // HG4821 now" the match is "HG4821" and the method returns "4821". With no match, code
            // stays "" and "" is returned.
            Matcher matcher = mInviteCodePattern.matcher(clipboard);
            if (matcher.find()) {
                code = matcher.group();
                // The clipboard is emptied after a match, so the same invite code is not picked up
                // again on a later check.
                ClipboardUtils.copyText("");
            }
            return code.replace("HG", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Registers in two steps: first the visitor account must be confirmed through
     * mCreateVisitorFlowable, then the real registration is sent with the user's phone, code,
     * password and invite code.
     */
    public void doRegister(final String phone, final String code, final String password, final String inviteCode) {
        if (UserSessionManager.isEvilUser()){
            // For this case the field is replaced by a registration call with all empty fields. It
            // yields true only when both the response and its result are non-empty. The field
            // keeps this flowable, so later calls reuse it.
            mCreateVisitorFlowable = mUserDataSource.register("", "", "", "")
                    .map(new Function<WebReturn<UserInfoBean>, Boolean>() {
                        @Override
                        public Boolean apply(WebReturn<UserInfoBean> userInfoBeanWebReturn) throws Exception {
                            return ObjUtils.isNotEmpty(userInfoBeanWebReturn) &&
                                    ObjUtils.isNotEmpty(userInfoBeanWebReturn.getResult());
                        }
                    });
        }

        mCreateVisitorFlowable.filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isCreate) throws Exception {
                        // A false result shows an error and deselects the register button, and the
                        // filter then drops the value so no registration is sent.
                        if (!isCreate) {
                            CToast.error("注册失败");
                            getCView().setBtnRegisterSelected(false);
                        }
                        return isCreate;
                    }
                })
                .flatMap(new Function<Boolean, Flowable<WebReturn<UserInfoBean>>>() {
                    @Override
                    public Flowable<WebReturn<UserInfoBean>> apply(Boolean aBoolean) throws Exception {
                        return aBoolean ? mUserDataSource.register(phone, code, password, inviteCode) : null;
                    }
                })
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBean) {
                        // The session stores the returned user together with the phone and
                        // password before the app moves on to home.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBean, phone, password);
                        UserSessionManager.getInstance().antiFraudHit(false);

                        CToast.normal("注册成功");

                        navHome(userInfoBean.getCredit(), userInfoBean.getButtonDesc(),userInfoBean.getButtonLink());
                    }
                });
    }

    /**
     * Opens home with the credit and button text and link from the registration result, then asks
     * AppManager to finish the current activity.
     */
    private void navHome(int coin, String btnDesc, String btnLink){
        HomeRouter.goHomeActivityForRegister(coin,btnDesc,btnLink);
        AppManager.getInstance().finishActivity();
    }

    private void destroyCountDown(){
        if (mDisposable != null){
            mDisposable.dispose();
            // Setting the field to null makes a second call do nothing, so it is harmless to call
            // this both from initCountDown and from onDestroy.
            mDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyCountDown();
    }
}
