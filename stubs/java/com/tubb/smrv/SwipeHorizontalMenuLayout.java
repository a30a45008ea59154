// Stand-in for tubb SwipeMenu's com.tubb.smrv.SwipeHorizontalMenuLayout: swiping the row sideways
// reveals the menu beside the content; released past half the menu's width it opens, else closes.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeHorizontalMenuLayout extends SwipeMenuLayout {
    private static final int DURATION = 250;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    /** -1 begin menu open, 0 closed, 1 end menu open. */
    private int openState;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) contentView.layout(0, 0, width, height);
        if (endMenu != null) endMenu.layout(width, 0, width + endMenu.getMeasuredWidth(), height);
        if (beginMenu != null) beginMenu.layout(-beginMenu.getMeasuredWidth(), 0, 0, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (contentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(contentView.getMeasuredHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View menu : new View[]{beginMenu, endMenu}) {
            if (menu != null) {
                int menuWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, menu.getLayoutParams().width);
                menu.measure(menuWidth, exactHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                if (!scroller.isFinished()) scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getX())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int clamp(int x) {
        int max = endMenu != null ? endMenu.getWidth() : 0;
        int min = beginMenu != null ? -beginMenu.getWidth() : 0;
        return Math.max(min, Math.min(max, x));
    }

    private void settle() {
        int x = getScrollX();
        if (x > 0 && endMenu != null && x > endMenu.getWidth() / 2) {
            smoothTo(endMenu.getWidth());
        } else if (x < 0 && beginMenu != null && -x > beginMenu.getWidth() / 2) {
            smoothTo(-beginMenu.getWidth());
        } else {
            smoothTo(0);
        }
    }

    private void smoothTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
        if (scroller.isFinished() || x == getScrollX()) settled(x);
    }

    @Override
    public void smoothCloseMenu() {
        if (getScrollX() != 0 || openState != 0) smoothTo(0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                settled(scroller.getCurrX());
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void settled(int x) {
        int state = x > 0 ? 1 : x < 0 ? -1 : 0;
        if (state == openState) return;
        int previous = openState;
        openState = state;
        if (swipeListener == null) return;
        if (previous == 1) swipeListener.endMenuClosed(this);
        if (previous == -1) swipeListener.beginMenuClosed(this);
        if (state == 1) swipeListener.endMenuOpened(this);
        if (state == -1) swipeListener.beginMenuOpened(this);
    }
}
