package com.meltezo.commonbusiness.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 按给定窗口参数显示的 toast: show 把 view 加到窗口上, 直到 hide
 */
public class ReflectToast {

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private View mView;

    public ReflectToast(Context context, WindowManager.LayoutParams params) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = params;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mParams.gravity = gravity;
        mParams.x = xOffset;
        mParams.y = yOffset;
    }

    public void show(View view) {
        mView = view;
        mWindowManager.addView(view, mParams);
    }

    public void hide() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }
}
