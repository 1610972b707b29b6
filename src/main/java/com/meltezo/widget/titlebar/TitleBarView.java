package com.meltezo.widget.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Toolbar with a left text (back, "返回" by default), a centred main title, a right text and a
 * one-pixel divider along the bottom. With setPlusStatusHeight(true) the status bar height is added
 * above the content.
 */
public class TitleBarView extends Toolbar {
    private final TextView mLeftText;
    private final TextView mTitleMain;
    private final TextView mRightText;
    private final Paint mDividerPaint = new Paint();
    private boolean mDividerVisible = true;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDividerPaint.setColor(0xFFE5E5E5);
        mLeftText = addText(Gravity.START, 15);
        mLeftText.setText("返回");
        mTitleMain = addText(Gravity.CENTER, 17);
        mRightText = addText(Gravity.END, 15);
        setWillNotDraw(false);
    }

    private TextView addText(int gravity, int textSizeSp) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(0xFF212121);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablePadding(4);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return textView;
    }

    public void setTitleMainText(CharSequence text) {
        mTitleMain.setText(text);
    }

    public void setTitleMainText(int resId) {
        mTitleMain.setText(resId);
    }

    public void setOnLeftTextClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftTextDrawable(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);
    }

    public void setRightText(int resId) {
        mRightText.setText(resId);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    public void setRightTextSize(int unit, float size) {
        mRightText.setTextSize(unit, size);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    public void setDividerVisible(boolean visible) {
        mDividerVisible = visible;
        invalidate();
    }

    public void setDividerBackgroundColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setPlusStatusHeight(boolean plus) {
        int top = 0;
        if (plus) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerVisible) canvas.drawRect(0, getHeight() - 1, getWidth(), getHeight(), mDividerPaint);
    }
}
