package com.meltezo.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout with a rounded background, set through {@link #getDelegate()} or the RadiusView
 * attributes.
 */
public class RadiusFrameLayout extends FrameLayout {
    private final RadiusViewDelegate mDelegate;

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new RadiusViewDelegate(this, context, attrs);
    }

    public RadiusViewDelegate getDelegate() {
        return mDelegate;
    }
}
