/*
 * Shows a single-message prompt with one action button and a close button, centered and stretched
 * to the screen width. The constructor only stores the text, the button label and an optional
 * listener, and the views are bound in onCreate, which Dialog runs on first show. show() refuses
 * to open when the tip is empty. Otherwise it shows the dialog and then dims the host activity's
 * window, and a dismiss listener installed in onCreate restores that window's alpha and dimAmount
 * to 1.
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
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ObjUtils;
import com.meltezo.commonutil.StringUtil;

public class TipDialog extends Dialog {

    /**
     * 上下文对象
     */
    private Activity mActivity;
    /**
     * 提示内容
     */
    private CharSequence mTip;

    /**
     * 按钮点击事件监听器
     */
    private View.OnClickListener mListener;
    /**
     * 按钮的文本内容
     */
    private String mBtnText;

    /**
     * The listener may be null, and btnText is put on the button as given.
     */
    public TipDialog(@NonNull Activity context, CharSequence mTip, String btnText, View.OnClickListener listener) {
        super(context, R.style.CommonDialog);
        this.mActivity = context;
        this.mListener = listener;
        this.mTip = mTip;
        this.mBtnText = btnText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside touch closes it, so it closes only through its two
        // buttons or a call to dismiss().
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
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
        // Width is the full pixel width from the activity's display metrics, e.g. 1080 on a
        // 1080-pixel-wide screen.
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 初始化UI和监听
     */
    private void initUIAndListener() {
        //提示内容为空时不需要弹出弹窗
        if (ObjUtils.isEmpty(mTip)) {
            // With an empty tip no views are bound and no dismiss listener is installed, so
            // dismissing here does not restore the activity window.
            dismiss();
        } else {
            //获取文本和按钮控件
            TextView tvTip = findViewById(R.id.tv_tip);
            TextView tvBtn = findViewById(R.id.tv_btn);
            //给控件赋值
            tvTip.setText(mTip);
            tvBtn.setText(mBtnText);

            //按钮点击事件
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the dialog closes, so it still sees the
                    // dialog showing, and with a null listener the button just closes it.
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                    dismiss();
                }
            });
            //关闭
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //Dismiss时设置屏幕亮度
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setScreenBgLight();
                }
            });
        }
    }

    /**
     * 显示
     */
    public void show() {
        // Returning early skips both super.show() and the darkening, so an empty tip never creates
        // the dialog on this call and leaves nothing to restore.
        if (StringUtil.isEmpty(mTip)) return;
        super.show();
        // Darkening runs only after super.show() and changes the activity's window, not the
        // dialog's.
        setScreenBgDarken();
    }

    /**
     * 销毁
     */
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置屏幕为半透明
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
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
}
