/*
 * Holds a snapshot of an image's on-screen geometry: window, image, base and display rectangles,
 * pivot, angle, scale and scale type. The rectangles and pivot are copied with set, so later
 * changes to the passed objects do not alter the snapshot.
 */
package com.tl.commonlibrary.ui.picture.library;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ViewState {
    RectF windowRect = new RectF();
    RectF imageRect = new RectF();
    RectF baseRect = new RectF();
    RectF displayRect = new RectF();
    PointF pivot = new PointF();
    float angle;
    ImageView.ScaleType scaleType;
    float scale;

    public ViewState(RectF windowRect, RectF imageRect, RectF baseRect, RectF displayRect, PointF pivot,float angle,float scale, ImageView.ScaleType scaleType) {
        this.windowRect.set(windowRect);
        this.imageRect.set(imageRect);
        this.baseRect.set(baseRect);
        this.angle=angle;
        this.scaleType = scaleType;
        this.scale = scale;
        this.displayRect.set(displayRect);
        this.pivot.set(pivot);
    }
}
