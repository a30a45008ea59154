package com.tl.commonlibrary.ui.widget.loopview;

/**
 * Told the index the wheel stopped on, after a drag or fling settles.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
