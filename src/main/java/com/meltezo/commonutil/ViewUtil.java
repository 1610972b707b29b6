package com.meltezo.commonutil;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * Widens the view's hit area by 10dp on each side through a TouchDelegate on its parent, set
     * once the parent has laid out. The parent keeps one delegate, so this serves one child each.
     */
    public static void expandTouchArea(final View view) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int d = DisplayUtil.dip2px(10);
                rect.inset(-d, -d);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
