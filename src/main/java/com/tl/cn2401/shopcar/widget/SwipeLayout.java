/*
 * Lets the user drag the top child to the left to uncover a menu on the right, with ViewDragHelper
 * handling touch and settling. The surface is the last child and the menu is the view given to
 * addDrag; until a menu is set, nothing can be dragged. The surface's left edge stays between 0
 * (closed) and minus the menu width (open), and layoutMenu moves the menu after every change.
 * opened remembers the target state, so a new layout pass keeps an open row open.
 */
package com.tl.cn2401.shopcar.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单布局：最后一个子View是内容（surface），通过addDrag登记的子View是右侧菜单，
 * 向左拖动内容时露出菜单。
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {Left, Top, Right, Bottom}

    public enum ShowMode {LayDown, PullOut}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * With PullOut the menu slides in beside the surface; with LayDown it stays fixed at the right
     * edge, underneath the surface.
     */
    private ShowMode showMode = ShowMode.PullOut;
    private View menuView;
    private boolean opened;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be grabbed, and only once a menu exists.
                return menuView != null && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: with a 200 px menu, left -250 is held at -200 and left 30 at 0, so the
                // surface never moves right or past the menu.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                layoutMenu(left);
                for (SwipeListener l : listeners) l.onUpdate(SwipeLayout.this, left, top);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : listeners) l.onHandRelease(SwipeLayout.this, xvel, yvel);
                // A leftward fling opens the row. With no velocity, the row opens only when
                // dragged past half the menu (more than 100 px of 200). A rightward fling closes
                // it.
                if (xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > menuWidth() / 2)) open(true);
                else close(true);
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        requestLayout();
    }

    /** Only DragEdge.Right is laid out: the menu sits at the right edge. */
    public void addDrag(DragEdge edge, View child) {
        // edge is not read, and each call replaces the previous menu.
        this.menuView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    private void layoutMenu(int surfaceLeft) {
        if (menuView == null) return;
        int w = menuWidth();
        int right = getMeasuredWidth();
        // Example with layout width 1080 and a 200 px menu: in PullOut, surface left -200 puts the
        // menu at 880..1080, and surface left 0 puts it at 1080, just off screen. LayDown always
        // uses 880.
        int left = showMode == ShowMode.PullOut ? right + surfaceLeft : right - w;
        menuView.layout(left, menuView.getTop(), left + w, menuView.getBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super puts the surface back at its normal, closed place, so an open row is shifted back
        // to -menuWidth after it.
        super.onLayout(changed, l, t, r, b);
        View surface = getSurfaceView();
        if (surface != null && opened) surface.offsetLeftAndRight(-menuWidth() - surface.getLeft());
        layoutMenu(surface == null ? 0 : surface.getLeft());
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || menuView == null) return;
        // onStartOpen and onOpen fire back to back even when the slide is animated; opened is
        // already true when the move begins.
        for (SwipeListener l : listeners) l.onStartOpen(this);
        opened = true;
        moveTo(surface, -menuWidth(), smooth);
        for (SwipeListener l : listeners) l.onOpen(this);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) return;
        for (SwipeListener l : listeners) l.onStartClose(this);
        opened = false;
        moveTo(surface, 0, smooth);
        for (SwipeListener l : listeners) l.onClose(this);
    }

    private void moveTo(View surface, int left, boolean smooth) {
        // smoothSlideViewTo returns false when no animation is needed; the surface then jumps and
        // the menu is placed directly. During an animation, onViewPositionChanged moves the menu
        // on each frame.
        if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            layoutMenu(left);
        }
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation one frame at a time until ViewDragHelper reports it has
        // finished.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consuming every event lets ViewDragHelper see the whole gesture, including the moves and
        // the up that follow the down.
        return true;
    }
}
