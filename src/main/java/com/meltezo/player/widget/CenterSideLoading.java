package com.meltezo.player.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载条：一条线从中间向两边展开，循环播放
 */
public class CenterSideLoading extends View {

    private final Paint mPaint = new Paint();
    /** Share of the width, 0 to 100, that the line covers. */
    private int mProgress;
    private ValueAnimator mAnimator;
    /** Whether the animation was running when the view left its window. */
    private boolean mResumeOnAttach;

    public CenterSideLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void startShowAnimate() {
        setVisibility(VISIBLE);
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, 100);
            mAnimator.setDuration(800);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setProgress((Integer) animation.getAnimatedValue());
                }
            });
        }
        mAnimator.start();
    }

    public void stopShowAnimate() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mResumeOnAttach = false;
        setProgress(0);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach && mAnimator != null) {
            mResumeOnAttach = false;
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mResumeOnAttach = mAnimator != null && mAnimator.isRunning();
        if (mResumeOnAttach) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line fades as it widens.
        float half = getWidth() * mProgress / 200f;
        mPaint.setAlpha(255 - mProgress * 2);
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }
}
