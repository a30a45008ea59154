/*
 * Turns two-finger touch events into step-by-step rotation angles. When a pointer goes down or up,
 * it records the slope of the line between the first two pointers. On each move it compares the
 * new slope with the recorded one and reports the difference in degrees and the midpoint of the
 * two pointers to the listener. The new slope then becomes the baseline.
 */
package com.tl.commonlibrary.ui.picture.library;

import android.view.MotionEvent;

public class RotationGestureDetector {
    private RotationListener listener;
    private float lastAngle;
    private float currentAngle;
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A baseline is recorded only when the event holds exactly two pointers; events
                // with more pointers keep the old baseline.
                if(event.getPointerCount() == 2) {
                    lastAngle = computeSlope(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(event.getPointerCount() > 1) {
                    currentAngle = computeSlope(event);
                    // The angle is the difference of the two arctangents, so a slope going from 0
                    // to 1 gives 45 degrees; because atan only spans -90 to 90, a line turning
                    // past vertical gives a jump near 180, which the check below drops.
                    double degrees = Math.toDegrees(Math.atan(currentAngle)) - Math.toDegrees(Math.atan(lastAngle));
                    if (Math.abs(degrees) <= 120) {
                        listener.onRotate((float)degrees, (x2 + x1) / 2, (y2 + y1) / 2);
                    }
                    lastAngle = currentAngle;
                }
                break;
        }
    }

    private float computeSlope(MotionEvent event) {
        x1 = event.getX(0);
        y1 = event.getY(0);
        x2 = event.getX(1);
        y2 = event.getY(1);
        // When both pointers share an x coordinate the float division gives infinity or NaN
        // instead of throwing.
        return (y2 - y1) / (x2 - x1);
    }
}
