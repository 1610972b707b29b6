/*
 * Shows a centered alert that cannot be cancelled; its title, image, description and button are
 * made visible only when their value is non-empty, and it is assembled through the nested Builder.
 * The constructor only stores values in fields, and onCreate applies them when it looks up the
 * views and attaches listeners. show() darkens the host activity's window, and the dismiss
 * listener restores it. Image and button taps run the caller's listener first and then close the
 * dialog; the cancel icon only closes it.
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
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;
import com.meltezo.widget.radius.RadiusTextView;

public class LoginAlertDialog extends Dialog {
    private ImageView mIvImg;
    private RadiusTextView mTvDesc;
    private RadiusTextView mTvBtn;
    private TextView mTvTitil;
    private String mImgUrl;
    private String mBtnText;
    private CharSequence mDesc;
    private String mTitle;
    /**
     * Supplies the display width and owns the window that is darkened while the dialog shows.
     */
    private Activity mActivity;
    /**
     * Optional; when null, a tap on the image still closes the dialog.
     */
    private View.OnClickListener mImgClickListener;
    private View.OnClickListener mBtnClickListener;

    /**
     * Any text or URL may be empty, in which case its view keeps whatever visibility the layout
     * gives it.
     */
    public LoginAlertDialog(@NonNull Activity activity, String title, String imgUrl, CharSequence desc, String btnText,
                            View.OnClickListener imgClickListener, View.OnClickListener btnClickListener) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mTitle = title;
        mImgUrl = imgUrl;
        mDesc = desc;
        mBtnText = btnText;
        mImgClickListener = imgClickListener;
        mBtnClickListener = btnClickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back-key presses and outside touches do not close the dialog; only the image, the button
        // and the cancel icon call dismiss().
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_alert);
        initLayout();
        initUIAndListener();
    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centered on both axes, with the width set to the full screen width in pixels.
        lp.gravity = Gravity.CENTER;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    private void initUIAndListener() {
        mTvTitil = findViewById(R.id.tv_title);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvBtn = findViewById(R.id.tv_btn);
        // Each optional part follows the same pattern: it is made visible and filled only when
        // StringUtil.isNotEmpty accepts its value.
        if (StringUtil.isNotEmpty(mTitle)) {
            mTvTitil.setVisibility(View.VISIBLE);
            mTvTitil.setText(mTitle);
        }
        if (StringUtil.isNotEmpty(mImgUrl)) {
            mIvImg.setVisibility(View.VISIBLE);
            // The caller's listener runs before dismiss(), so it still sees the dialog showing;
            // dismiss() then brings the activity's brightness back.
            mIvImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImgClickListener != null) {
                        mImgClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
            // Loading starts only inside this branch, so an empty URL never reaches
            // ImageLoaderManager.
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvImg, mImgUrl).build());
        }
        // The description is a CharSequence, so styled text with spans can be passed through
        // unchanged.
        if (StringUtil.isNotEmpty(mDesc)) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mDesc);
        }
        if (StringUtil.isNotEmpty(mBtnText)) {
            mTvBtn.setVisibility(View.VISIBLE);
            mTvBtn.setText(mBtnText);
            mTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBtnClickListener != null) {
                        mBtnClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }
        // The cancel icon never calls back to the caller. Because the dialog cannot be cancelled,
        // it is the only way out when neither image nor button is shown.
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Every path that closes the dialog goes through dismiss(), so the restore step runs for
        // each of them.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }

    @Override
    public void show() {
        // On the first call, super.show() runs onCreate, and only after that is the activity
        // window darkened.
        super.show();
        setScreenBgDarken();
    }

    /**
     * 设置屏幕背景透明
     */
    private void setScreenBgDarken() {
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
        // Sets the host activity's window to 40% opacity behind the dialog.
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
        // Returns the activity window to full opacity with fixed values.
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Collects the optional parts; each setter returns the builder for chaining, and unset fields
     * stay null. For example, new Builder(a).setTitle("x").setBtnText("OK", l).build() gives a
     * dialog with a title and a button, but no image and no description.
     */
    public static class Builder {
        private Activity activity;
        private String imgUrl;
        private String title;
        private String btnText;
        private CharSequence desc;
        private View.OnClickListener btnClickListener;
        private View.OnClickListener imgClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The URL and its tap listener are set together, and a second call replaces both.
         */
        public Builder setImgUrl(String imgUrl, View.OnClickListener listener) {
            this.imgUrl = imgUrl;
            this.imgClickListener = listener;
            return this;
        }

        public Builder setDesc(CharSequence desc) {
            this.desc = desc;
            return this;
        }

        /**
         * The button text and its listener are set as a pair, and the dialog shows the button only
         * when the text is non-empty.
         */
        public Builder setBtnText(String btnText, View.OnClickListener listener) {
            this.btnText = btnText;
            this.btnClickListener = listener;
            return this;
        }

        public LoginAlertDialog build() {
            return new LoginAlertDialog(activity, title, imgUrl, desc, btnText, imgClickListener, btnClickListener);
        }
    }
}
