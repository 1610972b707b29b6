/*
 * Serves as the entry login screen. The user types a mobile number and taps next, which hands the
 * text to the presenter's clickNext. From here the user can also start WeChat login, switch to
 * password login, or open the user agreement page. At startup the presenter gets initConfig and
 * then checkWechatLogin. The presenter can then drive the view through showWechatLogin, setMobile
 * and the loading methods. The activity is on the event bus from handlerBundleParams until
 * onDestroy, so a "common/app/finish_login" event closes it.
 */
package com.meltezo.chbrowser.login.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meltezo.base.activity.BaseActivity;
import com.meltezo.chbrowser.login.R;
import com.meltezo.chbrowser.login.contract.QuickLoginContract;
import com.meltezo.chbrowser.login.presenter.QuickLoginPresenter;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.router.landing.LandingRouter;
import com.meltezo.widget.radius.RadiusTextView;
import com.meltezo.widget.view.ClearableEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/QuickLoginActivity")
public class QuickLoginActivity extends BaseActivity<QuickLoginPresenter> implements QuickLoginContract.View {
    private ClearableEditText mEtMobile;
    private RadiusTextView mBtnLogin;
    private TextView mTvAgreement;
    private LinearLayout mLlFastLogin;
    private LinearLayout mLlPasswordLogin;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        // Set before the layout id is returned, so the window pans instead of resizing when the
        // soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // White status bar with dark icons; keyboardEnable(false) leaves keyboard handling to the
        // soft input mode set in initContentView.
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
    }

    @Override
    protected void handlerBundleParams(Bundle bundle) {
        // This hook only registers for events; the bundle is not read.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void initUiAndListener() {
        mToolbar.setDividerVisible(false);
        mToolbar.setTitleMainText("");
        mEtMobile = $(R.id.et_mobile);
        mBtnLogin = $(R.id.btn_login);
        mTvAgreement = $(R.id.tv_agreement);
        mLlFastLogin = $(R.id.ll_fast_login);
        mLlPasswordLogin = $(R.id.ll_password_login);
        mTvAgreement.getPaint().setFlags(mTvAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Logs a page-view analytics event each time the UI is initialised.
        CommonSHit.appPageView("登录页");
        // Config is initialised before the WeChat check; showWechatLogin is the view hook that
        // toggles the WeChat entry.
        getPresenter().initConfig();
        getPresenter().checkWechatLogin();
        RxUtil.clicks(mBtnLogin)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The raw field text goes to the presenter, which decides what happens
                        // next with the number.
                        getPresenter().clickNext(mEtMobile.getText().toString());
                    }
                });

        RxUtil.clicks(mTvAgreement).compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Opens the agreement page in a simple landing view titled with the
                        // app_agreement string.
                        LandingRouter.goSimpleLanding("https://www.app-vendor.example/browser/browser_video_user_protocol.html", ResourceUtil.getString(R.string.app_agreement));
                    }
                });

        RxUtil.clicks(mLlFastLogin).compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getPresenter().wechatLogin();
                    }
                });

        RxUtil.clicks(mLlPasswordLogin).compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Switching to password login is left to the presenter rather than routed
                        // directly here.
                        getPresenter().jump2PwdLogin();
                    }
                });

        mEtMobile.requestFocus();
    }

    @Override
    public String getMobile() {
        // Falls back to "" when the view is unbound or holds no text.
        return mEtMobile == null || mEtMobile.getText() == null ? "" : mEtMobile.getText().toString();
    }

    @Override
    public void setMobile(String mobile) {
        // Lets the presenter prefill the number field.
        mEtMobile.setText(mobile);
    }

    @Override
    @Nullable
    protected QuickLoginPresenter createPresenter() {
        return new QuickLoginPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        switch (meltezoEvent.getTag()) {
            case "common/app/finish_login":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 是否显示微信登录入口
     */
    @Override
    public void showWechatLogin(boolean show) {
        // GONE removes the WeChat entry from layout instead of leaving an empty gap.
        mLlFastLogin.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, then dismisses any progress dialog while the activity's window still
        // exists, and only then calls super.onDestroy.
        EventBusManager.getInstance().unregister(this);
        hideLoading();
        super.onDestroy();
    }
}
