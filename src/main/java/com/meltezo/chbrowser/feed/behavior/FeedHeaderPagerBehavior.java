package com.meltezo.chbrowser.feed.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.ResourceUtil;

/**
 * 首页头部：列表上滑时头部随之上移直到收起(只留折叠高度)，松手后收起或展开到底
 */
public class FeedHeaderPagerBehavior extends ViewOffsetBehavior<View> {

    private View mChild;
    private boolean mIsClosed;
    private boolean mShouldHideTab;
    private OnPagerStateListener mPagerStateListener;

    public FeedHeaderPagerBehavior() {
    }

    public FeedHeaderPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerStateListener(OnPagerStateListener listener) {
        mPagerStateListener = listener;
    }

    public void setShouldHideTab(boolean shouldHideTab) {
        mShouldHideTab = shouldHideTab;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        mChild = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTarget, View target, int axes, int type) {
        return !mIsClosed && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (dy <= 0 || mIsClosed) return;
        // 头部离开展开位置时先通知头部已收起
        if (child.getTranslationY() == 0 && mPagerStateListener != null) {
            mPagerStateListener.onPageHeadClosed();
        }
        float translationY = MathUtils.constrain(child.getTranslationY() - dy, -getCloseRange(child), 0);
        child.setTranslationY(translationY);
        consumed[1] = dy;
        if (translationY == -getCloseRange(child)) closePager();
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, View child, View target, int type) {
        if (mIsClosed || child.getTranslationY() == 0) return;
        if (child.getTranslationY() < -getCloseRange(child) / 2) {
            closePager();
        } else {
            openPager();
        }
    }

    public void openPager() {
        if (mChild != null) mChild.setTranslationY(0);
        mIsClosed = false;
        if (mPagerStateListener != null) mPagerStateListener.onPagerOpened();
    }

    public void closePager() {
        if (mChild != null) mChild.setTranslationY(-getCloseRange(mChild));
        mIsClosed = true;
        if (mPagerStateListener != null) mPagerStateListener.onPagerClosed();
    }

    private float getCloseRange(View child) {
        return child.getMeasuredHeight() - ResourceUtil.getDimensionPixelOffset(R.dimen.feed_scrolling_head_collapsed_height);
    }

    public interface OnPagerStateListener {
        void onPagerClosed();

        void onPagerOpened();

        void onPageHeadClosed();
    }
}
