package com.meltezo.widget.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fluent view animation: ViewAnimator.animate(view).fadeIn().duration(500).start().
 */
public class ViewAnimator {
    private final View mView;
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    private ViewAnimator(View view) {
        mView = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * Alpha from 0 to 1.
     */
    public ViewAnimator fadeIn() {
        mAnimatorSet.play(ObjectAnimator.ofFloat(mView, "alpha", 0f, 1f));
        return this;
    }

    public ViewAnimator duration(long duration) {
        mAnimatorSet.setDuration(duration);
        return this;
    }

    public ViewAnimator start() {
        mAnimatorSet.start();
        return this;
    }
}
