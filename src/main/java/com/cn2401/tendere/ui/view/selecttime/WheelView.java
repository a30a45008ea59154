package com.cn2401.tendere.ui.view.selecttime;

import android.content.Context;
import android.util.AttributeSet;

import com.tl.commonlibrary.ui.widget.loopview.LoopView;

/**
 * One wheel of the time picker: the shared wheel of texts, without wrapping round.
 */
public class WheelView extends LoopView {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNotLoop();
    }
}
