/*
 * MVP contract for the mini program wall: the view takes a card list, and the presenter loads
 * cards and handles card clicks.
 */
package com.meltezo.chbrowser.function.miniprogram.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.common.bean.HomeCardBean;

import java.util.List;

public interface MiniProgramWallContract {
    interface View extends ICView{
        void setData(List<HomeCardBean.Card> cardList);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void loadCard();
        public abstract void onCardClick(HomeCardBean.Card card);
    }
}
