/*
 * Pairs a view that receives the full list of favorite beans with a presenter that handles
 * selection, navigation by list position, deletion of the selected entries and reloading. The two
 * setFavoriteSelect overloads differ only in that one carries an explicit checked state and the
 * other takes just the position.
 */
package com.meltezo.chbrowser.function.history.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.manager.bean.AddressBean;

import java.util.List;

/**
 * 文章的Contract
 */

public interface ArticleFavoriteContract {
    interface View extends ICView {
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

        /**
         * 删除选中的Favorite
         */
        public abstract void deleteFavorites();

        public abstract void refreshData();
    }
}
