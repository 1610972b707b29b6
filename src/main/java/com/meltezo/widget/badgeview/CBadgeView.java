package com.meltezo.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red rounded number badge. bindTarget puts the target into a FrameLayout, in the target's place,
 * id and layout params, and lays the badge over it.
 */
public class CBadgeView extends TextView implements Badge {

    public CBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFE65656);
        background.setCornerRadius(dp(10, true));
        setBackground(background);
        setVisibility(GONE);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public Badge bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(target.getId());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        container.addView(this);
        return this;
    }

    @Override
    public void setBadgeNumber(int number) {
        setText(String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setBadgeGravity(int gravity) {
        ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
        requestLayout();
    }

    @Override
    public void setBadgeTextSize(float size, boolean isDpValue) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(size, isDpValue));
    }

    @Override
    public void setBadgePadding(float padding, boolean isDpValue) {
        int px = (int) dp(padding, isDpValue);
        setPadding(px, px, px, px);
    }

    private float dp(float value, boolean isDpValue) {
        return isDpValue ? value * getResources().getDisplayMetrics().density : value;
    }
}
