/*
 * Declares the contract for the clear-data screen: the presenter receives four checkbox flags
 * through doClean and signals the view through onFinishClean when it is done.
 */
package com.meltezo.chbrowser.function.setting.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface CleanDataFragmentContract {
    interface View extends ICView {
        void onFinishClean();
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void doClean(boolean searchHistoryChecked, boolean historyChecked, boolean cacheChecked, boolean CookieChecked);
    }
}
