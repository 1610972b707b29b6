/*
 * Declares the presenter and view for the registration details step, where the user enters the SMS
 * code, a password and an invite code. The presenter validates the code and password, sends codes,
 * reads the clipboard and submits on the register click stream for a given mobile. The view
 * exposes its inputs and takes the send-code button, register button and password error states.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observable;

/**
 * Des: 注册
 */
@Deprecated
public interface RegisterInfoContract {

    /**
     * isCodeValid, isPasswordValid and checkClipboard hand their result straight back to the
     * caller, while the other methods return nothing.
     */
    abstract class Presenter extends BasePresenter<View> {

        /**
         * 检查验证码
         */
        public abstract boolean isCodeValid(String code);

        /**
         * 检查密码
         */
        public abstract boolean isPasswordValid(String password);

        /**
         * 点击注册
         */
        public abstract void clickRegister(Observable<Object> observable, String mobile);

        /**
         * 发送短信
         */
        public abstract void doSendCode(String mobile);

        /**
         * 初始化验证码
         */
        public abstract void initCountDown();

        /**
         * 检查剪贴板
         */
        public abstract String checkClipboard();

        /**
         * Takes the code stream first and the password stream second; swapping them at a call site
         * still compiles but mixes up the two fields.
         */
        public abstract void textChangeValid(InitialValueObservable<CharSequence> codeChange, InitialValueObservable<CharSequence>  passwordChange);

    }

    interface View extends ICView {

        /**
         * 获取验证码
         */
        String getCode();

        /**
         * 获取设置密码
         */
        String getPassword();

        /**
         * 获取邀请码
         */
        String getInviteCode();

        /**
         * 设置验证码按钮
         *
         * @param isEnable isSelect
         * @param message  text
         */
        void setBtnSendCode(boolean isEnable, String message);

        /**
         * 设置注册按钮
         */
        public abstract void setBtnRegisterSelected(Boolean isSelected);


        /**
         * 展示密码错误
         */
        void showPasswordError(boolean isShow);
    }
}
