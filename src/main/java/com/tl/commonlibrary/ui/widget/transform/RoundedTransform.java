/*
 * Paints the bitmap through a clamped shader into a rounded rectangle of the same size on a new
 * bitmap, so only the rounded area is drawn. It then recycles the source.
 */
package com.tl.commonlibrary.ui.widget.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation that rounds the image's corners by a radius in pixels.
 */
public class RoundedTransform implements Transformation {

    private final int radius;

    public RoundedTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A source with no known config falls back to ARGB_8888, so createBitmap always gets a
        // config.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The radius goes into the key so that Picasso caches results for different radii apart,
        // for example rounded(radius=60) and rounded(radius=20).
        return "rounded(radius=" + radius + ")";
    }
}
