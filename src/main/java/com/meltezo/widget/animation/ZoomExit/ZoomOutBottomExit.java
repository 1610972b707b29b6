/*
 * Builds an exit with duration 600. By the midpoint the view shrinks to 0.475 scale (0.95 * 0.5)
 * and rises 60 pixels. It then drops by its own height and shrinks to 0.1 scale, fading only in
 * the second half.
 */
package com.meltezo.widget.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.meltezo.widget.animation.BaseAnimatorSet;

public class ZoomOutBottomExit extends BaseAnimatorSet {

    public ZoomOutBottomExit() {
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        // Zero specs measure in UNSPECIFIED mode, which gives the view's unconstrained height;
        // that height is the final drop distance.
        target.measure(0,0); int height = target.getMeasuredHeight();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1f,  0.95f * 0.5f,  0.2f*0.5f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f,  0.95f * 0.5f,  0.2f*0.5f),
                ObjectAnimator.ofFloat(target, "translationY", 0, -60, height)
        );
    }
}
