package com.selvevik.liteplus;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose pages change only through setCurrentItem; touch swiping is off.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go to the page's own views instead of moving the pager.
        return false;
    }

    /**
     * Returning false also stops touches that reach the pager itself from dragging pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
