package com.meltezo.widget.stackview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meltezo.widget.stackview.adapter.StackAdapter;

/**
 * Cards from a StackAdapter, stacked top to bottom and overlapping so that all fit in the view.
 * Showing and hiding fade the stack, selecting fades it out, and closing slides the card out to
 * the right, removes it and then tells the OnChildDismissedListener.
 */
public class CStackView extends FrameLayout {
    private static final int DURATION = 300;

    private StackAdapter mAdapter;
    private OnChildDismissedListener mDismissedListener;
    private int mSelectedPosition = -1;
    private int mRunningAnimations;

    public CStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StackAdapter adapter) {
        mAdapter = adapter;
        adapter.setStackView(this);
        refresh();
    }

    public void setOnChildDismissedListener(OnChildDismissedListener listener) {
        mDismissedListener = listener;
    }

    /**
     * Rebuilds every card from the adapter.
     */
    public void refresh() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.createAndBind(this, i).itemView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = getChildCount();
        if (count == 0) return;
        int cardHeight = getChildAt(0).getHeight();
        int step = count > 1 ? Math.min(cardHeight / 2, (getHeight() - cardHeight) / (count - 1)) : 0;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setTranslationY(i * Math.max(step, 0));
        }
    }

    public void animateShow(int position, View content, View parent, boolean show, Runnable onComplete) {
        mSelectedPosition = position;
        animate(ObjectAnimator.ofFloat(this, "alpha", show ? 0f : 1f, show ? 1f : 0f), onComplete);
    }

    public void selectTab(int position, Runnable onComplete) {
        mSelectedPosition = position;
        animate(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f), onComplete);
    }

    public void closeTab(final int position) {
        final View card = getChildAt(position);
        if (card == null) return;
        animate(ObjectAnimator.ofFloat(card, "translationX", 0f, getWidth()), new Runnable() {
            @Override
            public void run() {
                // The card's place when the slide ends: an earlier close may have moved it, and
                // closeAllTabs may have removed it already.
                int index = indexOfChild(card);
                if (index < 0) return;
                removeView(card);
                mAdapter.remove(index);
                if (mDismissedListener != null) mDismissedListener.onChildDismissed(index);
            }
        });
    }

    public void closeAllTabs() {
        removeAllViews();
        mAdapter.clear();
    }

    public View getSelectedChild() {
        return getChildAt(mSelectedPosition);
    }

    public boolean isAnimating() {
        return mRunningAnimations > 0;
    }

    private void animate(ObjectAnimator animator, final Runnable onComplete) {
        mRunningAnimations++;
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRunningAnimations--;
                if (onComplete != null) onComplete.run();
            }
        });
        animator.start();
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnChildDismissedListener {
        void onChildDismissed(int position);
    }
}
