/*
 * Collects a verification code, password and optional invite code to register the mobile number
 * given in the "mobile" extra. Unlike the other forms, raw RxJava streams go to the presenter: the
 * register button's clicks and the code and password text changes. The presenter drives the view
 * back through setBtnRegisterSelected, showPasswordError and setBtnSendCode. The resend countdown
 * is started when the UI is built and restarted after each resend. The invite code field is
 * prefilled with whatever the presenter's checkClipboard returns.
 */
package com.meltezo.chbrowser.login.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.RegisterInfoContract;
import com.meltezo.chbrowser.login.presenter.RegisterInfoPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.AppManager;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

@Route(name = "注册-填写信息页面", path = "/login/RegisterInfoActivity")
@Deprecated
//已经废弃
public class RegisterInfoActivity extends BaseActivity<RegisterInfoContract.Presenter>
        implements RegisterInfoContract.View {

    private RadiusTextView mBtnRegister;
    private TextView mBtnContact;
    private ClearableEditText mEtCode;
    private ClearableEditText mEtPassword;
    private ClearableEditText mEtInviteCode;
    /**
     * Taken from the bundle; it is shown in the tip text and passed with both the register and the
     * resend requests.
     */
    private String mMobile;
    private RadiusTextView mBtnReSendCode;
    private TextView mTvPasswordError;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_register_info;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // A missing key yields "", so an absent number and an empty one both reach the
        // toast-and-close branch.
        mMobile = bundleParams.getString("mobile", "");
        if (StringUtil.isEmpty(mMobile)) {
            CToast.normal(R.string.get_phone_error);
            AppManager.getInstance().finishActivity();
        }
    }

    @Override
    protected void initUiAndListener() {
        // Bar styling is done here with dark status icons and a white navigation bar, instead of
        // in an initImmersionBar override.
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        TextView tvSendMobileTip = $(R.id.tv_send_mobile_tip);
        // Fills the send_mobile_tip template with the number the code was sent to.
        tvSendMobileTip.setText(StringUtil.format(
                ResourceUtil.getString(R.string.send_mobile_tip), mMobile));
        mEtCode = $(R.id.et_code);
        mEtPassword = $(R.id.et_password);
        mEtInviteCode = $(R.id.et_invite_code);
        mBtnRegister = $(R.id.btn_register);
        mTvPasswordError = $(R.id.tv_password_error);
        mBtnReSendCode = $(R.id.btn_re_send_code);
        mBtnContact = $(R.id.btn_go_contact);
        mBtnContact.getPaint().setFlags(mBtnContact.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        initListener();
        // Starts the countdown on open; setBtnSendCode is the view hook through which the resend
        // button shows its state.
        getPresenter().initCountDown();
        // Any invite code the presenter finds on the clipboard is entered for the user.
        mEtInviteCode.setText(getPresenter().checkClipboard());
    }

    private void initListener() {
        // The presenter subscribes to the click stream itself and gets the number with it, so the
        // register logic lives entirely there.
        this.getPresenter().clickRegister(RxUtil.clicks(mBtnRegister), mMobile);
        // Both text streams go in together so the presenter can validate code and password as a
        // pair and update the register button and password error.
        this.getPresenter().textChangeValid(
                RxTextView.textChanges(mEtCode),
                RxTextView.textChanges(mEtPassword));
        RxUtil.clicks(mBtnReSendCode)
                .compose(this.<Object>untilEvent())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The code is sent first, then the countdown restarts, so the resend
                        // button is locked again after each request.
                        getPresenter().doSendCode(mMobile);
                        getPresenter().initCountDown();
                    }
                });

        RxUtil.clicks(mBtnContact)
                .compose(this.<Object>untilEvent())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LandingRouter.goHelpLandingActivity(BrowserConfig.getLoginHelpCenterUrl(), "");
                    }
                });
        // Hides the contact link while the keyboard is shown; cleanListener in onDestroy removes
        // this listener.
        SoftKeyBoardUtils.getInstance().setOnSoftKeyBoardChangeListener(this, new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mBtnContact.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                mBtnContact.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @Nullable
    protected RegisterInfoPresenter createPresenter() {
        return new RegisterInfoPresenter();
    }

    @Override
    protected CharSequence getTitleTxt() {
        return getString(R.string.register);
    }

    @Override
    public void setBtnRegisterSelected(Boolean isSelect) {
        // Selected and enabled are kept in step, so the button looks active exactly when it
        // accepts taps.
        mBtnRegister.setSelected(isSelect);
        mBtnRegister.setEnabled(isSelect);
    }

    @Override
    public void showPasswordError(boolean visibility) {
        mTvPasswordError.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getCode() {
        // Returns "" only when the field is not bound; otherwise it returns the current text.
        return mEtCode == null ? "" : mEtCode.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPassword == null ? "" : mEtPassword.getText().toString();
    }

    @Override
    public String getInviteCode() {
        return mEtInviteCode == null ? "" : mEtInviteCode.getText().toString();
    }

    @Override
    public void setBtnSendCode(boolean isEnable, String sendCodeTip) {
        mBtnReSendCode.setSelected(isEnable);
        mBtnReSendCode.setEnabled(isEnable);
        mBtnReSendCode.setText(sendCodeTip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keyboard listener registered in initListener.
        SoftKeyBoardUtils.getInstance().cleanListener();
    }
}
