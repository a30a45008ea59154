package com.cn2401.tendere.ui.widget;

/**
 * Callbacks for the start and the end of wheel scrolling, each given the wheel.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended
     *
     * @param wheel
     *            the wheel view whose state has changed
     */
    void onScrollingFinished(WheelView wheel);
}
