/*
 * Declares an empty view and presenter pair for the screen hosting the favorites and history
 * pages; it adds no methods beyond the base types.
 */
package com.meltezo.chbrowser.function.history.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;

/**
 * Description: 收藏和历史的Contract
 */

public interface FavoriteAndHistoryContract {
    interface View extends ICView {

    }

    abstract class Presenter extends BasePresenter<FavoriteAndHistoryContract.View> {

    }
}
