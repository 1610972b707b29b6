/*
 * Declares the presenter and view for the quick-login entry screen, which offers WeChat login, a
 * next step with the mobile, a jump to password login and config loading. The view shows or hides
 * the WeChat entry and a loading indicator.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

/**
 * Des: 快捷登录
 */
public interface QuickLoginContract {

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 检查微信登录状态
         */
        public abstract void checkWechatLogin();

        /**
         * 微信登录
         */
        public abstract void wechatLogin();

        /**
         * 下一步
         */
        public abstract void clickNext(String mobile);

        /**
         * 进入密码登录
         */
        public abstract void jump2PwdLogin();

        /**
         * 加载配置
         */
        public abstract void initConfig();
    }

    interface View extends ICView {
        /**
         * 显示微信登录
         */
        void showWechatLogin(boolean isShow);

        /**
         * 显示登录Loading
         */
        void showLoading();

        /**
         * 隐藏登录Loading
         */
        void hideLoading();

        String getMobile();

        /**
         * Lets the presenter write a mobile back into the input, the counterpart of getMobile.
         */
        void setMobile(String mobile);
    }
}
