package com.tl.commonlibrary.ui.widget.shape;

import android.graphics.Bitmap;

/**
 * Rounds a bitmap's corners outside of Picasso, with the radius the app's rounded images use.
 * The source bitmap is recycled.
 */
public class RoundedTransform {

    private static final int RADIUS = 60;

    public static Bitmap transform(Bitmap source) {
        return new com.tl.commonlibrary.ui.widget.transform.RoundedTransform(RADIUS).transform(source);
    }
}
