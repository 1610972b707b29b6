/*
 * Asks the user to confirm a withdrawal to the account shown by an avatar and a nickname, with the
 * prompt wording chosen by mType. The constructor stores the data, and onCreate on first show
 * binds the views, loads the avatar and routes clicks on the account row, cancel and withdraw to
 * this class's onClick. Each of those clicks dismisses first, and the account row and the withdraw
 * button then report through the optional OnBtnClickListener. Showing dims the host activity's
 * window, and the dismiss listener restores it.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;

/***
 *
 * 微信，支付宝提现的弹窗
 *
 */
public class WithdrawDialog extends Dialog implements View.OnClickListener {

    /**
     * 上下文对象
     */
    private Activity mActivity;

    /***
     * 头像Url
     */
    private String mAvatarUrl;

    /***
     * 昵称
     */
    private String mNikeName;

    /**
     * 1. 提现到微信， 其他. 提现到支付宝
     */
    private int mType;

    /**
     * type 1 selects the WeChat wording, and every other value, including 0, gets the Alipay
     * wording.
     */
    public WithdrawDialog(@NonNull Activity context, String avatarUrl, String nikeName, int type) {
        super(context, R.style.CommonDialog);
        mActivity = context;
        mAvatarUrl = avatarUrl;
        mNikeName = nikeName;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_withdraw);
        initLayout();
        initUIAndListener();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Stretched to the full display width in pixels and centered.
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void initUIAndListener() {
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        // Loads the avatar as a circle, with R.drawable.icon_user_default passed as the default
        // image for that request.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(ivAvatar, mAvatarUrl, R.drawable.icon_user_default).isCircle().build());

        TextView tvNikeName = (TextView) findViewById(R.id.tv_nike_name);
        tvNikeName.setText(mNikeName);

        TextView tvDesc = (TextView) findViewById(R.id.tv_desc_withdraw);
        if (mType == 1) {
            tvDesc.setText("是否提现到该微信号？");
        } else {
            tvDesc.setText("是否提现到该支付宝账号？");
        }

        //账号布局
        findViewById(R.id.ll_wechart).setOnClickListener(this);
        //取消
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        //提现
        findViewById(R.id.tv_withdraw).setOnClickListener(this);


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the callback, so the callback runs with this dialog already
        // closing. Clicks on ids other than the three registered views do nothing.
        if (v.getId() == R.id.ll_wechart) {
            //点击微信布局
            dismiss();
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onWechatLayoutClick();
            }
        } else if (v.getId() == R.id.tv_cancel) {
            //点击取消
            dismiss();
        } else if (v.getId() == R.id.tv_withdraw) {
            //点击提现
            dismiss();
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onWithdrawClick();
            }
        }
    }

    @Override
    public void show() {
        // Nothing is shown or dimmed when the activity is finishing.
        if (mActivity.isFinishing()) return;
        super.show();
        setScreenBgDarken();
    }

    /**
     * 点击事件回调
     */
    private OnBtnClickListener mOnBtnClickListener;

    /**
     * 设置点击事件回调
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        // May be null or replaced at any time, because onClick checks it at click time.
        this.mOnBtnClickListener = listener;
    }



    /**
     * 设置屏幕为半透明
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Alpha 0.4 makes the activity's own window translucent, and dimAmount is set to the same
        // value. setScreenBgLight() puts both back to 1.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 去除半透明效果
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }


    /**
     * 点击事件接口回调
     */
    public interface OnBtnClickListener {
        /**
         * 微信布局点击事件
         */
        void onWechatLayoutClick();

        /**
         * 提现按钮点击事件
         */
        void onWithdrawClick();
    }

}
