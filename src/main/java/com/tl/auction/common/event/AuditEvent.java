/*
 * Event under BaseEvent code 8 telling how an audit ended; its kind is read-only after
 * construction.
 */
package com.tl.auction.common.event;

import com.tl.commonlibrary.event.BaseEvent;

public class AuditEvent extends BaseEvent {

    private Type type;

    public AuditEvent(Type type) {
        super(8);
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        AUDIT_FINISHED, // 审核结束
        AUDIT_GARBAGE //拒绝并放弃
    }
}
