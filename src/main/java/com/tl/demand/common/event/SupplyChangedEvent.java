/*
 * Carries a supply change, release or edit, and an amount, as a BaseEvent built with the fixed
 * code 3.
 */
package com.tl.demand.common.event;

import com.tl.commonlibrary.event.BaseEvent;

/**
 * 供应信息变化事件（发布供应，编辑供应）
 */
public class SupplyChangedEvent extends BaseEvent {

    public Type type;

    public long amount;

    public SupplyChangedEvent(Type type, long amount) {
        super(3);
        this.type = type;
        this.amount = amount;
    }

    public enum Type {
        SUPPLY_RELEASE, // 发布供应信息
        SUPPLY_EDIT // 编辑供应详情
    }
}
