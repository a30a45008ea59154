package com.tl.commonlibrary.ui.widget.loopview;

/**
 * The same callback as OnItemSelectedListener, under the name some popups use.
 */
public interface OnItemSelectedListener2 extends OnItemSelectedListener {
}
