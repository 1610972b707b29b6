/*
 * Declares an empty view and presenter pair, so only the ICView and BasePresenter members apply.
 */
package com.meltezo.chbrowser.landing.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface SearchEarnLandingContract {
    interface View extends ICView {

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
