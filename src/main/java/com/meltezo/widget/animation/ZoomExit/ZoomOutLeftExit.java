/*
 * Builds an exit with duration 1000. By the midpoint the view shrinks to 0.475 scale while nudging
 * 42 pixels right. It then slides left by its own width to 0.1 scale, fading only in the second
 * half.
 */
package com.meltezo.widget.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.meltezo.widget.animation.BaseAnimatorSet;

public class ZoomOutLeftExit extends BaseAnimatorSet {

    public ZoomOutLeftExit() {
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        // Zero specs measure in UNSPECIFIED mode, which gives the view's unconstrained width; that
        // width is the final leftward offset.
        target.measure(0,0); int width = target.getMeasuredWidth();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1f,  0.95f * 0.5f,  0.2f*0.5f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f,  0.95f * 0.5f,  0.2f*0.5f),
                ObjectAnimator.ofFloat(target, "translationX", 0, 42, -width)
        );
    }
}
