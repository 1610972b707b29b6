/*
 * Bottom-anchored, full-width dialog that shows a file's name and size and a download button,
 * dimming the host activity's window while open. show darkens the activity window, and the dismiss
 * listener set in onCreate restores it, so whatever closes the dialog relights the screen. The
 * button calls an optional ButtonClickListener before closing.
 */
package com.meltezo.commonbusiness.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ContextUtil;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.radius.RadiusTextView;

public class DownloadTipDialog extends Dialog {

    private Activity mActivity;

    private String mName;

    private long mSize;

    private RadiusTextView mBtnDownload;

    private ButtonClickListener mButtonClickListener;

    public DownloadTipDialog(@NonNull Activity activity, String name, long size) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mName = name;
        mSize = size;
    }

    /**
     * Android requires the feature request to come before setContentView; mBtnDownload is assigned
     * in initUI, so initListener has to run after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_donwload_tip);

        initLayout();

        initUI();

        initListener();
    }

    private void initUI() {
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvSize = findViewById(R.id.tv_size);
        mBtnDownload = findViewById(R.id.btn_download);

        tvName.setText("文件名：" + mName);
        // A size of 0 is shown as the unknown label; any other value is formatted into byte-size
        // units by Formatter.formatFileSize.
        tvSize.setText(StringUtil.format("大小：" + (mSize == 0 ? "未知" : Formatter.formatFileSize(ContextUtil.getContext(), mSize))));
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
        // The listener is optional; the dialog closes either way, which also triggers the relight
        // in the dismiss listener.
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.onDownloadClick();
                }
                dismiss();
            }
        });
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Full screen width in pixels, taken from the activity's display metrics.
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void show() {
        if (!mActivity.isFinishing()) {
            super.show();
            setScreenBgDarken();
        }
    }

    public void setButtonClickListener(ButtonClickListener clickListener) {
        mButtonClickListener = clickListener;
    }

    /**
     * Lowers the activity window's alpha and dim amount to 0.4; setScreenBgLight sets both back to
     * 1.
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    public interface ButtonClickListener {

        void onDownloadClick();
    }
}
