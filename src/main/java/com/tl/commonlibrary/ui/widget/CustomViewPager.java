package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, and whose page changes from code can skip the
 * scroll animation.
 */
public class CustomViewPager extends ViewPager {

    private boolean slidable = true;
    private boolean smooth = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slidable whether a swipe changes the page
     * @param smooth   whether setCurrentItem(int) animates
     */
    public void setSlidableAndSmooth(boolean slidable, boolean smooth) {
        this.slidable = slidable;
        this.smooth = smooth;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smooth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidable && super.onTouchEvent(ev);
    }
}
