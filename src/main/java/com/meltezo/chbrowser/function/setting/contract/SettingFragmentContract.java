/*
 * Declares the settings-screen contract: the presenter loads account, version and update data and
 * pushes it to the view through the setter methods, and it handles login, logout, WeChat binding
 * and app updates.
 */
package com.meltezo.chbrowser.function.setting.contract;

import com.meltezo.base.presenter.BasePresenter;
import com.meltezo.base.view.ICView;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.model.data.common.bean.UpdateBean;

public interface SettingFragmentContract {
    interface View extends ICView {
        void refreshLoginStatus();

        void setPhone(String phone);

        void setWechat(String wechat);

        void setUa(String ua);

        void setSearchEngine(String engine);

        void setAppVersion(String appName);

        void showUpDateDialog(UpdateBean updateBean);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void refreshData();
        
        public abstract void logout();
        
        public abstract void login();

        public abstract void bandWeChat();

        public abstract void checkUpdate();

        /**
         * The UpdateDialog that started the download is passed along with the URL, so the
         * presenter can act on that same dialog.
         */
        public abstract void update(String downloadUrl, UpdateDialog dialog);
    }
}
