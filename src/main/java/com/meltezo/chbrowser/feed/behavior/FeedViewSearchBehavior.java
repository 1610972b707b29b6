/*
 * Resizes and recolors a search bar inside a CoordinatorLayout as a scrolling header collapses.
 * layoutDependsOn ties the child to the header and caches four subviews from the child.
 * onDependentViewChanged styles those cached views, so it relies on that match having happened
 * first. On each header move it turns the header's translation into a progress value, 1 when fully
 * expanded and 0 when collapsed, and interpolates the child's offset, height, margins, the bar's
 * width, its colors and its icons from that one number.
 */
package com.meltezo.chbrowser.feed.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.commonutil.DisplayUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.widget.radius.RadiusFrameLayout;

public class FeedViewSearchBehavior extends ViewOffsetBehavior<View> {

    private RadiusFrameLayout mSearchView;
    private View mUserHeadView;
    private TextView mTvSearch, mGiftBadgeView;

    public FeedViewSearchBehavior() {}

    public FeedViewSearchBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One evaluator is reused for every color blend; ArgbEvaluator interpolates each of the four
     * 8-bit ARGB channels separately, returning the start value at fraction 0 and the end value at
     * 1.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * On a match this also caches the child's subviews, which onDependentViewChanged later
     * dereferences without null checks.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (isDependOn(dependency)) {
            mSearchView = child.findViewById(R.id.view_feed_search);
            mUserHeadView = child.findViewById(R.id.rl_user_head);
            mTvSearch = child.findViewById(R.id.tv_search);
            mGiftBadgeView = child.findViewById(R.id.tv_search_gift_view);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The header's travel range is its measured height minus the collapsed height, and
        // progress is the unused share of that range. For example, with a 600px header, a 200px
        // collapsed height and translationY -200, progress is 1 - 200/400 = 0.5.
        float progress = 1.f
                - Math.abs(dependency.getTranslationY() / (float) (dependency.getMeasuredHeight() - ResourceUtil.getDimensionPixelOffset(R.dimen.feed_scrolling_head_collapsed_height)));
        // Anything below 0.01, including negatives from translating past the range, snaps to 0 so
        // the exact collapsed branch below is reached.
        progress = progress<0.01?0:progress;
        float resCollapOffset = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_collapsed_offset);
        float resInitOffset = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_init_offset);
        // Linear blend: progress 1 gives the init offset and progress 0 gives the collapsed
        // offset.
        float offsetY = resCollapOffset + (resInitOffset-resCollapOffset)* progress;
        child.setTranslationY(offsetY);
        int resCollapHeight = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_collapsed_height);
        int resInitHeight = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_height);

        int color = (int) argbEvaluator.evaluate(progress,100, 12);
        mSearchView.getDelegate().setRadius(color);

        // Fraction 0 picks the first color, so a collapsed bar is gray with gray text and an
        // expanded bar is translucent white with white text.
        mSearchView.getDelegate().setBackgroundColor((int) argbEvaluator.evaluate(progress,
                ResourceUtil.getColor(R.color.gray_2_efefef),
                ResourceUtil.getColor(R.color.white_transparent_14)));
        mTvSearch.setTextColor((int)argbEvaluator.evaluate(progress,
                ResourceUtil.getColor(R.color.gray_6_8e8e8e),
                ResourceUtil.getColor(R.color.white)));
        mGiftBadgeView.setTextColor((int)argbEvaluator.evaluate(progress,
            ResourceUtil.getColor(R.color.gray_6_8e8e8e),
            ResourceUtil.getColor(R.color.white)));

        // Only the exact collapsed state uses the dark icons, matching the gray text; any other
        // progress uses the white variants.
        if(progress==0) {
            mTvSearch.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.icon_searchbar_search), null, null, null);
            mGiftBadgeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(R.drawable.icon_feed_coin), null);
        }else {
            mTvSearch.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getDrawable(R.drawable.icon_searchbar_search_white), null, null, null);
            mGiftBadgeView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(R.drawable.icon_home_coin), null);
        }

        // The head view slides right by up to its own width. The bar's width gives back the part
        // it vacated: for example, with a 1080px screen, 20dp = 60px and a 120px head, the width
        // is 900px collapsed and 1020px expanded.
        int userHeadTrans = mUserHeadView.getMeasuredWidth();
        float transX = userHeadTrans*progress;
        mUserHeadView.setTranslationX(transX);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSearchView.getLayoutParams();
        lp.width = (int)(DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(20f) - (userHeadTrans-transX));

        int resCollapMarginRight = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_collapsed_margin_right);
        int resInitMarginRight = ResourceUtil.getDimensionPixelOffset(R.dimen.feed_search_init_margin);
        int margin = (int) (resCollapMarginRight + (resInitMarginRight-resCollapMarginRight)*progress);
        int height = (int) (resCollapHeight + (resInitHeight-resCollapHeight)*progress);

        // Height and equal left/right margins use the same collapsed-to-init blend; reassigning
        // the params requests a new layout of the child.
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        clp.height = height;
        clp.setMargins(margin, 0, margin, 0);
        child.setLayoutParams(clp);
        return false;
    }

    /**
     * The header is recognised by its view id alone.
     */
    private boolean isDependOn(View dependency) {
        return dependency != null && dependency.getId() == R.id.feed_view_scrolling_header_layout;
    }

}
