/*
 * Shows the mobile-entry step of registration. The mobile field is reformatted as the user types,
 * and the next button is enabled only for a valid mobile. Tapping next asks the presenter to check
 * the number with the server. The view callbacks setDesc, changeBtnNext and callSentCodeSuccess
 * complete the flow, and the last one moves on to the registration details screen with the mobile.
 * Two links open the agreement page and the login screen.
 */
package com.meltezo.chbrowser.login.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.base.fragment.BaseFragment;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.activity.LoginActivity;
import com.meltezo.chbrowser.login.contract.RegisterContract;
import com.meltezo.chbrowser.login.presenter.RegisterPresenter;
import com.meltezo.commonutil.RegexUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.router.login.LoginRouter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.toast.CToast;
import com.meltezo.widget.view.ClearableEditText;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Consumer;

/**
 * Des: 输入手机
 */
@Deprecated
public class RegisterFragment extends BaseFragment<RegisterContract.Presenter> implements RegisterContract.View {

    private RadiusTextView mBtnNext;
    private ClearableEditText mEtMobile;
    private TextView mTvDesc;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Nullable
    @Override
    protected RegisterContract.Presenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void initUI(View view) {
        mEtMobile = (ClearableEditText) $(R.id.et_mobile);
        mBtnNext = (RadiusTextView) $(R.id.btn_next);
        mTvDesc = (TextView) $(R.id.tv_desc);

        CommonSHit.appPageView("注册页");

        // The description arrives later through setDesc, which relies on mTvDesc having been bound
        // above.
        getPresenter().loadDesc();
    }

    @Override
    public void setDesc(CharSequence text) {
        mTvDesc.setText(text);
    }

    @Override
    public void handlerIntent(Bundle bundle) {
    }

    @Override
    public void initListener(View view) {
        RxTextView.textChanges(mEtMobile).compose(untilEvent()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence mobile) throws Exception {
                // Refreshes the next button before any reformatting; a reformat fires this handler
                // again, which refreshes the button once more.
                changeBtnNext();
                StringBuilder sb = StringUtil.splitMobileNumber(mobile);
                // Rewrites only when the split result is non-blank and differs from the current
                // text. On the re-entrant call the text already equals the split form, which ends
                // the setText loop.
                if (sb != null && StringUtil.isNotEmpty(sb.toString().trim()) && !StringUtil.equals(sb.toString(), mobile.toString())) {
                    mEtMobile.setText(sb.toString());
                    mEtMobile.setSelection(sb.length());
                }
            }
        });
        RxUtil.clicks(mBtnNext).compose(untilEvent()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The button is disabled before the server check so repeated taps send no more
                // checks; changeBtnNext turns it back on for a valid mobile.
                mBtnNext.setEnabled(false);
                getPresenter().doCheckMobileFromServer(getMobileTxt());
                CommonSHit.appClick("登录注册页", "下一步");
            }
        });


        TextView tvAgreement = (TextView) $(R.id.tv_agreement);
        tvAgreement.getPaint().setFlags(tvAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        RxUtil.clicks(tvAgreement).compose(untilEvent()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                LandingRouter.goSimpleLanding("https://www.vendor.example/browser/browser_video_user_protocol.html", ResourceUtil.getString(R.string.app_agreement));
            }
        });

        RxUtil.clicks($(R.id.btn_quick_login)).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens LoginActivity with an explicit intent; this screen is not finished here.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void updateContent() {

    }

    @Override
    public void changeBtnNext() {
        String curEditText = getMobileTxt();
        // Enabled and selected both follow RegexUtils.isMobileExact on the text from getMobileTxt,
        // so a partial number leaves the button off.
        boolean isMobileNumber = RegexUtils.isMobileExact(curEditText);
        mBtnNext.setEnabled(isMobileNumber);
        mBtnNext.setSelected(isMobileNumber);
    }

    public String getMobileTxt() {
        // Returns an empty string only when the field is missing; otherwise the text goes through
        // StringUtil.replaceBlank.
        return mEtMobile == null ? "" : StringUtil.replaceBlank(mEtMobile.getText().toString());
    }

    @Override
    public void callSentCodeSuccess() {
        // Refreshes the button that the next click disabled, then navigates with the same mobile
        // that was sent to the server check.
        CToast.normal(R.string.sent_code);
        changeBtnNext();
        LoginRouter.goRegisterInfo(getMobileTxt());
    }
}
