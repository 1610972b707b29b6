/*
 * Feeds the settings screen and handles its account and update actions. refreshData copies the
 * phone, WeChat label, user-agent label, search-engine label and app version from the session and
 * config into the view, and it runs again after a successful logout. checkUpdate asks the server
 * and either toasts that the app is current or hands the UpdateBean to the view. That view's
 * dialog can then call update, which downloads the package, shows progress in the dialog and opens
 * the file when done.
 */
package com.meltezo.chbrowser.function.setting.presenter;

import android.webkit.URLUtil;

import com.meltezo.chbrowser.function.setting.contract.SettingFragmentContract;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.download.DownloadManager;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonutil.ApplicationConfig;
import com.meltezo.commonutil.OpenFileUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.data.common.CommonRepository;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.user.UserRepository;
import com.meltezo.model.data.user.bean.UserInfoBean;
import com.meltezo.model.data.user.bean.WithdrawInfoBean;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.net.manager.result.WebReturnSubscriber;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.router.mall.MallRouter;
import com.meltezo.widget.toast.CToast;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

public class SettingFragmentPresenter extends SettingFragmentContract.Presenter {
    @Override
    public void refreshData() {
        if (UserSessionManager.isAlreadyLogin()) {
            // When logged in, the WeChat label is the status nickname only when an openId is
            // bound, and blank otherwise.
            getCView().setPhone(UserSessionManager.getInstance().getCurrentMobile());

            String openId = UserSessionManager.getInstance().getCurrentUser().getOpenId();
            if(StringUtil.isEmpty(openId)){
                getCView().setWechat("");
            }else {
                String nickName = UserSessionManager.getInstance().getCurrentUser().getStatusNickName();
                getCView().setWechat(nickName);
            }
        } else {
            // When logged out, the phone is cleared, but the WeChat label still shows the nickname
            // of any cached user, or blank when there is none.
            getCView().setPhone("");
            UserInfoBean currentUser = UserSessionManager.getInstance().getCurrentUser();
            getCView().setWechat(currentUser == null ? "" : currentUser.getNickName());
        }

        String ua;
        // Uses the same 0/1/2 indices that UaFragment stores; any other value is labelled Android.
        switch (BrowserConfig.getInstance().getUA()) {
            case 0:
                ua = "Android";
                break;
            case 1:
                ua = "iPhone";
                break;
            case 2:
                ua = "电脑";
                break;
            default:
                ua = "Android";
                break;
        }
        getCView().setUa(ua);

        String searchEngine;
        // Index 0, 1 or 2 picks one of three engine labels; any other value falls back to the
        // label for 0.
        switch (BrowserConfig.getInstance().getSearchEngine()) {
            case 0:
                searchEngine = "搜狗";
                break;
            case 1:
                searchEngine = "百度";
                break;
            case 2:
                searchEngine = "神马";
                break;
            default:
                searchEngine = "搜狗";
                break;
        }
        getCView().setSearchEngine(searchEngine);

        String appVersion = ApplicationConfig.getVersionName();
        getCView().setAppVersion(appVersion);

        // Called last, after every label above is set.
        getCView().refreshLoginStatus();
    }

    @Override
    public void login() {
        LoginRouter.goLoginActivity();
    }

    @Override
    public void bandWeChat() {
        // Withdraw info is fetched with RxUtil's scheduler helper and composed with the view's
        // untilEvent. On success its fields are passed straight to the WeChat withdraw screen.
        UserRepository.getInstance().getWithdrawInfo()
                .compose(getCView().untilEvent())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new WebReturnSubscriber<WithdrawInfoBean>() {
                    @Override
                    public void onWebReturnSuccess(WithdrawInfoBean withdrawInfoBean) {
                        MallRouter.goWithdrawWechatActivity(true, null,
                                withdrawInfoBean.getOpenId(), withdrawInfoBean.getNickName(), withdrawInfoBean.getAvatarUrl(),
                                withdrawInfoBean.getRealName(), withdrawInfoBean.getIdNumber(), withdrawInfoBean.isCanChangeWechat(), withdrawInfoBean.getMessage());
                    }
                });
    }

    @Override
    public void logout() {
        // Only a successful logout reaches refreshData, which then fills the view in its
        // logged-out form.
        UserSessionManager.getInstance().logout()
                .compose(getCView().untilEvent())
                .subscribe(new WebReturnSubscriber<Object>() {
                    @Override
                    public void onWebReturnSuccess(Object o) {
                        refreshData();
                    }
                });
    }

    @Override
    public void checkUpdate() {
        CommonRepository.getInstance().checkUpdate(true).subscribe(new WebReturnSubscriber<UpdateBean>() {
            @Override
            public void onWebReturnSuccess(UpdateBean updateBean) {
                // flag 0: no update available
                if (updateBean.getFlag() == 0) {
                    CToast.success("当前已是最新版本");
                    return;
                }
                // Any nonzero flag counts as an update; the flag is logged and the dialog gets the
                // whole bean.
                CLog.d("checkUpdate", "检查更新");
                CLog.d("checkUpdate", "新版本:" + updateBean.getVersion());
                CLog.d("checkUpdate", "描述:" + updateBean.getDesc());
                CLog.d("checkUpdate", "更新类型:" + updateBean.getFlag());
                getCView().showUpDateDialog(updateBean);
            }
        });
    }

    @Override
    public void update(String updateUrl, final UpdateDialog updateDialog) {
        // The local file name is guessed from the URL alone, with no content disposition or MIME
        // type.
        String fileName = URLUtil.guessFileName(updateUrl, null, null);
        DownloadManager.getInstance().startDownload(updateUrl, fileName, new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Skipped while the total is unknown or zero, which would otherwise divide by
                // zero.
                if (totalBytes > 0) {
                    // Float math avoids integer division. For example, 512 of 2048 bytes gives
                    // 0.25 × 100 = 25, and the cast truncates, so 999 of 1000 shows 99.
                    int progress = (int) (soFarBytes * 1.0f / totalBytes * 100.0f);
                    updateDialog.setProgress(progress);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Opens the finished file from the task's own path, so the name guessed above need
                // not be kept here.
                OpenFileUtils.getInstance().openFile(new File(task.getPath()));
                updateDialog.setProgress(100);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // Errors and warnings both end in the dialog's onError; pending and paused are
                // ignored.
                updateDialog.onError();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                updateDialog.onError();
            }
        });
    }
}
