/*
 * Holds a snapshot of an image view's geometry (base, display, view and image rectangles, a pivot
 * point, scale, rotation and scale type), all filled in by one constructor.
 */
package com.tl.commonlibrary.ui.picture.library;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageViewState {
    float scale;
    ImageView.ScaleType scaleType;
    float rotation;
    RectF baseRect = new RectF();
    RectF displayRect = new RectF();
    RectF viewRect = new RectF();
    RectF imageRect = new RectF();
    PointF pivot = new PointF();

    /**
     * Each rectangle and the pivot are copied into this object's own preallocated instance with
     * set, so later changes to the caller's objects leave the snapshot unchanged.
     */
    public ImageViewState(RectF baseRect, RectF displayRect, RectF viewRect, RectF imageRect, PointF pivot, float scale, float rotation, ImageView.ScaleType scaleType) {
        this.baseRect.set(baseRect);
        this.displayRect.set(displayRect);
        this.viewRect.set(viewRect);
        this.scale = scale;
        this.scaleType = scaleType;
        this.rotation = rotation;
        this.imageRect.set(imageRect);
        this.pivot.set(pivot);
    }
}
