/*
 * Declares the presenter and view for password login; clickLoginByPwd takes no arguments, so the
 * presenter has to read the mobile and password back through the view's getters.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

/**
 * Des: 用户名密码登录
 */
public interface PwdLoginContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void clickLoginByPwd();
    }

    interface View extends ICView {

        /**
         * 获取手机号
         */
        String getMobile();

        /**
         * 获取密码
         */
        String getPassword();
    }
}
