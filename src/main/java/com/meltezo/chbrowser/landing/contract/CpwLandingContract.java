/*
 * Declares a landing view and presenter where the presenter takes a FeedAdItem through dealData,
 * requests coins and runs sharing. For sharing, the view receives a long bitmap width and the
 * heights needed to lay out the share image.
 */
package com.meltezo.chbrowser.landing.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.feed.bean.FeedAdItem;

public interface CpwLandingContract {
    interface View extends ICView {

        void showShareView(int longBitmapWidth, int totalHeight, int contentScrollHeight);

        void startShare();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void dealData(FeedAdItem adItem);

        public abstract void requestAddCoin();

        public abstract void doShare();
    }
}
