/*
 * Carries the position of a selected tab.
 */
package com.cn2401.tendere.ui.Event;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
