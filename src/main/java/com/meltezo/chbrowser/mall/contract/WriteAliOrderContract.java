/*
 * Declares the view and presenter pair for the Alipay order form: the presenter validates typed
 * input, binds an Alipay account and saves withdrawal details, and reports back only through the
 * view's callbacks.
 */
package com.meltezo.chbrowser.mall.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.jakewharton.rxbinding2.InitialValueObservable;

public interface WriteAliOrderContract {
    interface View extends ICView {
        void setInputOk(boolean isOk);
        void setAliInfo(String aliImage,String aliNickname);
        void onSucessed();
        void checkCanNext();
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void textChangeValid(InitialValueObservable<CharSequence> codeTextChange);
        public abstract void saveAndWithdraw(String productId, String name, String idCard);
        public abstract void bindAli();

    }
}
