/*
 * Handles login by mobile number and password. Taps on the login button go to the presenter's
 * clickLoginByPwd, which reads the fields back through getMobile and getPassword. An eye toggle
 * switches the password field between hidden and visible text. The screen also links to
 * forgotten-password and help pages. The help link hides while the soft keyboard is up.
 * Registration on the event bus in handlerBundleParams and the keyboard listener are both undone
 * in onDestroy, and a "common/app/finish_login" event finishes the screen.
 */
package com.meltezo.chbrowser.login.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.PwdLoginContract;
import com.meltezo.chbrowser.login.presenter.PwdLoginPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.radius.RadiusCheckBox;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.view.ClearableEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/PwdLoginActivity")
public class PwdLoginActivity extends BaseActivity<PwdLoginPresenter> implements PwdLoginContract.View {

    private ClearableEditText mEtPassword;
    private ClearableEditText mEtMobile;
    private RadiusTextView mBtnLogin;
    private TextView mBtnLoginHelp;
    private FrameLayout mFlEye;
    /**
     * Holds the show-password state; tapping mFlEye flips it, and its change listener applies the
     * matching input type.
     */
    private RadiusCheckBox mCbEye;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // No bundle parameters are read here; this hook is used only for event bus registration.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void initUiAndListener() {
        mToolbar.setTitleMainText(" ");
        mToolbar.setDividerVisible(false);
        mEtPassword = $(R.id.et_password);
        mEtMobile = $(R.id.et_mobile);
        mBtnLogin = $(R.id.btn_login);
        mBtnLoginHelp = $(R.id.btn_login_help);
        mFlEye = $(R.id.fl_eye);
        mCbEye = $(R.id.cb_eye);
        mBtnLoginHelp.getPaint().setFlags(mBtnLoginHelp.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The click passes no data; the presenter pulls the mobile number and password through the
        // getters below.
        RxUtil.clicks(mBtnLogin)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getPresenter().clickLoginByPwd();
                    }
                });
        RxUtil.clicks($(R.id.btn_forget_password))
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        navForgetPassword();
                        // An analytics click event is logged after navigation is started, with the
                        // page and button labels as arguments.
                        CommonSHit.appClick("登录注册页", "忘记密码");
                    }
                });
        RxUtil.clicks(mFlEye)
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Flipping the checkbox fires the OnCheckedChangeListener below, so
                        // visibility follows from a single state.
                        mCbEye.setChecked(!mCbEye.isChecked());
                    }
                });
        mCbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches keep TYPE_CLASS_TEXT and change only the variation: checked shows
                // plain text, unchecked masks it.
                mEtPassword.setInputType(isChecked ?
                        (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
        RxUtil.clicks(mBtnLoginHelp)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Opens the help-center page at the URL supplied by BrowserConfig, with an
                        // empty second argument.
                        LandingRouter.goHelpLandingActivity(BrowserConfig.getLoginHelpCenterUrl(), "");
                    }
                });
        // The mobile field takes focus first, since it is the first of the two inputs.
        mEtMobile.requestFocus();
        // Hides the help link while the keyboard is open and restores it when the keyboard closes;
        // cleanListener in onDestroy removes this listener.
        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mBtnLoginHelp.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mBtnLoginHelp.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @Nullable
    protected PwdLoginPresenter createPresenter() {
        return new PwdLoginPresenter();
    }

    @Override
    public String getPassword() {
        // Returns "" rather than null when the view is not bound or has no text, so the presenter
        // always gets a string.
        return mEtPassword == null || mEtPassword.getText() == null ? "" : mEtPassword.getText().toString();
    }

    @Override
    public String getMobile() {
        return mEtMobile == null || mEtMobile.getText() == null ? "" : mEtMobile.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        // Releases the keyboard listener set in initUiAndListener so it does not outlive the
        // activity.
        SoftKeyBoardUtils.getInstance().cleanListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Only the finish_login tag closes this screen; other tags pass through untouched.
        switch (meltezoEvent.getTag()) {
            case "common/app/finish_login":
                finish();
                break;
            default:
                break;
        }
    }

    private void navForgetPassword() {
        LoginRouter.goForgetPassword();
    }
}
