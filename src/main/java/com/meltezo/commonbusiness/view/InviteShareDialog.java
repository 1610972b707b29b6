/*
 * Shows a bottom-anchored dialog as wide as the screen, with the current user's invite code, and
 * turns taps on its share items into integer keys for a single registered ShareItemClickListener.
 * onCreate sizes the window first and then wires the views. show() darkens the host activity's
 * window, and the dismiss listener brightens it again, so the activity's alpha and dimAmount are
 * shared state changed at both ends of the dialog's life. No item tap closes the dialog; what
 * happens after a key is delivered is up to the listener.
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
import com.meltezo.model.data.user.manager.UserSessionManager;

/**
 * Description:  邀请分享弹框
 */
public class InviteShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity: supplies the display metrics for the width, is checked for finishing in
     * show(), and owns the window that gets darkened and restored.
     */
    private Activity mActivity;


    public InviteShareDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialog);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invite_share);
        initLayout();
        initUIAndListener();
    }

    private void initUIAndListener() {
        TextView tvUserId = findViewById(R.id.tv_user_id);
        // The code is the user id read when the dialog is first created, so later show() calls on
        // the same instance keep the old value.
        tvUserId.setText("邀请码 " + UserSessionManager.getInstance().getCurrentUserId());
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.item_qr).setOnClickListener(this);
        findViewById(R.id.item_wechat_session).setOnClickListener(this);
        findViewById(R.id.item_wechat_timeline).setOnClickListener(this);
        findViewById(R.id.item_qq).setOnClickListener(this);
        findViewById(R.id.item_copy_link).setOnClickListener(this);
        findViewById(R.id.item_material).setOnClickListener(this);

        // A dialog holds only one dismiss listener, so a caller that sets its own after show()
        // replaces this one and the activity stays darkened.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }

    /**
     * May be null, in which case every item tap is ignored.
     */
    private ShareItemClickListener mListener;

    /**
     * 二维码
     */
    public static final int ITEM_QR = 0;
    /**
     * 微信好友
     */
    public static final int ITEM_WECHAT_SESSION = 1;
    /**
     * 朋友圈
     */
    public static final int ITEM_WECHAT_TIMELINE = 2;
    /**
     * QQ
     */
    public static final int ITEM_QQ = 3;
    /**
     * 复制链接
     */
    public static final int ITEM_COPY_LINK = 4;
    /**
     * 素材库
     */
    public static final int ITEM_MATERIAL = 5;

    /**
     * Sent for the copy button beside the invite code; it lies outside the 0 to 5 range of share
     * items, so a listener can tell the two apart.
     */
    public static final int ITEM_COPY_INVITE_CODE=-1;

    /**
     * Each view id maps to exactly one key; for example, tapping item_wechat_timeline delivers 2.
     * Ids not listed here fall through without effect.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_qr) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_QR);
            }
        } else if (v.getId() == R.id.item_wechat_session) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_WECHAT_SESSION);
            }
        } else if (v.getId() == R.id.item_wechat_timeline) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_WECHAT_TIMELINE);
            }
        } else if (v.getId() == R.id.item_qq) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_QQ);
            }
        } else if (v.getId() == R.id.item_copy_link) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_COPY_LINK);
            }
        } else if (v.getId() == R.id.item_material) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_MATERIAL);
            }
        } else if (v.getId() == R.id.tv_copy) {
            if (mListener != null) {
                mListener.onItemClick(ITEM_COPY_INVITE_CODE);
            }
        }
    }

    /**
     * Pins the window to the bottom edge and sets its width to the full screen width in pixels,
     * e.g. 1080 on a 1080-pixel-wide display; the height is left to the style and layout.
     */
    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }


    @Override
    public void show() {
        // Once the activity is finishing, both the show and the darkening are skipped, so the
        // activity is never darkened without a dialog whose dismissal would undo it.
        if (!mActivity.isFinishing()) {
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * 设置屏幕背景透明
     */
    private void setScreenBgDarken() {
        // These are the host activity's window parameters, not the dialog's: alpha 0.4 makes the
        // whole activity 40% opaque behind the dialog.
        WindowManager.LayoutParams lp = mActivity
                .getWindow().getAttributes();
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
        // Writes fixed values instead of the ones read before darkening, so any earlier custom
        // alpha on the activity ends up as 1.0.
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Can be called before or after show(), because onClick reads the field at the moment of each
     * tap.
     */
    public void setItemClickListener(ShareItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The key is one of the ITEM_* constants of this class.
     */
    public interface ShareItemClickListener {

        void onItemClick(int key);

    }
}
