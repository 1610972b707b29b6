package com.meltezo.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container for a page that holds a web view.
 */
public class WebScrollView extends ScrollView {

    public WebScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
