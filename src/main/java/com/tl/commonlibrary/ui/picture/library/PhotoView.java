/*
 * Image view that, after enable(), zooms between 1x and 4x with two fingers and pans with one
 * finger while zoomed. The scale listener and onTouchEvent both change the shared zoom matrix and
 * scale. applyZoom turns these into the image matrix: a centred fit of the drawable, followed by
 * the zoom.
 */
package com.tl.commonlibrary.ui.picture.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that, once enabled, zooms with two fingers (1x to 4x) and pans while zoomed. A
 * single tap still reaches the click listener.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private boolean enabled;
    private float scale = 1f;
    private float lastX, lastY;
    /**
     * Pinch and pan steps build up here, relative to the fitted picture; it is the identity
     * whenever scale is 1.
     */
    private final Matrix zoom = new Matrix();
    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running scale to 1..MAX_SCALE and applies only the ratio actually
                // allowed; at scale 3 a factor of 2 gives next 4 and factor 4/3, so the matrix
                // grows by about 1.33, not 2.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Reached when the clamp hits the lower bound; the reset drops earlier pans and
                // focus offsets, so the picture snaps back to its plain fit.
                if (scale == 1f) {
                    zoom.reset();
                }
                applyZoom();
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        enabled = true;
    }

    private void applyZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || scale == 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        // Fit the picture first, then apply the user's zoom on top of it.
        Matrix fit = new Matrix();
        android.graphics.RectF src = new android.graphics.RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        android.graphics.RectF dst = new android.graphics.RectF(0, 0, getWidth(), getHeight());
        // CENTER fits the drawable uniformly and centres it as FIT_CENTER does, so switching to
        // MATRIX on the first zoom step leaves the picture in place before zoom is applied.
        fit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        fit.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(fit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger, while zoomed and with no pinch running, by the
                // movement since the previous event.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyZoom();
                }
                // Updated on every move, even when not panning, so the first pan after a pinch
                // does not jump by the distance the fingers travelled during it.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // While zoomed, touches pan; otherwise a tap is a click.
        return scale > 1f || scaleDetector.isInProgress() || super.onTouchEvent(event);
    }
}
