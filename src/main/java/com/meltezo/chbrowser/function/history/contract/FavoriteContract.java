/*
 * Contract between the web bookmark page and its presenter. Besides the list itself, the view
 * receives a separate article favorite count, which FavoriteFragment uses together with the list
 * size to decide whether to show its empty state. The presenter side covers edit-mode selection,
 * navigation by position, deletion and reloading.
 */
package com.meltezo.chbrowser.function.history.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.manager.bean.AddressBean;

import java.util.List;

/**
 * 网页的Contract
 */

public interface FavoriteContract {
    interface View extends ICView {
        void setArticleFavoirteCount(int count);

        void setData(List<AddressBean> data);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void gotoAddress(int position);

        public abstract void setFavoriteCanSelect(boolean canSelect);

        public abstract void setFavoriteSelect(int position, boolean isSelect);

        public abstract void setFavoriteSelect(int position);

        public abstract void selectAllFavorites();

        public abstract void cancelSelectAllFavorites();

        public abstract boolean hasData();

        public abstract void refreshData();

        /**
         * 删除选中的网页Favorite
         */
        public abstract void deleteFavorites();
    }
}
