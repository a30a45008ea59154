/*
 * A ViewPager that neither intercepts nor handles touch events, so swipes never change the page
 * and pages move only when code selects them.
 */
package com.tl.cn2401.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnableSlideViewPager extends ViewPager {
	public UnableSlideViewPager(Context context) {
		super(context);
	}

	public UnableSlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
