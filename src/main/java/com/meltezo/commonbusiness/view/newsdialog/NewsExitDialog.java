/*
 * Exit-confirmation variant of NewsDialog: its coin tip tells the user how many read rewards
 * remain and asks whether to leave. The left button just closes it, the right button runs the
 * caller's exit listener and then closes, and the base close button also closes. Every close path
 * goes through dismiss, which saves the checkbox state into preferences before the window goes
 * away.
 */
package com.meltezo.commonbusiness.view.newsdialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltezo.base.activity.BaseActivity;
import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.SpanUtils;
import com.meltezo.commonutil.rx.RxUtil;
import com.meltezo.commonutil.rx.bean.CDefaultObserver;
import com.meltezo.model.data.common.pref.CommonCPref;
import com.meltezo.model.data.credit.bean.ReadStatusBean;
import com.meltezo.model.hit.CommonSHit;
import com.meltezo.widget.radius.RadiusCheckBox;

public class NewsExitDialog extends NewsDialog {
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView mTvCoinTip;
    private RadiusCheckBox mCbIsShow;
    private View.OnClickListener mExitListener;

    public NewsExitDialog(@NonNull BaseActivity context, View.OnClickListener listener) {
        super(context);
        mExitListener = listener;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mTvCoinTip = findViewById(R.id.tv_coin_tip);
        mCbIsShow = findViewById(R.id.btn_is_show);
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);
    }

    @Override
    protected void showCoinTip(ReadStatusBean statusBean) {
        if (mTvCoinTip != null && statusBean != null) {
            // Remaining rewards are the maximum minus those used, e.g. 5 allowed and 2 used gives
            // 3, shown as the red count inside the sentence.
            int leftTimes = statusBean.getDailyMaxTimes() - statusBean.getDailyTimes();
            mTvCoinTip.setText(new SpanUtils().append("还有").append(leftTimes + "次金币")
                    .setForegroundColor(ResourceUtil.getColor(R.color.red_e65656))
                    .append("没领，确定要退出吗？").create());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        RxUtil.clicks(mBtnLeft).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                dismiss();
            }
        });

        RxUtil.clicks(mBtnRight).subscribe(new CDefaultObserver<Object>() {
            @Override
            public void onNext(Object o) {
                // The listener runs before dismiss, with the right button as the clicked view; a
                // null listener only closes the dialog.
                if (mExitListener != null)
                    mExitListener.onClick(mBtnRight);

                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Starts the fetch with the exit source code before the window is shown.
        getContent(FROM_EXIT);
        super.show();
        CommonSHit.appPageView("阅读退出弹窗");
    }

    @Override
    protected int initContentView() {
        return R.layout.dialog_news_exit;
    }

    @Override
    public void dismiss() {
        // The stored value is the inverse of the box: checked means the exit dialog should not be
        // shown again.
        CommonCPref.getInstance().setIsShowExitNewsDialog(!mCbIsShow.isChecked());
        super.dismiss();
    }
}
