/*
 * Holds a status code and message tied to a list position; note the constructor takes position
 * first.
 */
package com.tl.commonlibrary.event;

public class EventInfo {
    public int status;
    public String message;

    public int position;

    public EventInfo(int position, int status, String message) {
        this.position = position;
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }
}
