/*
 * Defines the account detail screen as a pair of parts. The view receives a list of
 * GoldDetailListBean records through showDetailList, and the presenter, typed on that view,
 * exposes getDetail with an int type selector.
 */
package com.meltezo.chbrowser.user.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.user.bean.GoldDetailListBean;

import java.util.List;

public interface AccountContract {

    interface View extends ICView {


        void showDetailList(List<GoldDetailListBean> data);
    }

    public abstract class Presenter extends BasePresenter<View> {

        public abstract void getDetail(int type);


    }
}
