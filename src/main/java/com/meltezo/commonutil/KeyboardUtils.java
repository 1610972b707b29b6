package com.meltezo.commonutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * Visible when the window's visible frame ends more than 200px above the root view's bottom,
     * the threshold SoftKeyBoardUtils uses.
     */
    public static boolean isSoftInputVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        return decor.getRootView().getHeight() - rect.bottom > 200;
    }

    public static void toggleSoftInput() {
        manager().toggleSoftInput(0, 0);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        manager().showSoftInput(view, 0);
    }

    private static InputMethodManager manager() {
        return (InputMethodManager) ContextUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
