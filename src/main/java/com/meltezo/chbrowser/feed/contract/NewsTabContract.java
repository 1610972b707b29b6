/*
 * Defines the news tab's view and presenter: the presenter loads user info and ad config, and the
 * view shows a coin count in the search box.
 */
package com.meltezo.chbrowser.feed.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

public interface NewsTabContract {
    interface View extends ICView {

        /**
         * 设置搜索框搜索挣赚人数
         */
        void setSearchEarnCoin(int countCoin);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void initUserInfo();

        public abstract void initAdInfoConfig(boolean isFirstRequest);

        public abstract void updateAdInfoConfig();
    }
}
