package com.tl.cn2401.shopcar.callback;

import com.tl.cn2401.shopcar.widget.SwipeLayout;

/**
 * Listener that is used for bind life cycle events with swipe layout.
 */
public interface SwipeListener {

    /**
     * Handler begin opened.
     */
    public void onStartOpen(SwipeLayout layout);

    /**
     * Handler opened.
     */
    public void onOpen(SwipeLayout layout);

    /**
     * Handler begin closed.
     */
    public void onStartClose(SwipeLayout layout);

    /**
     * Handler closed.
     */
    public void onClose(SwipeLayout layout);

    /**
     * @param xvel   x velocity
     * @param yvel   y velocity
     */
    public void onDrag(SwipeLayout layout, float xvel, float yvel);

    /**
     * @param left view's left
     * @param top  view's top
     */
    void onPositionChanged(SwipeLayout layout, int left, int top);
}
