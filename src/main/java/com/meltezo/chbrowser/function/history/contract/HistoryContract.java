/*
 * Contract for the history page. The view only receives the list to show, while the presenter
 * reloads it, opens an entry by position, and clears history over one of three scopes: the last
 * hour, today, or everything.
 */
package com.meltezo.chbrowser.function.history.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.manager.bean.AddressBean;

import java.util.List;

/**
 * Description: 历史的Contract
 */

public interface HistoryContract {
    interface View extends ICView {
        void setData(List<AddressBean> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void gotoAddress(int position);

        public abstract void refreshData();

        public abstract void clearHourHistory();

        public abstract void clearTodayHistory();

        public abstract void clearAllHistory();
    }
}
