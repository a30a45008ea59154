/*
 * Carries a bottom-bar position and an isFirstShape flag to event subscribers.
 */
package com.cn2401.tendere.ui.Event;

/**
 * 底部按钮点击后需要传的参数
 */

public class BottomBarEvent {
    public int position;
    public boolean isFirstShape;

    public BottomBarEvent(int position, boolean isFirstShape) {
        this.position = position;
        this.isFirstShape = isFirstShape;
    }
}
