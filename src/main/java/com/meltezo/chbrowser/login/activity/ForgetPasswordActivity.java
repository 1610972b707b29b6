/*
 * Screen for setting a new password, where the user enters a mobile number, a verification code
 * and the new password. The activity gives the presenter Rx click streams for the send-code and
 * set-password buttons and exposes the field values through getters. The presenter calls back into
 * setSplitMobileText and setBtnSendCode to rewrite the mobile field and the send-code button
 * state. A mobile number and password passed in the bundle prefill the fields.
 */
package com.meltezo.chbrowser.login.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.ForgetPasswordContract;
import com.meltezo.chbrowser.login.presenter.ForgetPasswordPresenter;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.widget.radius.RadiusCheckBox;
import com.meltezo.widget.view.ClearableEditText;

/**
 * 忘记密码
 */
@Route(path = "/login/ForgetPasswordActivity")
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContract.Presenter> implements ForgetPasswordContract.View {

    // 传入的手机号
    private String mMobile;
    private ClearableEditText mEtMobile;
    private String mPassword;
    private ClearableEditText mEtPassword;
    private ClearableEditText mEtCode;
    private TextView mBtnSendCode;
    private RadiusCheckBox mCbEye;

    @Override
    protected int initContentView() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void updateContent() {

    }

    /**
     * Only keys present in the bundle are copied. The values reach the inputs in
     * initUiAndListener, so they appear only when this method runs before it.
     */
    @Override
    protected void handlerBundleParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("password")) {
                mPassword = savedInstanceState.getString("password");
            }
            if (savedInstanceState.containsKey("mobile")) {
                mMobile = savedInstanceState.getString("mobile");
            }
        }
    }

    @Override
    protected void initUiAndListener() {
        mEtMobile = $(R.id.et_mobile);
        mEtPassword = $(R.id.et_password);
        mEtCode = $(R.id.et_code);
        mBtnSendCode = $(R.id.btn_send_code);

        mEtPassword.setText(mPassword);
        mEtMobile.setText(mMobile);

        mCbEye = $(R.id.cb_eye);

        // The presenter receives both click streams here and decides what each click does.
        getPresenter().clickSetPassword(RxUtil.clicks($(R.id.btn_set_password)));

        getPresenter().clickSendCode(RxUtil.clicks(mBtnSendCode));
        //是否显示密码
        mCbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again, keeping
                // the text class in both cases.
                mEtPassword.setInputType(isChecked ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                        : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
        });
    }

    @Nullable
    @Override
    protected ForgetPasswordContract.Presenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected CharSequence getTitleTxt() {
        return "设置新密码";
    }

    /**
     * Each getter returns an empty string while its view is not yet bound, so callers get a string
     * rather than a failure.
     */
    @Override
    public String getPassword() {
        return mEtPassword == null ? "" : mEtPassword.getText().toString();
    }

    @Override
    public String getMobile() {
        // The mobile value is passed through StringUtil.replaceBlank before it is returned.
        return mEtMobile == null ? "" : StringUtil.replaceBlank(mEtMobile.getText().toString());
    }

    @Override
    public String getCode() {
        return mEtCode == null ? "" : mEtCode.getText().toString();
    }

    @Override
    public void setSplitMobileText(StringBuilder sb) {
        mEtMobile.setText(sb.toString());
        // Moves the cursor to the end of the new text, since sb.length() equals the length of the
        // text just set.
        mEtMobile.setSelection(sb.length());
    }

    @Override
    public void setBtnSendCode(boolean enable, String sendCodeTip) {
        // Selected and enabled follow the same flag, so the button's look and its clickability
        // change together.
        mBtnSendCode.setSelected(enable);
        mBtnSendCode.setEnabled(enable);
        mBtnSendCode.setText(sendCodeTip);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
