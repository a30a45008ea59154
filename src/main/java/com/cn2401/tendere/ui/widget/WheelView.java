/*
 * Vertical LinearLayout that rebuilds its children from the adapter on every change. It shows
 * visibleItems rows centred on currentItem, with blank rows past either end, and fades the rows
 * away from the centre when shadows are on. Touch goes through a GestureDetector: drags build up
 * until a full row height and then move by whole rows, and flings move by velocity. setCurrentItem
 * clamps the index, rebuilds and notifies the listeners. The foreground drawable is painted over
 * the middle row after the children draw.
 */
package com.cn2401.tendere.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cn2401.tendere.ui.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's item views. It shows visibleItems rows with the current item
 * in the middle; a drag or fling moves the current item one row a step and tells the changing
 * listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean drawShadows = true;
    private Drawable centerDrawable;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final GestureDetector gestureDetector;
    /**
     * Drag distance not yet turned into a row step; it is reset on each touch down.
     */
    private float scrolled;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is needed for GestureDetector to deliver the later scroll
                // and fling events of this gesture.
                scrolled = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the index. Example:
                // with row height 40 and scrolled 95, steps is 2, scrolled keeps 15, and the wheel
                // moves two items on.
                scrolled += distanceY;
                int rowHeight = getRowHeight();
                if (rowHeight > 0 && Math.abs(scrolled) >= rowHeight) {
                    int steps = (int) (scrolled / rowHeight);
                    scrolled -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityY is in pixels per second and the division truncates toward zero: 2500
                // moves back 2 rows, and flings under 1000 px/s do not move the wheel.
                setCurrentItem(currentItem - (int) (velocityY / 1000));
                return true;
            }
        });
    }

    private int getRowHeight() {
        // The height is taken from the first child; it is 0 before layout or with no rows, which
        // makes onScroll skip stepping.
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        // The wheel resets to the first item without notifying the listeners.
        currentItem = 0;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (kept inside the items) and tells the changing listeners when it moved.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The index is clamped into range: with 10 items, 12 becomes 9. An unchanged index causes
        // no rebuild and no callback.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // With visibleItems 5, rows run from current−2 to current+2. An even count such as 4 still
        // gives 5 rows, because half is also 2.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View row;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                // A null convertView means each rebuild asks the adapter for new row views.
                row = viewAdapter.getItem(i, null, this);
            } else {
                row = viewAdapter.getEmptyItem(null, this);
            }
            // A null row is skipped, which shifts the index of the middle child that dispatchDraw
            // uses.
            if (row != null) {
                row.setAlpha(i == currentItem || !drawShadows ? 1f : 0.4f);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The middle child is at index visibleItems / 2 because rebuild adds half the rows before
        // the current one. The bounds come from that child's top and bottom, which are set only
        // after layout.
        int middle = visibleItems / 2;
        if (centerDrawable != null && getChildCount() > middle) {
            View center = getChildAt(middle);
            centerDrawable.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            centerDrawable.draw(canvas);
        }
    }
}
