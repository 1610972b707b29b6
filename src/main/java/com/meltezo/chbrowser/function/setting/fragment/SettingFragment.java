/*
 * Main settings screen. On each resume the presenter reloads data and pushes it through setPhone,
 * setWechat and setAppVersion, while refreshLoginStatus relabels the bottom button from the user
 * session. onClick routes row taps to presenter calls, other screens, dialogs or direct toggles,
 * and most taps then log a click hit. The isLogin flag comes only from setPhone, so the bind rows
 * act on the last phone the presenter delivered. The coin-sound switch is read from CommonCPref
 * when the UI is built and written back in onPause.
 */
package com.meltezo.chbrowser.function.setting.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.function.R;
import com.meltezo.chbrowser.function.setting.activity.SettingActivity;
import com.meltezo.chbrowser.function.setting.contract.SettingFragmentContract;
import com.meltezo.chbrowser.function.setting.presenter.SettingFragmentPresenter;
import com.meltezo.commonbusiness.view.SetFontDialog;
import com.meltezo.commonbusiness.view.UpdateDialog;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.model.data.common.bean.UpdateBean;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.user.manager.UserSessionManager;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.dialog.MMAlert;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.MenuBar;

public class SettingFragment extends BaseFragment<SettingFragmentContract.Presenter> implements SettingFragmentContract.View, View.OnClickListener {

    private MenuBar mMenuBandPhone;
    private MenuBar mMenuBandWechat;
    private MenuBar mMenuCleanData;
    private MenuBar mMenuFeedback;
    private MenuBar mMenuCheckUpdate;
    private RadiusTextView mBtnLogout;
    private MenuBar mMenuCoinSound;

    /**
     * isLogin is true exactly when setPhone last received a non-empty phone. It is separate from
     * the session check used by the logout button.
     */
    private boolean isLogin;
    private boolean isBandWechat;
    private MenuBar mMenuSetPwd;
    private MenuBar mMenuFont;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Nullable
    @Override
    protected SettingFragmentContract.Presenter createPresenter() {
        return new SettingFragmentPresenter();
    }

    @Override
    public void initUI(android.view.View convertView) {
        mMenuBandPhone = $(R.id.menu_band_phone);
        mMenuBandWechat = $(R.id.menu_band_wechat);
        mMenuCleanData = $(R.id.menu_clean_data);
        mMenuFeedback = $(R.id.menu_feedback);
        mMenuCheckUpdate = $(R.id.menu_check_update);
        mMenuCoinSound = $(R.id.menu_coin_sound);
        // The switch starts from the stored preference, and toggling it changes only the view
        // until onPause saves it.
        mMenuCoinSound.setChecked(CommonCPref.getInstance().isSettingSoundOpen());
        mBtnLogout = $(R.id.btn_logout);
        mMenuSetPwd = $(R.id.menu_set_pwd);
        mMenuFont = $(R.id.menu_news_font);

        // The page view is logged when the UI is built, not on every resume.
        CommonSHit.appPageView("设置页");
    }

    @Override
    public void handlerIntent(Bundle bundle) {

    }

    @Override
    public void initListener(android.view.View convertView) {
        mMenuBandPhone.setOnClickListener(this);
        mMenuBandWechat.setOnClickListener(this);
        mMenuCleanData.setOnClickListener(this);
        mMenuFeedback.setOnClickListener(this);
        mMenuCheckUpdate.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mMenuCoinSound.setOnClickListener(this);
        // show_extra has no field and is looked up only to attach the listener.
        $(R.id.show_extra).setOnClickListener(this);
        mMenuFont.setOnClickListener(this);
        mMenuSetPwd.setOnClickListener(this);
    }

    @Override
    public void updateContent() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so changes made on screens opened from here are shown when the
        // user comes back.
        getPresenter().refreshData();
        refreshLoginStatus();
    }

    @Override
    public void refreshLoginStatus() {
        if (UserSessionManager.isAlreadyLogin()) {
            mBtnLogout.setText("退出登录");
        } else {
            mBtnLogout.setText("注册登录");
        }
    }


    // 连续点击 5 次显示渠道号
    int clickExtraCount = 0;

    @Override
    public void onClick(android.view.View view) {
        // Taps are ignored while the activity is missing or finishing, because several branches
        // below use it or open new screens.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (view.getId() == R.id.menu_band_phone) {
            // The phone row acts only when no phone is bound; with a bound phone the tap does
            // nothing.
            if (!isLogin) {
                getPresenter().login();
                CommonSHit.appClick("设置页", "绑定手机号");
            }
        } else if (view.getId() == R.id.menu_band_wechat) {
            // Without a bound phone, the WeChat row sends the user to login instead of binding.
            if (!isLogin) {
                getPresenter().login();
            } else {
                getPresenter().bandWeChat();
                CommonSHit.appClick("设置页", "提现微信号");
            }
        } else if (view.getId() == R.id.menu_clean_data) {
            ((SettingActivity) getActivity()).openFragment("fragment_clean_data");
            CommonSHit.appClick("设置页", "清除浏览数据");
        } else if (view.getId() == R.id.menu_feedback) {
            LandingRouter.goSimpleLanding("https://www.wenjuan.in/s/RFBrqe/", "意见反馈");
            CommonSHit.appClick("设置页", "意见反馈");
        } else if (view.getId() == R.id.menu_check_update) {
            getPresenter().checkUpdate();
            CommonSHit.appClick("设置页", "检查更新");
        } else if (view.getId() == R.id.btn_logout) {
            // The logout button checks the session directly on each tap instead of isLogin,
            // matching the label that refreshLoginStatus set.
            if (UserSessionManager.isAlreadyLogin()) {
                showLogoutAlert();
                CommonSHit.appClick("设置页", "退出登录");
            } else {
                getPresenter().login();
                CommonSHit.appClick("设置页", "注册登录");
            }
        } else if (view.getId() == R.id.show_extra) {
            clickExtraCount++;
            if (clickExtraCount == 5) {
                CToast.info("channel : " + ContextUtil.getChanelId());
            }
        } else if (view.getId() == R.id.menu_coin_sound) {
            // The toggle changes only the view; the new value is persisted in onPause.
            mMenuCoinSound.toggle();
            CommonSHit.appClick("设置页", "金币奖励声音");
        } else if (view.getId() == R.id.menu_news_font) {
            // The dialog is attached to whatever activity AppManager reports as current, not
            // necessarily getActivity().
            SetFontDialog setFontDialog = new SetFontDialog(AppManager.getInstance().currentActivity());
            setFontDialog.show();
            CommonSHit.appClick("设置页", "字体设置");
        } else if (view.getId() == R.id.menu_set_pwd) {
            goSetPwdLanding();
            CommonSHit.appClick("设置页","密码设置");
        }
    }

    private void goSetPwdLanding() {
        // Visitor users are sent to login instead of the password screen, since setting a password
        // needs the current mobile number.
        if (UserSessionManager.isVisitorUser()) {
            LoginRouter.goLoginActivity();
        } else {
            LoginRouter.goSetPasswordForSet(UserSessionManager.getInstance().getCurrentMobile());
        }
    }

    private void showLogoutAlert() {
        // The confirm button calls logout and then dismisses the dialog; the cancel button only
        // dismisses it.
        MMAlert.showAlert(getActivity(), "是否退出登录 ？", "退出登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getPresenter().logout();
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setPhone(String phone) {
        // Example: an empty phone gives isLogin false, the hint 未绑定 and a visible arrow; a phone
        // such as 138xxxx gives isLogin true, that number as the hint and no arrow.
        if (StringUtil.isEmpty(phone)) {
            isLogin = false;
            mMenuBandPhone.setHint("未绑定");
            mMenuBandPhone.setShowRightArrow(true);
        } else {
            isLogin = true;
            mMenuBandPhone.setHint(phone);
            mMenuBandPhone.setShowRightArrow(false);
        }
    }

    @Override
    public void setWechat(String wechat) {
        mMenuBandWechat.setShowRightArrow(true);
    }

    @Override
    public void setUa(String ua) {

    }

    @Override
    public void setSearchEngine(String engine) {

    }

    @Override
    public void setAppVersion(String appName) {
        // The version text is added directly after the fixed prefix with no separator.
        mMenuCheckUpdate.setHint("当前版本" + appName);
    }

    @Override
    public void showUpDateDialog(final UpdateBean updateBean) {
        // The download listener passes the bean's URL together with this same dialog to the
        // presenter.
        final UpdateDialog dialog = new UpdateDialog(AppManager.getInstance().currentActivity(), updateBean);
        dialog.setDownloadClickListener(new UpdateDialog.OnDownloadClickListener() {
            @Override
            public void onDownloadClick() {
                getPresenter().update(updateBean.getUrl(), dialog);
            }
        });
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The switch state is saved on every pause, so a toggle is kept only once the fragment has
        // paused.
        CommonCPref.getInstance().setSettingSoundOpen(mMenuCoinSound.isChecked());
    }
}
