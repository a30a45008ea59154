/*
 * Holds one tag string that is set at construction and only read afterwards.
 */
package com.tl.demand.common.event;

public class TagEvent {

    private String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
