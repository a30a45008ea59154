package com.cn2401.tendere.ui.widget;

/**
 * Receives the index of the wheel item that was clicked.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when a value in the wheel is clicked
     *
     * @param wheel
     *            the wheel view
     * @param itemIndex
     *            the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
