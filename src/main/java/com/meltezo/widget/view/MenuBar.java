/*
 * A settings-style row built from an inflated layout: a name, a hint, a tip, a right arrow, a
 * bottom line and a SwitchButton. The constructors all pass through init, which reads the MenuBar
 * XML attributes and applies them through the public setters. Later setter calls can change
 * visibility again. A switch row hides the arrow and the line together, and toggle, isChecked and
 * setChecked go straight to the switch.
 */
package com.meltezo.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.commonutil.StringUtil;
import com.meltezo.widget.R;

public class MenuBar extends RelativeLayout {
    private TextView mTvMenuName;
    private TextView mTvHint;
    private TextView mTvTip;
    private View mBottomLine;
    private ImageView mRightArrow;
    private SwitchButton mSwitchButton;

    public MenuBar(Context context) {
        super(context);
        // attrs is null here, so init falls back to attribute defaults: no hint or tip, the line
        // and arrow shown, and the switch hidden.
        init(context, null);
    }

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below resolve.
        inflate(context, R.layout.view_menu_bar, this);
        mTvMenuName = (TextView) findViewById(R.id.tv_menu_name);
        mTvHint = (TextView) findViewById(R.id.tv_menu_hint);
        mTvTip = (TextView) findViewById(R.id.tv_menu_tip);
        mBottomLine = findViewById(R.id.line);
        mRightArrow = (ImageView) findViewById(R.id.iv_go);
        mSwitchButton = (SwitchButton) findViewById(R.id.swb_check);

        //初始化View属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuBar);
        String menuName = typedArray.getString(R.styleable.MenuBar_menu_name);
        setMenuName(menuName);
        String hint = typedArray.getString(R.styleable.MenuBar_menu_hint);
        setHint(hint);
        String menuTip = typedArray.getString(R.styleable.MenuBar_menu_tip);
        setTip(menuTip);
        boolean showLine = typedArray.getBoolean(R.styleable.MenuBar_show_bottom_line, true);
        setShowBottomLine(showLine);
        boolean showRightArrow = typedArray.getBoolean(R.styleable.MenuBar_show_right_arrow, true);
        setShowRightArrow(showRightArrow);
        // Applied last: a switch hides the arrow and the line, whatever show_bottom_line and
        // show_right_arrow say; without one, those two stand.
        boolean showSwitchButton = typedArray.getBoolean(R.styleable.MenuBar_show_switch, false);
        if (showSwitchButton) {
            setShowSwitchButton(true);
        } else {
            mSwitchButton.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    public void setHint(String hint) {
        // An empty hint is hidden and its text cleared, so stale text never remains behind a GONE
        // view.
        if (StringUtil.isEmpty(hint)) {
            mTvHint.setVisibility(GONE);
            mTvHint.setText("");
        } else {
            mTvHint.setVisibility(VISIBLE);
            mTvHint.setText(hint);
        }
    }

    public void setShowRightArrow(boolean show) {
        mRightArrow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMenuName(String menuName) {
        // Unlike setHint and setTip, an empty name leaves the previous text in place.
        if (!StringUtil.isEmpty(menuName)) {
            mTvMenuName.setText(menuName);
        }
    }

    public void setTip(String menuTip) {
        // The tip follows the same rule as the hint: an empty value is hidden and its text set to
        // "".
        mTvTip.setVisibility(StringUtil.isEmpty(menuTip) ? GONE : VISIBLE);
        mTvTip.setText(StringUtil.isEmpty(menuTip) ? "" : menuTip);
    }

    public void setShowSwitchButton(boolean show) {
        // Passing false shows the arrow and line again, which overrides an earlier
        // setShowRightArrow(false) or setShowBottomLine(false).
        mSwitchButton.setVisibility(show ? VISIBLE : GONE);
        mRightArrow.setVisibility(show ? GONE : VISIBLE);
        mBottomLine.setVisibility(show ? GONE : VISIBLE);
    }

    public void toggle() {
        // This goes straight to the switch even when it is GONE, so its checked state can change
        // while hidden.
        mSwitchButton.toggle();
    }

    public boolean isChecked() {
        return mSwitchButton.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitchButton.setChecked(checked);
    }
}
