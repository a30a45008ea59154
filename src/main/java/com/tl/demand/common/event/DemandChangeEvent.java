/*
 * Carries which demand change happened, release or update, as a BaseEvent built with the fixed
 * code 5.
 */
package com.tl.demand.common.event;

import com.tl.commonlibrary.event.BaseEvent;

/**
 * 需求变化事件（发布需求，编辑需求）
 */
public class DemandChangeEvent extends BaseEvent {

    public Type type;

    public DemandChangeEvent(Type type) {
        super(5);
        this.type = type;
    }

    public enum Type {
        RELEASE_DEMAND,
        UPDATE_DEMAND
    }
}
