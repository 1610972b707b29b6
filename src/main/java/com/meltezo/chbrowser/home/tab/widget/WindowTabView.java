package com.meltezo.chbrowser.home.tab.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 窗口卡片：窗口管理展开时淡入，收起或选中时淡出
 */
public class WindowTabView extends FrameLayout {

    public WindowTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param active true 淡入，false 淡出
     * @param onCompleteRunnable 动画结束后执行，可为 null
     */
    public void active(boolean active, int duration, int delay, final Runnable onCompleteRunnable) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", active ? 0f : 1f, active ? 1f : 0f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
            }
        });
        animator.start();
    }
}
