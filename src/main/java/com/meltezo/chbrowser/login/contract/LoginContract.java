/*
 * Declares the presenter and view pair for a login screen that signs in either by SMS code or by
 * password, with a WeChat option. The view's getters feed the presenter, and its setters let the
 * presenter drive the send-code button, the mobile formatting, the loading dialog, the WeChat
 * entry and the code-failure help.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.jakewharton.rxbinding2.InitialValueObservable;

/**
 * Des: 登录注册
 */
@Deprecated
public interface LoginContract {

    /**
     * {@link com.meltezo.chbrowser.login.fragment.LoginFragment}
     */
    abstract class Presenter extends BasePresenter<View> {

        /**
         * Takes the mobile as an argument instead of reading it from the view; LoginFragment
         * passes its getMobile result here.
         */
        public abstract void sendCode(String mobile);

        /**
         * 登录
         */
        public abstract void clickLogin(int loginType);

        /**
         * 微信登录
         */
        public abstract void wechatLogin();

        /**
         * LoginFragment calls this once during initUI, before any of its listeners are attached.
         */
        public abstract void checkWechatLogin();

        /**
         * 文本改变校验函数
         */
        @Deprecated
        public abstract void textChangeValid(InitialValueObservable<CharSequence> mobileChanges,
                           InitialValueObservable<CharSequence> passwordChanges, InitialValueObservable<CharSequence> codeChanges);
    }

    /**
     * Implemented by LoginFragment, whose getters return an empty string rather than null when a
     * field or its text is missing.
     */
    interface View extends ICView {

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

        /**
         * LoginFragment returns its current mLoginType, which is also the value it passes to
         * clickLogin.
         */
        int getLoginType();

        /**
         * 设置登录按钮
         */
        @Deprecated
        void setBtnLoginSelected(Boolean isSelected);

        /**
         * 设置分割手机号
         */
        void setSplitMobile(StringBuilder sb);

        /**
         * 显示微信登录
         */
        void showWechatLogin(boolean isShow);

        /**
         * 决定是否可点击获取验证码
         */
        void setBtnSendCode(boolean isEnable, String sendCodeTip);

        /**
         * 登录验证码错误
         */
        void showCodeFailureView();

        /**
         * 显示加载
         */
        void showLoading();

        /**
         * 隐藏加载
         */
        void hideLoading();
    }
}
