/*
 * Reports a change to an order as a BaseEvent. The kind of change comes from the nested Type enum,
 * and the order it concerns comes from orderId.
 */
package com.tl.cn2401.common.event;

import com.tl.commonlibrary.event.BaseEvent;

public class OrderChangedEvent extends BaseEvent {

    public Type type;
    public long orderId;

    public OrderChangedEvent(Type type, long orderId) {
        // Every instance passes 1 to BaseEvent, so only type tells one kind of order change from
        // another.
        super(1);
        this.type = type;
        this.orderId = orderId;
    }

    /**
     * Use this when no specific order applies; orderId is then 0.
     */
    public OrderChangedEvent(Type type) {
        this(type, 0);
    }

    public enum Type {
        POUND_VERIFY,
        RECEIVE,
        POUND_FILE_UPLOAD,
        POUND_FILE_DELETE,
        POUND_UPLOAD_CONFIRM,
        ORDER_EDIT,
        ORDER_CANCEL,
        ORDER_DELIVER,
        IMPURITY,
        IMPURITY_RESPONSE,
        PAY_DEPOSIT,
        PAY_ORDER,
        PAY_SERVICE,
        PAY_MODE,
        PAY_EVIDENCE,
        PAY_UNIT,
        UPDATE_INFORMATION_FEE
    }
}
