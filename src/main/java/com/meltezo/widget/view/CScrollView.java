package com.meltezo.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container.
 */
public class CScrollView extends ScrollView {

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
