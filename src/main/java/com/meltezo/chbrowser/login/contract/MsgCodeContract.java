/*
 * Declares the presenter and view for SMS-code login: the presenter sends a code to a mobile and
 * logs in with the entered code, while the view only takes the send-code button state and label
 * through setCountDown.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

/**
 * Des: 验证码登录
 */
public interface MsgCodeContract {

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 发送短信
         */
        public abstract void sendMsgCode(String mobile);

        /**
         * 短信登录
         */
        public abstract void doLoginByCode(String code);
    }

    interface View extends ICView {
        /**
         * 发送验证码成功之后开始倒计时
         */
        void setCountDown(boolean isEnable, String text);
    }
}
