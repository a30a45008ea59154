/*
 * Event object that carries a single integer code; unlike the other events in this package it does
 * not extend BaseEvent.
 */
package com.tl.commonlibrary.event;

public class CodeEvent {

    private int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
