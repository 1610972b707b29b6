/*
 * Detects soft keyboard show and hide by watching the decor view's visible display height, and
 * shows or hides the input method for an activity. setOnSoftKeyBoardChangeListener stores the
 * callback and registers a global layout listener. On each layout pass that listener compares the
 * window's visible height with the last recorded height and reports a change of more than 200
 * pixels as show or hide, passing the difference. The recorded height and the callback live on the
 * one shared instance from getInstance, so every activity registered through it shares them.
 */
package com.meltezo.commonbusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyBoardUtils {
    private SoftKeyBoardUtils() {
    }

    private static SoftKeyBoardUtils mInstance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static SoftKeyBoardUtils getInstance() {
        if (mInstance == null) {
            synchronized (SoftKeyBoardUtils.class) {
                if (mInstance == null) {
                    mInstance = new SoftKeyBoardUtils();
                }
            }
        }
        return mInstance;
    }

    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Replaces any earlier callback, then adds another layout listener to this activity's decor
     * view, so each call attaches a further listener that reports to the newest callback.
     */
    public void setOnSoftKeyBoardChangeListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
        //注册布局变化监听
        listenSoftKeyBoardChange(activity);
    }

    /**
     * 隐藏软键盘
     *
     * @param activity
     */
    public void hideSoftKeyBoard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides using the decor view's window token, so it works whichever view in the window
            // has focus; any exception is only printed.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示输入法
     */
    public void showSoftKeyBoard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows the input method for the focused view; without a focused view, or while the
            // input method cannot serve it yet (as in onCreate), it falls back to toggling.
            View focusView = activity.getCurrentFocus();
            if (focusView == null || !imm.showSoftInput(focusView, 0)) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last visible height in pixels seen by the layout listener; 0 means nothing is recorded yet,
     * so the first layout pass only records the height.
     */
    int rootViewVisibleHeight;

    private void listenSoftKeyBoardChange(Activity activity) {
        final View rootView = activity.getWindow().getDecorView();
        //监听键盘的弹出过程
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println("" + visibleHeight);
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                //根视图显示高度没有变化，可以看作软键盘显示/隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

            }
        });
    }

    /**
     * 解除监听
     */
    public void cleanListener() {
        onSoftKeyBoardChangeListener = null;
    }
}
