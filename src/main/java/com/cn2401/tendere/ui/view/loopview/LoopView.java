/*
 * Subclass of the common library's wheel that accepts this package's OnItemSelectedListener. It
 * forwards each index from the library's listener to that listener.
 */
package com.cn2401.tendere.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This module's name for the shared wheel of texts (com.tl.commonlibrary.ui.widget.loopview.LoopView),
 * taking this package's OnItemSelectedListener.
 */
public class LoopView extends com.tl.commonlibrary.ui.widget.loopview.LoopView {
    OnItemSelectedListener onItemSelectedListener;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
        super.setListener(new com.tl.commonlibrary.ui.widget.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The listener passed in may be null; in that case selections are dropped and
                // nothing is thrown.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        });
    }
}
