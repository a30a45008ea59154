/*
 * Draws an animated GifDrawable inside text as a dynamic span. A Handler on the creating thread's
 * looper runs ticker, which advances the drawable and reposts itself after the new frame's
 * duration, so each frame stays up for its own delay. getDrawable returns the current frame, so
 * the next measure or draw shows it. stop or release cancels the ticker and detaches the
 * drawable's callback.
 */
package com.tl.commonlibrary.ui.widget.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import com.tl.commonlibrary.ui.widget.emotion.EmotionAnimation;

public class GifSpan extends DynamicDrawableSpan implements EmotionAnimation {
    private Handler handler = new Handler();
    private Drawable drawable;
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            ((GifDrawable)drawable).nextFrame();
            handler.postDelayed(this, ((GifDrawable)drawable).getCurrentDuration());
        }
    };

    public GifSpan(Drawable b){
        drawable = b;
        // Posted at once, so the first tick moves from frame 0 to frame 1 right away; b must be a
        // GifDrawable for the casts to hold.
        handler.post(ticker);
    }

    @Override
    public Drawable getDrawable() {
        return ((GifDrawable)drawable).getCurrentFrame();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Uses the frame's right edge as the width and sets the ascent to minus its bottom, so the
        // image sits on the baseline with no descent; bounds 57 px high give ascent -57.
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // Puts the frame's bottom at the line bottom, moving it up by the font descent for
        // baseline alignment; line bottom 100 and frame height 57 give 43.
        int transY = bottom-b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    public void stop(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        ticker = null;

        if(drawable != null){
            ((GifDrawable)drawable).clearCallback();
        }
    }

    @Override
    public void release() {
        stop();
    }
}
