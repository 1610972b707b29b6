/*
 * Builds an exit that fades the view out and shrinks it to 0.3 scale by the midpoint, then keeps
 * shrinking to zero while transparent.
 */
package com.meltezo.widget.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.meltezo.widget.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1f,  0.3f,  0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f,  0.3f,  0f)
        );
    }
}
