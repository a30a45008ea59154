/*
 * Callbacks a SwipeLayout sends while it is being dragged, when its layout changes, and as it
 * starts and finishes opening or closing.
 */
package com.tl.cn2401.shopcar.listener;

import com.tl.cn2401.shopcar.widget.SwipeLayout;

public interface SwipeListener {

    void onSwiping(SwipeLayout layout, float moveToLeft, float moveToTop);

    void onLayoutChanged(SwipeLayout layout, int moveToRight, int moveToBottom);

    /**
     * 开始动画
     */
    void onStartOpen(SwipeLayout layout);

    /**
     * 打开
     */
    void onOpened(SwipeLayout layout);

    /**
     * 开始动画
     */
    void onStartClose(SwipeLayout layout);

    /**
     * 关闭
     */
    void onClosed(SwipeLayout layout);

}
