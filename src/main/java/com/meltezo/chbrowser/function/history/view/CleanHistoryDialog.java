/*
 * Bottom dialog offering three history clear choices plus cancel, each reported through
 * onItemClickListener. show dims the host activity's window, and a dismiss listener set in
 * onCreate brightens it again. Every button, including cancel, dismisses the dialog after any
 * callback. With no listener set, a choice only closes the dialog.
 */
package com.meltezo.chbrowser.function.history.view;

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

import com.meltezo.chbrowser.function.R;

public class CleanHistoryDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private onItemClickListener mListener;

    public CleanHistoryDialog(@NonNull Activity activity) {
        // The activity is kept to size the dialog from its display metrics and to dim its window.
        super(activity, R.style.CleanHistoryDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_history);
        // Outside taps are ignored, so the buttons decide how the dialog closes.
        setCanceledOnTouchOutside(false);
        initLayout();
        // Must follow setContentView, since the lookups below need the inflated layout.
        initUiAndListener();
    }

    /**
     * Layout Param
     */
    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Anchors the window to the bottom edge at the full screen width in pixels.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = dm.widthPixels;
        mWindow.setAttributes(lp);
    }

    /**
     * bind click and dismiss listeners
     */
    private void initUiAndListener() {
        TextView mOneHour = (TextView) findViewById(R.id.dialog_history_one_hour);
        TextView mToday = (TextView) findViewById(R.id.dialog_history_today);
        TextView mAll = (TextView) findViewById(R.id.dialog_history_all);
        TextView mCancel = (TextView) findViewById(R.id.dialog_history_cancel);

        mOneHour.setOnClickListener(this);
        mToday.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Any dismiss, whether by button or back key, restores the activity's brightness.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setScreenBgLight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_history_one_hour) {
            if (mListener != null) {
                mListener.onOneHourClick();
            }
        } else if (id == R.id.dialog_history_today) {
            if (mListener != null) {
                mListener.onTodayClick();
            }
        } else if (id == R.id.dialog_history_all) {
            if (mListener != null) {
                mListener.onAllClick();
            }
        } else if (id == R.id.dialog_history_cancel) {

        }
        // Reached for all four buttons, so cancel needs no branch of its own beyond closing.
        dismiss();
    }

    @Override
    public void show() {
        // A finishing activity cannot host the dialog, so nothing is shown and the screen is not
        // dimmed.
        if (!mActivity.isFinishing()) {
            super.show();
            setScreenBgDarken();
        }
    }

    /**
     * 设置屏幕背景暗
     */
    private void setScreenBgDarken() {
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Drops the activity window to 0.4 alpha while the dialog is up; setScreenBgLight puts it
        // back to 1.
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * 设置屏幕背景亮
     */
    private void setScreenBgLight() {
        final WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        // Replaces any earlier listener; null is allowed and makes the choices only close the
        // dialog.
        this.mListener = listener;
    }

    public interface onItemClickListener {

        /**
         * 一小时之内
         */
        void onOneHourClick();

        /**
         * 当前天
         */
        void onTodayClick();

        /**
         * 全部
         */
        void onAllClick();
    }
}
