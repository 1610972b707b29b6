/*
 * Base for dialogs tied to a BaseActivity. onCreate sets the layout returned by initContentView
 * unless it is 0, widens the window to the screen width and centers it, then calls initUI and
 * initListener in that order. Subclasses fill in the three hooks, and the content views exist by
 * the time initUI runs.
 */
package com.meltezo.commonbusiness.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meltezo.base.activity.BaseActivity;

/**
 * 对话框基类
 */
public abstract class BaseDialog extends Dialog {

    protected BaseActivity mActivity;

    protected BaseDialog(@NonNull BaseActivity context) {
        super(context);
        mActivity = context;
    }

    /**
     * Passes resId to Dialog as the theme resource.
     */
    public BaseDialog(int resId, BaseActivity activity) {
        super(activity, resId);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception while setting the content view is only printed, so initUI and initListener
        // still run even without a layout.
        try {
            int layoutId = initContentView();
            if (layoutId != 0) {
                setContentView(initContentView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initLayout();
        initUI();
        initListener();
    }

    /**
     * Width comes from the activity's display metrics in pixels, so the dialog spans the full
     * screen width; the height is left as the window already has it.
     */
    private void initLayout() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
    }

    protected abstract int initContentView();

    protected abstract void initUI();

    protected abstract void initListener();
}
