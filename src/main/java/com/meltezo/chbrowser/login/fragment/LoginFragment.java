/*
 * Runs a login screen that works in either SMS-code or password mode. initUI binds the views,
 * handlerIntent picks the starting mode from the arguments, and initListener routes taps and text
 * streams into the presenter. The presenter reads the inputs back through the getters and drives
 * the send-code button, mobile formatting, loading dialog and WeChat entry through the view
 * methods. mLoginType is the state shared by switchLoginType, the login click and getLoginType.
 */
package com.meltezo.chbrowser.login.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.LoginContract;
import com.meltezo.chbrowser.login.presenter.LoginPresenter;
import com.meltezo.commonbusiness.config.BrowserConfig;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.log.CLog;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.radius.RadiusCheckBox;
import com.meltezo.widget.radius.RadiusLinearLayout;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.view.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

/**
 * Des: 登录 + 忘记密码
 */
@Deprecated
public class LoginFragment extends BaseFragment<LoginContract.Presenter> implements LoginContract.View, View.OnFocusChangeListener {
    /**
     * Bundle key under which newInstance stores the login type and handlerIntent reads it back.
     */
    private static final String LOGIN_TYPE = "login_type";
    /**
     * The two values the change-mode toggle sets mLoginType to; the number itself is passed on to
     * the presenter's clickLogin.
     */
    private static final int LOGIN_BY_PASSWORD = 2305;
    private static final int LOGIN_BY_CODE = 2306;

    private ClearableEditText mEtMobile;
    private AppCompatEditText mEtPassword;
    private RadiusTextView mBtnLogin;
    private TextView mTvAgreement;
    private LinearLayout mLlFastLogin;
    private LinearLayout mLlChangeMode;
    private TextView mBtnLoginHelp;
    private FrameLayout mFlEye;
    private RadiusCheckBox mCbEye;
    private TextView mBtnSendCode;
    private ClearableEditText mEtCode;
    private RadiusLinearLayout mLayoutPwdInput;
    private RadiusLinearLayout mLayoutCodeInput;
    private RadiusLinearLayout mLlPhoneInput;
    private RadiusLinearLayout mLlCodeInput;
    private RadiusLinearLayout mLlPwdInput;
    private ImageView mIvLoginMode;
    private TextView mTvLoginMode;


    /**
     * Starts in code mode, which stays in effect when the arguments carry no login type.
     */
    private int mLoginType = LOGIN_BY_CODE;

    /**
     * The int is stored with putSerializable, so it is boxed as an Integer, and handlerIntent
     * reads it back with getInt under the same key.
     */
    public static LoginFragment newInstance(int loginType) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LOGIN_TYPE, loginType);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Nullable
    @Override
    protected LoginContract.Presenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initUI(View view) {
        CLog.d("login_dev", "loginType txt change : ......");

        mEtPassword = (AppCompatEditText) $(R.id.et_password);

        mEtMobile = (ClearableEditText) $(R.id.et_mobile);
        mBtnLogin = (RadiusTextView) $(R.id.btn_login);
        mTvAgreement = (TextView) $(R.id.tv_agreement);
        mLlFastLogin = (LinearLayout) $(R.id.ll_fast_login);
        mLlChangeMode = (LinearLayout) $(R.id.ll_change_mode);
        mBtnLoginHelp = (TextView) $(R.id.btn_login_help);
        mFlEye = (FrameLayout) $(R.id.fl_eye);
        mCbEye = (RadiusCheckBox) $(R.id.cb_eye);
        mEtCode = (ClearableEditText) $(R.id.et_code);
        mBtnSendCode = (TextView) $(R.id.btn_send_code);
        mLayoutPwdInput = (RadiusLinearLayout) $(R.id.layout_pwd_input);
        mLayoutCodeInput = (RadiusLinearLayout) $(R.id.layout_code_input);
        // The underline flag is added to the paint's existing flags, which are kept.
        mBtnLoginHelp.getPaint().setFlags(mBtnLoginHelp.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvAgreement.getPaint().setFlags(mTvAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        CommonSHit.appPageView("登录页");

        // Runs before the last input layouts below are assigned; mLlFastLogin, which
        // showWechatLogin changes, is already set above.
        getPresenter().checkWechatLogin();
        // These three fields are looked up by the same ids as mEtMobile's layout, mLayoutCodeInput
        // and mLayoutPwdInput; onFocusChange uses these fields, while switchLoginType uses the
        // earlier ones.
        mLlPhoneInput = (RadiusLinearLayout) $(R.id.layout_phone_input);
        mLlCodeInput = (RadiusLinearLayout) $(R.id.layout_code_input);
        mLlPwdInput = (RadiusLinearLayout) $(R.id.layout_pwd_input);
        mIvLoginMode = (ImageView) $(R.id.iv_login_mode);
        mTvLoginMode = (TextView) $(R.id.tv_login_mode);
    }

    @Override
    public void handlerIntent(Bundle bundle) {
        // Without arguments or without the key, mLoginType keeps its code-login default.
        // switchLoginType then runs either way so the layouts match the mode, and it depends on
        // the views bound in initUI.
        if (bundle != null && bundle.containsKey(LOGIN_TYPE)) {
            mLoginType = bundle.getInt(LOGIN_TYPE);
        }
        switchLoginType();
    }

    @Override
    public void initListener(View view) {
        RxUtil.clicks(mBtnLogin).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // mLoginType is read at tap time, so a mode switch made just before tapping is the
                // one sent.
                getPresenter().clickLogin(mLoginType);
            }
        });

        // Passes the three text streams in mobile, password, code order to match textChangeValid's
        // parameters; the fragment keeps no subscription of its own to them.
        getPresenter().textChangeValid(RxTextView.textChanges(mEtMobile), RxTextView.textChanges(mEtPassword)
                , RxTextView.textChanges(mEtCode));
        RxUtil.clicks($(R.id.btn_forget_password)).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                navForgetPassword();
                CommonSHit.appClick("登录注册页", "忘记密码");
            }
        });

        RxUtil.clicks(mTvAgreement).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                LandingRouter.goSimpleLanding("https://www.vendor.example/browser/browser_video_user_protocol.html", ResourceUtil.getString(R.string.app_agreement));
            }
        });

        RxUtil.clicks(mLlFastLogin).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {

            @Override
            public void onNext(Object o) {
                getPresenter().wechatLogin();
            }
        });

        RxUtil.clicks(mLlChangeMode).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Flips between the two modes: code becomes password, and password or any other
                // value becomes code. For example, an argument of 0 turns into code mode on the
                // first tap.
                mLoginType = mLoginType == LOGIN_BY_CODE ? LOGIN_BY_PASSWORD : LOGIN_BY_CODE;
                switchLoginType();

            }
        });

        RxUtil.clicks(mBtnSendCode).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // Sends the value from getMobile, which has already gone through
                // StringUtil.replaceBlank, not the raw field text.
                getPresenter().sendCode(getMobile());
            }
        });

        // Tapping the larger eye frame toggles the checkbox, which in turn fires the listener
        // below to change the password's input type.
        RxUtil.clicks(mFlEye).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                mCbEye.setChecked(!mCbEye.isChecked());
            }
        });

        // Checked shows the password as plain text, and unchecked masks it again.
        mCbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both cases combine TYPE_CLASS_TEXT with the visible or hidden password
                // variation.
                mEtPassword.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        RxUtil.clicks(mBtnLoginHelp).compose(untilEvent()).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {

                LandingRouter.goHelpLandingActivity(BrowserConfig.getLoginHelpCenterUrl(), "");
            }
        });

        // The fragment handles focus for all three inputs itself, highlighting each field's outer
        // layout in onFocusChange.
        mEtMobile.setOnFocusChangeListener(this);
        mEtPassword.setOnFocusChangeListener(this);
        mEtCode.setOnFocusChangeListener(this);

        // Focus is requested after the focus listeners are set, so the resulting focus change also
        // highlights the phone layout.
        mEtMobile.requestFocus();
    }

    private void navForgetPassword() {
        LoginRouter.goForgetPassword();
    }

    @Override
    public void updateContent() {

    }

    @Override
    public String getPassword() {
        // Returns an empty string, never null, when the field or its text is missing; otherwise
        // the password is returned exactly as typed.
        return mEtPassword != null && mEtPassword.getText() != null ? mEtPassword.getText().toString() : "";
    }

    @Override
    public String getMobile() {
        // Uses the same empty-string fallback, but the text goes through StringUtil.replaceBlank
        // before it reaches the presenter.
        return mEtMobile != null && mEtMobile.getText() != null ? StringUtil.replaceBlank(mEtMobile.getText().toString()) : "";
    }

    @Override
    public String getCode() {
        return mEtCode != null && mEtCode.getText() != null ? mEtCode.getText().toString() : "";
    }

    @Override
    public int getLoginType() {
        return mLoginType;
    }

    @Deprecated
    @Override
    public void setBtnLoginSelected(Boolean isSelect) {
        // Selected and enabled always follow the same flag; because the Boolean is unboxed, it
        // must not be null.
        mBtnLogin.setSelected(isSelect);
        mBtnLogin.setEnabled(isSelect);
    }


    @Override
    public void setSplitMobile(StringBuilder sb) {
        // Puts the cursor at the end of the new text so typing continues after the last character;
        // for example, a 13-character string leaves the cursor at 13.
        mEtMobile.setText(sb.toString());
        mEtMobile.setSelection(sb.length());
    }

    @Override
    public void showWechatLogin(boolean isShow) {
        mLlFastLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBtnSendCode(boolean isEnable, String sendCodeTip) {
        // Calls that arrive once the fragment is finishing, or before the button has been bound,
        // are dropped.
        if (isFinishing() || mBtnSendCode == null) {
            return;
        }
        // Selected, enabled and the label are set together so the button's look matches whether it
        // can be tapped.
        mBtnSendCode.setSelected(isEnable);
        mBtnSendCode.setEnabled(isEnable);
        mBtnSendCode.setText(sendCodeTip);
    }

    @Override
    public void showCodeFailureView() {
        // Only reveals the help link; nothing in this fragment hides it again.
        mBtnLoginHelp.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();

    }

    private void switchLoginType() {
        // For the two known values exactly one input layout is visible. The label and icon name
        // the other mode, the one a tap on the toggle would switch to.
        mLayoutCodeInput.setVisibility(mLoginType == LOGIN_BY_CODE ? View.VISIBLE : View.GONE);
        mLayoutPwdInput.setVisibility(mLoginType == LOGIN_BY_PASSWORD ? View.VISIBLE : View.GONE);
        mTvLoginMode.setText(mLoginType == LOGIN_BY_CODE ? "账号密码" : "验证码");
        mIvLoginMode.setImageResource(mLoginType == LOGIN_BY_CODE ? R.drawable.icon_login_mode_pwd : R.drawable.icon_login_mode_msg);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Views other than the three inputs leave every layout unchanged.
        if (v.getId() == R.id.et_mobile) {
            mLlPhoneInput.setSelected(hasFocus);
        } else if (v.getId() == R.id.et_code) {
            mLlCodeInput.setSelected(hasFocus);
        } else if (v.getId() == R.id.et_password) {
            mLlPwdInput.setSelected(hasFocus);
        }
    }
}
