/*
 * Answers PullToRefreshLayout from the scroll offset alone: pulling down needs the view scrolled
 * to its top, and pulling up needs it scrolled to the end of its single child.
 */
package com.tl.commonlibrary.ui.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView for PullToRefreshLayout: pullable down at its top and up at its bottom.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getChildCount() == 0) {
            return true;
        }
        // The bottom is reached once the offset covers the child's overflow: with a 1500 px child
        // in a 1000 px view, pulling up is allowed from scrollY 500.
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
