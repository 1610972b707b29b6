/*
 * Declares the contract for the default-browser screen: checkDefaultBrowserList asks the presenter
 * for the current state, which comes back as either a list for selectSetState or a call to
 * showDefaultBrowserSuccessView.
 */
package com.meltezo.chbrowser.function.setting.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.widget.baseRecyclerView.entity.MultiItemEntity;

import java.util.List;

public interface DefaultBrowserContract {
    interface View extends ICView {

        void selectSetState(List<MultiItemEntity> datas);

        void showDefaultBrowserSuccessView();

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void checkDefaultBrowserList();
    }
}
