/*
 * Holds only the order status change kinds, without extending BaseEvent or storing state.
 */
package com.tl.auction.common.event;

public class OrderStatusChangedEvent {

    public enum Type {
        PAY_ORDER, //付款订单
        ORDER_CANCEL //订单取消
    }
}
