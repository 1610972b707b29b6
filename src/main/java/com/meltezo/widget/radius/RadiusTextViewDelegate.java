package com.meltezo.widget.radius;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Adds the text side to the background: normal and selected text colours, and a left drawable
 * with a selected variant and a fixed size. Without setLeftDrawable, the size applies to the left
 * compound drawable that the view already has.
 */
public class RadiusTextViewDelegate extends RadiusViewDelegate {
    private final TextView mTextView;
    private int mTextColor;
    private int mTextSelectedColor;
    private Drawable mLeftDrawable;
    private Drawable mLeftSelectedDrawable;
    private int mLeftDrawableWidth;
    private int mLeftDrawableHeight;

    RadiusTextViewDelegate(TextView view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
        mTextView = view;
        mTextColor = view.getCurrentTextColor();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        applyTextColor();
    }

    public void setTextSelectedColor(int color) {
        mTextSelectedColor = color;
        applyTextColor();
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftDrawable = drawable;
        applyLeftDrawable();
    }

    public void setLeftSelectedDrawable(Drawable drawable) {
        mLeftSelectedDrawable = drawable;
        applyLeftDrawable();
    }

    public void setLeftDrawableWidth(int width) {
        mLeftDrawableWidth = width;
        applyLeftDrawable();
    }

    public void setLeftDrawableHeight(int height) {
        mLeftDrawableHeight = height;
        applyLeftDrawable();
    }

    private void applyTextColor() {
        int selected = mTextSelectedColor != 0 ? mTextSelectedColor : mTextColor;
        mTextView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, mTextColor}));
    }

    private void applyLeftDrawable() {
        Drawable[] drawables = mTextView.getCompoundDrawables();
        Drawable left = drawables[0];
        if (mLeftDrawable != null) {
            StateListDrawable states = new StateListDrawable();
            if (mLeftSelectedDrawable != null) {
                states.addState(new int[]{android.R.attr.state_selected}, mLeftSelectedDrawable);
            }
            states.addState(new int[0], mLeftDrawable);
            states.setState(mTextView.getDrawableState());
            left = states;
        }
        if (left == null) return;
        int width = mLeftDrawableWidth > 0 ? mLeftDrawableWidth : left.getIntrinsicWidth();
        int height = mLeftDrawableHeight > 0 ? mLeftDrawableHeight : left.getIntrinsicHeight();
        left.setBounds(0, 0, width, height);
        mTextView.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}
