package com.meltezo.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a rounded, state-coloured background and state text colours, set through
 * {@link #getDelegate()} or the RadiusView attributes.
 */
public class RadiusTextView extends TextView {
    private final RadiusTextViewDelegate mDelegate;

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new RadiusTextViewDelegate(this, context, attrs);
    }

    public RadiusTextViewDelegate getDelegate() {
        return mDelegate;
    }
}
