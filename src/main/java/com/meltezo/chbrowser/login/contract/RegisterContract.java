/*
 * Declares the presenter and view for the mobile-entry step of registration, implemented by
 * RegisterFragment. The presenter checks the mobile against the server and loads a description,
 * and the view's callbacks show that description, react to a sent code and refresh the next
 * button.
 */
package com.meltezo.chbrowser.login.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

/**
 * Des: 注册
 */
@Deprecated
public interface RegisterContract {

    /**
     * {@link com.meltezo.chbrowser.login.fragment.RegisterFragment}
     */
    abstract class Presenter extends BasePresenter<View> {
        /**
         * 检查手机号是否被后台占用
         */
        public abstract void doCheckMobileFromServer(String mobile);

        /**
         * 获取描述
         */
        public abstract void loadDesc();
    }

    interface View extends ICView {
        /**
         * 设置Desc
         */
        void setDesc(CharSequence text);

        /**
         * 验证码发送成功
         */
        void callSentCodeSuccess();

        /**
         * 刷新按钮状态
         */
        void changeBtnNext();
    }
}
