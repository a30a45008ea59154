/*
 * Turns two-finger touch movement into rotation steps. It tracks the slope of the line between the
 * first two pointers. On each move it reports the change in that line's angle to the listener,
 * together with the midpoint of the fingers.
 */
package com.tl.commonlibrary.ui.picture.library;

import android.view.MotionEvent;

public class RotateGestureDetector {

    private RotationListener listener;
    private float x0, y0, x1, y1, currentSlope, previousSlope;

    public RotateGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            //手指按下或离开时，仍有2个手指在触屏上则记录斜率
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 2) {
                    // Resetting the baseline when a finger lands or lifts stops the next move from
                    // reporting a jump.
                    previousSlope = computeSlope(ev);
                }
                break;
            //2个手指触屏幕上的状态
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() > 1) {
                    currentSlope = computeSlope(ev);
                    double rotationDeg = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(previousSlope));
                    // atan gives -90 to 90 degrees, so the difference jumps when the line passes
                    // vertical (89 to -89 gives -178), and steps larger than 120 degrees are
                    // skipped.
                    if (Math.abs(rotationDeg) <= 120) {
                        listener.onRotate((float) rotationDeg, (x0 + x1) / 2, (y0 + y1) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
        }
    }

    private float computeSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        // Equal x values with different y values give an infinite slope, which atan maps to plus
        // or minus 90 degrees.
        return ((y1 - y0) / (x1 - x0));
    }
}
