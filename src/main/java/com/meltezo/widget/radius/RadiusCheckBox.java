package com.meltezo.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox with the rounded background given by the RadiusView attributes.
 */
public class RadiusCheckBox extends CheckBox {

    public RadiusCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RadiusViewDelegate(this, context, attrs);
    }
}
