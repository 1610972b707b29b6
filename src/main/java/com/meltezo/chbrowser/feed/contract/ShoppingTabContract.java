package com.meltezo.chbrowser.feed.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface ShoppingTabContract {
    interface View extends ICView {
    }

    /**
     * Any view attached to this presenter must implement ShoppingTabContract.View.
     */
    abstract class Presenter extends BasePresenter<ShoppingTabContract.View> {
    }
}
