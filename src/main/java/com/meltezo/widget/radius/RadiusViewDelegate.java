package com.meltezo.widget.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.widget.R;

/**
 * Paints a view's rounded background: a normal, a selected and a checked colour with one corner
 * radius. Until a colour or radius is set (rv_radius / rv_backgroundColor in XML, or a setter), the
 * view keeps its own background. A selected or checked colour of 0 falls back to the normal one.
 */
public class RadiusViewDelegate {
    protected final View mView;
    private float mRadius;
    private int mBackgroundColor;
    private int mBackgroundSelectedColor;
    private int mBackgroundCheckedColor;

    RadiusViewDelegate(View view, Context context, AttributeSet attrs) {
        mView = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        mRadius = ta.getDimension(R.styleable.RadiusView_rv_radius, 0);
        mBackgroundColor = ta.getColor(R.styleable.RadiusView_rv_backgroundColor, 0);
        boolean fromXml = ta.hasValue(R.styleable.RadiusView_rv_radius)
                || ta.hasValue(R.styleable.RadiusView_rv_backgroundColor);
        ta.recycle();
        if (fromXml) applyBackground();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        applyBackground();
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        applyBackground();
    }

    public void setBackgroundSelectedColor(int color) {
        mBackgroundSelectedColor = color;
        applyBackground();
    }

    public void setBackgroundCheckedColor(int color) {
        mBackgroundCheckedColor = color;
        applyBackground();
    }

    private void applyBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, shape(mBackgroundSelectedColor));
        background.addState(new int[]{android.R.attr.state_checked}, shape(mBackgroundCheckedColor));
        background.addState(new int[0], shape(mBackgroundColor));
        mView.setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color != 0 ? color : mBackgroundColor);
        shape.setCornerRadius(mRadius);
        return shape;
    }
}
