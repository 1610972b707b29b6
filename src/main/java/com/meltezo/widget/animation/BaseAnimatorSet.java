package com.meltezo.widget.animation;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the ready-made animations: a subclass fills animatorSet for the target view in
 * setAnimation and may change duration (milliseconds) in its constructor.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View target);
}
