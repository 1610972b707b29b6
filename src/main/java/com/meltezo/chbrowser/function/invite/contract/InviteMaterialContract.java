/*
 * Pairs the invite-material view and presenter: the presenter's loadData is expected to fill the
 * view through setData, and BasePresenter is typed to this View.
 */
package com.meltezo.chbrowser.function.invite.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.chbrowser.function.invite.bean.InviteMaterialBean;

import java.util.List;

/**
 * 邀请素材页面的MVP接口</br>
 */
public interface InviteMaterialContract {

    interface View extends ICView {

        /**
         * 设置数据
         */
        void setData(List<InviteMaterialBean> data);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * 加载数据
         */
        public abstract void loadData();
    }
}
