/*
 * Declares a view and presenter where the presenter holds a DDZAdInfoBean, counts reads and new
 * pages, and requests an award. The view reports half scroll and renders a completed-over-total
 * count.
 */
package com.meltezo.chbrowser.landing.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.ad.bean.DDZAdInfoBean;

public interface DDZContract {

    interface View extends ICView{

        boolean isScrollHalf();

        void renderNum(int comple, int total);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void setDDZAdInfoBean(DDZAdInfoBean bean);

        public abstract void tryAddReadTimes();

        public abstract void onNewPage();

        public abstract void requestAddAward();
    }
}
