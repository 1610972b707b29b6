/*
 * Builds an exit animation on the target view: by the midpoint it swells to 1.25x scale and fades
 * fully out, then shrinks to zero scale while invisible.
 */
package com.meltezo.widget.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.meltezo.widget.animation.BaseAnimatorSet;

public class ZoomInExit extends BaseAnimatorSet {

    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.25f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.25f, 0),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0)
        );
    }
}
