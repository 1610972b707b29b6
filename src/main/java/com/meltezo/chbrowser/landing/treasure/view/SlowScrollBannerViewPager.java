package com.meltezo.chbrowser.landing.treasure.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.meltezo.widget.viewpager.NoPreloadViewPager;

import java.lang.reflect.Field;

/**
 * 挖宝 banner：可关闭手势滑动，setCurrentItem 翻页时按设定时长慢速滚动
 */
public class SlowScrollBannerViewPager extends NoPreloadViewPager {

    public SlowScrollBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 翻页滚动时长(毫秒)
     */
    public void setScrollDuration(final int duration) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
