/*
 * Decodes a GIF stream into an AnimationDrawable whose frames are 19 dp squares with the GIF's
 * delays. Apart from the inherited animation, it keeps its own frame index, which nextFrame
 * advances cyclically and getCurrentFrame and getCurrentDuration read. Each step notifies an
 * optional callback so an owner such as GifSpan can redraw.
 */
package com.tl.commonlibrary.ui.widget.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tl.commonlibrary.AppEnv;
import com.tl.commonlibrary.tool.DeviceUtils;

import java.io.InputStream;

public class GifDrawable  extends AnimationDrawable {
    private FrameCallback callback;
    private int frameIndex = 0;
    private int frameSize = 0;
    public GifDrawable(InputStream in,FrameCallback callback) {
        this.callback = callback;
        GifDecoder decoder = new GifDecoder();
        decoder.read(in);
        // 19 dp in pixels via the application context from AppEnv; each frame and the drawable
        // itself use these bounds.
        frameSize = DeviceUtils.dpToPx(19, AppEnv.context);

        for (int i=0; i<decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0,0,frameSize,frameSize);
            addFrame(drawable, decoder.getDelay(i));
            if (i == 0) {
                setBounds(0,0,frameSize,frameSize);
            }
        }
    }

    public interface FrameCallback{
        void update();
    }

    /**
     * Wraps to 0 after the last frame, e.g. with 4 frames index 3 goes to 0.
     */
    public void nextFrame(){
        frameIndex = (frameIndex + 1) % getNumberOfFrames();

        if(callback != null){
            callback.update();
        }
    }

    public int getCurrentDuration(){
        return getDuration(frameIndex);
    }

    public Drawable getCurrentFrame(){
        return getFrame(frameIndex);
    }

    public void clearCallback(){
        callback = null;
    }
}
