/*
 * Carries an order change as one of six kinds plus the order id; all kinds share
 * EVENT_ORDER_CHANGED, so subscribers branch on type.
 */
package com.tl.commonlibrary.event;

/**
 * 拍卖订单变更事件
 */
public class AuctionOrderEvent extends BaseEvent {

    public enum Type {
        POUND_UPLOAD_CONFIRM,//过磅上传确认
        PAY_ORDER,//竞买方支付货款
        PAY_TIME_COUNT_DOWN,//订单支付倒计时更新
        ORDER_DELIVER,//已发货
        MARKET_POUND_CONFIRM,//大市场过磅确认
        RECEIVE,//确认收货
    }

    public Type type;

    public long orderId;

    public AuctionOrderEvent(Type type, long orderId) {
        super(EVENT_ORDER_CHANGED);

        this.type = type;
        this.orderId = orderId;
    }
}
