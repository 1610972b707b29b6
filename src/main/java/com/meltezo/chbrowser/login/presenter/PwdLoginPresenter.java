/*
 * Validates the phone number and password typed into the password-login view, showing a distinct
 * error toast for each failing combination. Only when both checks pass does it send them to the
 * user repository. On success it stores the session with those credentials, opens the home screen
 * and posts a finish-login event.
 */
package com.meltezo.chbrowser.login.presenter;

import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.PwdLoginContract;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.home.HomeRouter;
import com.meltezo.widget.toast.CToast;

public class PwdLoginPresenter extends PwdLoginContract.Presenter {

    @Override
    public void clickLoginByPwd() {
        // A blank or whitespace-only mobile is caught first, so the user sees the input hint
        // rather than the format error from the regex check.
        if (StringUtil.isSpace(getCView().getMobile())) {
            CToast.error(R.string.str_mobile_number_hint);
            return;
        }
        boolean isValidMobile = isMobileValid(getCView().getMobile());
        boolean isValidPassword = isPasswordValid(getCView().getPassword());

        // Both invalid gives the combined message, and only the mobile invalid gives the mobile
        // message. Only the password invalid is split further: an empty password asks for input,
        // while e.g. "abc" (length 3) reports a wrong password.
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
            // The click is recorded only after both fields validate and the login request has been
            // started.
            CommonSHit.appClick("登录注册页","登录");
        }

    }

    private boolean isMobileValid(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }

    // Password must be 6 to 22 characters long
    private boolean isPasswordValid(String password) {
        // Bounds are inclusive, so lengths 6 and 22 pass while 5 and 23 fail; an empty string
        // fails here and is then reported as missing input.
        return password.length() >= 6 && password.length() <= 22;
    }

    private void doLogin(final String mobile,final String password){
        UserRepository.getInstance()
                .login(mobile,password)
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<UserInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(UserInfoBean userInfoBeanWebResult) {
                        CToast.normal(R.string.login_success);
                        // The session records the returned user together with the mobile and
                        // password that were just used.
                        UserSessionManager.getInstance().onLoginSuccess(userInfoBeanWebResult,mobile,password);
                        navHome();
                    }

                    @Override
                    public void onWebReturnFailure(String errorMessage) {
                        // No extra UI handling: failure is left entirely to the base subscriber's
                        // default behaviour.
                        super.onWebReturnFailure(errorMessage);
                    }
                });
    }

    private void navHome() {
        HomeRouter.goHomeActivityForLogin();
        // Posted after the home navigation is started, so any listener for this event can react to
        // the completed login.
        EventBusManager.getInstance().postEvent(new MeltezoEvent<>("common/app/finish_login"));
    }
}
