/*
 * Declares the view and presenter pair for the WeChat order form. Unlike the Alipay contract,
 * input checking watches two text streams, and the WeChat open id and nickname travel with the
 * save-and-withdraw request.
 */
package com.meltezo.chbrowser.mall.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.jakewharton.rxbinding2.InitialValueObservable;

public interface WriteWechatOrderContract {
    interface View extends ICView {
        void setInputOk(boolean isOk);
        void setWechatInfo(String photoUrl, String nickname, String openId);
        void onSucessed();
        void checkCanNext();
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void textChangeValid(InitialValueObservable<CharSequence> codeTextChange, InitialValueObservable<CharSequence> passwordTextChange);
        public abstract void saveAndWithdraw(String productId, String name, String idCard, String wechatOpenId, String wechatNickname);
        public abstract void bindWechat();
    }
}
