/*
 * Reports a change to a spot contract as a BaseEvent. The kind of change comes from the nested
 * Type enum, with an optional orderId.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.event.BaseEvent;

public class SpotConstractChangedEvent extends BaseEvent {

    public Type type;
    public long orderId;

    /**
     * Leaves orderId at Java's default of 0, the same as passing 0 to the other constructor.
     */
    public SpotConstractChangedEvent(Type type) {
        super(4);
        this.type = type;
    }

    public SpotConstractChangedEvent(Type type, long orderId) {
        super(4);
        this.type = type;
        this.orderId = orderId;
    }

    public enum Type {
        RELEASE,
        EDIT,
        RELEASE_OFFICIAL,
        EDIT_OFFICIAL,
        RELEASE_POUND_REPOSITORY,
        EDIT_POUND_REPOSITORY
    }
}
