/*
 * Defines the user center screen. The view has separate setters for each user state (normal, not
 * bound to WeChat with a coin amount, not logged in), for income figures, for three separate card
 * lists, for banners, and for the message tip dot, gender and profile prompts. The presenter
 * refreshes data and handles WeChat binding, registration and card clicks.
 */
package com.meltezo.chbrowser.user.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.user.bean.BannerAndPopupBean;
import com.meltezo.model.data.user.bean.UserCenterTaskListBean;

import java.util.List;

public interface UserContract {

    interface View extends ICView {

        void setMessageTipPoint(boolean isShow);

        /**
         * isMeltezo is an int flag, not a boolean.
         */
        void setUserNormal(String nickName, int isMeltezo, String headUrl);

        void setUserUnbandWx(int coin);

        void setUserUnlogin();

        void setIncome(int todayCount, int totalCount, int goldCount);

        void setTaskCards(List<UserCenterTaskListBean.TaskListBean> data);

        void setLocalCards(List<UserCenterTaskListBean.TaskListBean> data);

        void setNewUserCards(List<UserCenterTaskListBean.TaskListBean> data);

        void setUnSetGenderView();

        void setBannerData(List<BannerAndPopupBean.BannerBean> data);

        void setModifyInfoView(boolean go);
    }

    public abstract class Presenter extends BasePresenter<View> {

        public abstract void refreshData();

        public abstract void bindWeChat();

        public abstract void goRegister();

        /**
         * Takes the same TaskListBean type that all three card setters deliver, so an item from
         * any card list can be passed back here.
         */
        public abstract void onCardClick(UserCenterTaskListBean.TaskListBean data);


    }
}
