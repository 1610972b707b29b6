/*
 * Defines the message center screen. The presenter offers refresh and paging, item click handling,
 * a permission check, and opening notification settings. The view receives the message list and a
 * boolean saying whether push is allowed.
 */
package com.meltezo.chbrowser.user.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.model.data.user.bean.MsgCenterBean;

import java.util.List;

public interface MessageCenterContract {

    interface View extends ICView {

        void setData(List<MsgCenterBean.MsgBean> data);

        void setAllowPush(boolean allowed);


    }

    public abstract class Presenter extends BasePresenter<View> {


        public abstract void refreshData();

        public abstract void loadMore();

        public abstract void goNotificationSetting();

        public abstract void onItemClick(MsgCenterBean.MsgBean item);

        public abstract void checkPermission();

    }
}
