package com.tl.commonlibrary.event;

/**
 * 事件基类
 */
public abstract class BaseEvent {
    /** 订单状态改变 */
    public static final int EVENT_ORDER_CHANGED = 0x01;

    /** 更新User */
    public static final int EVENT_UPDATE_USER = 0x02;

    /** 供应状态改变 */
    public static final int EVENT_SUPPLY_CHANGED = 0x03;

    /** 现货合约改变 */
    public static final int EVENT_SPOT_CONSTRACT_CHANGED = 0x04;

    /** 需求改变 */
    public static final int EVENT_DEMAND_CHANGED = 0x05;

    /** 联系人消息改变 */
    public static final int EVENT_CHAT_MESSAGE_CHANGED = 0x06;

    /** 消息事件 */
    public static final int EVENT_MESSAGE_EVENT = 0x07;

    /**
     * One of the EVENT_* codes, passed in by each subclass constructor.
     */
    protected int event;

    public BaseEvent(int event) {
        this.event = event;
    }
}
