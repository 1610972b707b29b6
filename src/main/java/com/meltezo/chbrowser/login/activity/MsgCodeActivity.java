/*
 * Runs the SMS-code step of login for a mobile number passed in the "mobile" bundle extra. It
 * requests a code as soon as the UI is built, and again on each tap of the resend link. A complete
 * four-character entry in the square code view is handed to the presenter's doLoginByCode. The
 * presenter calls setCountDown to switch between a highlighted countdown and the resend prompt.
 * The activity stays registered on the event bus between handlerBundleParams and onDestroy, so a
 * "common/app/finish_login" event can close it.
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
import com.meltezo.chbrowser.login.contract.MsgCodeContract;
import com.meltezo.chbrowser.login.presenter.MsgCodePresenter;
import com.meltezo.commonbusiness.utils.SoftKeyBoardUtils;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.eventbus.MeltezoEvent;
import com.meltezo.commonutil.eventbus.EventBusManager;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.widget.view.square_code_view.SquareCodeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/MsgCodeActivity")
public class MsgCodeActivity extends BaseActivity<MsgCodeContract.Presenter> implements MsgCodeContract.View {

    /**
     * Code entry widget; its input-complete callback is the only path that starts a login.
     */
    private SquareCodeView mSquareCodeView;
    private TextView mTvCountDown;
    /**
     * Number read from the bundle; the same value is sent with the first request and with every
     * resend.
     */
    private String mMobile;
    private TextView mTvResend;

    @Override
    protected void updateContent() {

    }

    @Override
    protected int initContentView() {
        return R.layout.activity_msg_code;
    }

    @Override
    protected void handlerBundleParams(Bundle bundleParams) {
        // Without the key, mMobile stays at its default; any value that StringUtil.isSpace rejects
        // closes the screen.
        if (bundleParams.containsKey("mobile")) {
            mMobile = bundleParams.getString("mobile");
        }
        if (StringUtil.isSpace(mMobile)) {
            finish();
        }
        // Pairs with the unregister call in onDestroy; without it onEventMainThread would never
        // receive the finish_login tag.
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void initUiAndListener() {
        mSquareCodeView = $(R.id.square_code_view);
        mTvCountDown = $(R.id.tv_count_down);
        mTvResend = $(R.id.tv_resend);
        // OR-ing into the current flags adds the underline while keeping the paint's existing
        // flags such as anti-aliasing.
        mTvResend.getPaint().setFlags(mTvResend.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The first code is requested automatically, so the user does not have to tap resend to
        // get one.
        getPresenter().sendMsgCode(mMobile);

        mSquareCodeView.setInputCompleteListener(new SquareCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Only exactly four characters trigger a login; for example, a callback holding
                // "123" does nothing.
                if (mSquareCodeView.getInputContent().length() == 4) {
                    getPresenter().doLoginByCode(mSquareCodeView.getInputContent());
                }
            }

            @Override
            public void deleteContent() {

            }
        });
        // Focus plus the explicit keyboard call let the user type the code straight away.
        mSquareCodeView.getEditText().requestFocus();
        SoftKeyBoardUtils.getInstance().showSoftKeyBoard(this);

        RxUtil.clicks(mTvResend)
                .compose(this.<Object>untilEvent())
                .subscribe(new CDefaultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        getPresenter().sendMsgCode(mMobile);
                    }
                });
        // A single space leaves the toolbar title visually blank.
        mToolbar.setTitleMainText(" ");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void setCountDown(boolean canResend, String second) {
        // When canResend is true the resend link appears with a prompt. Otherwise the link is
        // hidden and the seconds value is drawn in the yellow main colour before a fixed suffix;
        // for example, "42" plus the suffix.
        if (canResend) {
            mTvResend.setVisibility(View.VISIBLE);
            mTvCountDown.setText("没收到验证码？");
        } else {
            mTvResend.setVisibility(View.GONE);
            mTvCountDown.setText(new SpanUtils()
                    .append(second)
                    .setForegroundColor(ResourceUtil.getColor(R.color.yellow_main_ffd500))
                    .append("秒后可重新发送")
                    .create());
        }

    }

    @Override
    @Nullable
    protected MsgCodeContract.Presenter createPresenter() {
        return new MsgCodePresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeltezoEvent meltezoEvent) {
        // Only the finish_login tag acts; all other tags are ignored.
        switch (meltezoEvent.getTag()) {
            case "common/app/finish_login":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }
}
