/*
 * Abstract base for bus events that tags each instance with one of the integer codes below, passed
 * in by a subclass constructor. The codes are not contiguous: 1 to 7, then 11, 12, 16 and 18 to
 * 21.
 */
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

    /** 评论 */
    public static final int EVENT_COMMENT = 11;

    /** 资讯拍卖支付 */
    public static final int EVENT_NEWS_AUCTION_PAY = 12;

    /** 资讯推荐状态改变 */
    public static final int EVENT_NEWS_RECOMMEND_STATUS_CHANGED = 16;

    /** 店铺信息 */
    public static final int EVENT_STORE_DETAIL = 18;

    /** 用户信息改变 */
    public static final int EVENT_USER_INFO_CHANGED = 19;

    /** 企业 */
    public static final int EVENT_ENTERPRISE = 20;

    /** VIP改变 */
    public static final int EVENT_VIP = 21;

    /**
     * Protected with no getter here, so only subclasses and classes in this package can read the
     * code.
     */
    protected int event;

    public BaseEvent(int event) {
        this.event = event;
    }
}
