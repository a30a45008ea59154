/*
 * Pairs an order status key with its display name for serialization.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class OrderStatusBean implements Serializable
{
    //订单状态KEY
    public String status;
    //订单状态中文
    public String statusName;
}
