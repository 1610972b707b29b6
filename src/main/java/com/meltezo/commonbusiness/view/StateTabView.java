/*
 * Tab label that shows a top icon and text chosen by its State. Normal and selected use the
 * caller's icons with the given title, and refresh uses a fixed refresh icon and the refresh
 * string. The constructors create the icon map; the public init must then be called before
 * setState, which looks the icon up by state and records the state for getState.
 */
package com.meltezo.commonbusiness.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.meltezo.commonbusiness.R;
import com.meltezo.commonutil.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按状态（普通、选中、刷新）切换图标和文字的TabView
 */

public
class StateTabView extends AppCompatTextView {

    public enum State {
        NORMAL,
        SELECTED,
        REFRESH
    }

    /**
     * Maps each State to its drawable id; the public init fills it.
     */
    private Map<State, Integer> mResIds;
    private String title;
    private State mState;


    public void init(@DrawableRes int resId_Normal, @DrawableRes int resId_Selected, String title) {
        this.mResIds.put(State.NORMAL, resId_Normal);
        this.mResIds.put(State.SELECTED, resId_Selected);
        this.mResIds.put(State.REFRESH, R.drawable.icon_nav_refresh);

        this.title = title;
        setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
        setTextSize(12);
        setCompoundDrawablePadding(3);
        setGravity(Gravity.CENTER);
    }

    private void init() {
        if (this.mResIds == null) this.mResIds = new HashMap<>();
    }

    public void setState(State state) {
        setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtil.getDrawable(mResIds.get(state)), null, null);
        // Only REFRESH replaces the title text. For example, a selected tab keeps its title and
        // swaps only its icon.
        setText(state == State.REFRESH ? ResourceUtil.getString(R.string.refresh) : title);
        this.mState = state;
    }

    public State getState() {
        return mState;
    }


    public StateTabView(Context context) {
        super(context);
        init();
    }

    public StateTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StateTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
