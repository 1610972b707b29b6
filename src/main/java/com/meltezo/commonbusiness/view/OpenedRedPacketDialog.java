/*
 * Shows a centered dialog with the crident text and an optional action button, created through
 * Builder.with(...). The button, and a background made for it, are used only when both the button
 * text and the link are non-empty; otherwise a plain background is used and the button is hidden.
 * A button tap goes to a single View.OnClickListener and then closes the dialog. show() darkens
 * the activity window, and dismissal restores it. Here the link is only checked for emptiness and
 * is never handed to the listener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.StringUtil;

public class OpenedRedPacketDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private View.OnClickListener mListener;

    /**
     * Put into tv_credit exactly as given; it is an empty string when the builder setter is never
     * called.
     */
    private String mCrident;
    private String mButtonDesc;
    /**
     * Read only in the visibility check in initUIAndListener.
     */
    private String mButtonLink;

    /**
     * Private, so instances come only from Builder.build().
     */
    private OpenedRedPacketDialog(@NonNull Activity activity, String crident, String buttonDesc, String buttonLink) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mCrident = crident;
        mButtonDesc = buttonDesc;
        mButtonLink = buttonLink;
    }

    public static class Builder {
        private Activity activity;
        /**
         * Defaults are empty strings, so a dialog built without setters shows empty credit text
         * and no button.
         */
        private String crident = "";
        private String buttonDesc = "";
        private String buttonLink = "";

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public static Builder with(@NonNull Activity activity) {
            return new Builder(activity);
        }

        public Builder setCrident(String crident) {
            this.crident = crident;
            return this;
        }

        /**
         * Text and link are set together, and the button appears only when both are non-empty.
         */
        public Builder setButton(String buttonDesc, String buttonLink) {
            this.buttonDesc = buttonDesc;
            this.buttonLink = buttonLink;
            return this;
        }

        public OpenedRedPacketDialog build() {
            return new OpenedRedPacketDialog(activity, crident, buttonDesc, buttonLink);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelling is not turned off here, so back-key presses can close this dialog; the
        // dismiss listener still restores the activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_opened_red_packet);
        initLayout();
        initUIAndListener();
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centered, with the width set to the full screen width in pixels.
        lp.gravity = Gravity.CENTER;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }


    /**
     * 设置屏幕背景透明
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
        // Sets the host activity's window, not the dialog's, to 40% opacity.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 恢复屏幕亮度
     */
    private void setScreenBgLight() {
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

    private void initUIAndListener() {
        RelativeLayout rlRoot = findViewById(R.id.rl_root);
        TextView tvCrident = findViewById(R.id.tv_credit);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvBtn = findViewById(R.id.tv_btn);

        ivClose.setOnClickListener(this);
        tvBtn.setOnClickListener(this);

        tvCrident.setText(mCrident);

        // Both values must be non-empty; for example, setButton("Go", "") hides the button and
        // uses the plain bg_opened_red_packet background.
        if (StringUtil.isNotEmpty(mButtonLink) && StringUtil.isNotEmpty(mButtonDesc)) {
            rlRoot.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.bg_opened_red_packet_btn));
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(mButtonDesc);
        } else {
            rlRoot.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.bg_opened_red_packet));
            tvBtn.setVisibility(View.GONE);
        }

        // Restores the activity's brightness whichever way the dialog closes, including the back
        // key.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });


    }

    /**
     * Can be set at any time before the tap, since onClick reads the field when the tap happens.
     */
    public void setOnBtnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The button closes the dialog only when a listener is set; otherwise the dialog stays
        // open until the close icon or the back key is used.
        if (v.getId() == R.id.tv_btn) {
            if (mListener != null) {
                mListener.onClick(v);
                dismiss();
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // A finishing activity skips both the show and the darkening.
        if (mActivity.isFinishing()) {
            return;
        }
        super.show();
        setScreenBgDarken();
    }
}
