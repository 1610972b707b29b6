/*
 * Pairs a settings-activity view that has no methods with a presenter whose single operation is
 * taskBrowserAdd.
 */
package com.meltezo.chbrowser.function.setting.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface SettingActivityContract {
    interface View extends ICView {
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void taskBrowserAdd();
    }
}
