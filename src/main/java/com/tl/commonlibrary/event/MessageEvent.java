/*
 * BaseEvent tagged EVENT_MESSAGE_EVENT that carries one int value given at construction.
 */
package com.tl.commonlibrary.event;

public class MessageEvent extends BaseEvent {

    private int value;

    public MessageEvent(int value) {
        super(EVENT_MESSAGE_EVENT);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
