package com.tl.commonlibrary.ui.widget.emotion;

/**
 * An animated emotion shown in a text (GifSpan). release() stops it for good, so it no longer
 * redraws its view.
 */
public interface EmotionAnimation {
    void release();
}
