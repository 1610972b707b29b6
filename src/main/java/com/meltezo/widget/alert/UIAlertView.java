package com.meltezo.widget.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Builder for an alert dialog whose button text colours and message minimum height can be set;
 * they are applied once show() has built the dialog.
 */
public class UIAlertView extends AlertDialog.Builder {
    private int mMinHeight = -1;
    private int mPositiveColor;
    private int mNegativeColor;

    public UIAlertView(Context context) {
        super(context);
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }

    @Override
    public UIAlertView setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public UIAlertView setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public UIAlertView setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public UIAlertView setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public UIAlertView setPositiveButtonTextColor(int color) {
        mPositiveColor = color;
        return this;
    }

    public UIAlertView setNegativeButtonTextColor(int color) {
        mNegativeColor = color;
        return this;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        if (mPositiveColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mPositiveColor);
        if (mNegativeColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mNegativeColor);
        TextView message = dialog.findViewById(android.R.id.message);
        if (mMinHeight >= 0 && message != null) message.setMinHeight(mMinHeight);
        return dialog;
    }
}
