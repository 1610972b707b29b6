/*
 * Declares the presenter and view pair for the forgotten-password screen. The presenter receives
 * the send-code and set-password click streams and the mobile text stream, reads the mobile, code
 * and password back from the view, and answers by setting the send-code button and a split mobile
 * text.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;

/**
 * Des: 忘记密码的协议
 */
public interface ForgetPasswordContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void clickSendCode(Observable<Object> observable);

        public abstract void clickSetPassword(Observable<Object> observable);

        public abstract void mobileTextChange(InitialValueObservable<CharSequence> mobileChange);
    }

    interface View extends ICView {

        void setBtnSendCode(boolean isEnable, String text);

        void setSplitMobileText(StringBuilder mobileText);


        /**
         * 获取手机号
         */
        String getMobile();

        /**
         * 获取验证码
         */
        String getCode();

        /**
         * 获取密码
         */
        String getPassword();
    }
}
