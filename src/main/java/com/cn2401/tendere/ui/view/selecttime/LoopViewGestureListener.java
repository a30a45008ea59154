/*
 * Turns a fling gesture into a scroll of the held WheelView, passing only the vertical velocity;
 * horizontal velocity is ignored and the fling is always reported as handled.
 */
package com.cn2401.tendere.ui.view.selecttime;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        super();
        this.loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY) {
        this. loopView.scrollBy(velocityY);
        return true;
    }
}
