/*
 * Centered, full-width dialog that loads one image from a URL, passes a tap on the image to the
 * caller's click listener and then closes. It cannot be cancelled by back or outside touch, so the
 * image and the cancel button are the only ways out. While it is open the host activity window is
 * dimmed, and the dismiss listener restores it.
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

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.StringUtil;
import com.meltezo.commonutil.imageloader.ImageLoaderManager;

public class ImgAlertDialog extends Dialog {

    private Activity mActivity;

    private String mImgUrl;

    private View.OnClickListener mListener;

    private ImageView mIvImg;

    public ImgAlertDialog(@NonNull Activity activity, String imgUrl, View.OnClickListener listener) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
        mImgUrl = imgUrl;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_alert);

        initLayout();
        initUIAndListener();

    }

    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    private void initUIAndListener() {
        mIvImg = findViewById(R.id.iv_img);
        // The caller's listener runs before dismiss and receives the image view as its argument.
        mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                dismiss();
            }
        });

        // The image load starts when the dialog is first created, which Dialog does during the
        // first show, so no load happens if show is refused.
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(mIvImg, mImgUrl).build());

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }

    /**
     * When StringUtil.isEmpty reports the URL empty, the dialog is never shown, so onCreate, the
     * image load and the darkening are all skipped.
     */
    @Override
    public void show() {
        if (!StringUtil.isEmpty(mImgUrl)) {
            super.show();
            setScreenBgDarken();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sets the activity window's alpha and dim amount to 0.4; setScreenBgLight returns both to 1
     * when the dialog closes.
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
}
