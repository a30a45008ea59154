/*
 * Shows an order's trade method name and status name in two text views and keeps the last bound
 * order. A null order is ignored and clicks are not handled.
 */
package com.tl.cn2401.order.seller.edit;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 订单基础信息绑定
 */
public class OrderInfoBinder implements View.OnClickListener {
    private TextView payModeView;//支付方式
    private TextView orderStatusView;//订单状态
    private OrderEditActivity activity;
    private OrderDetail orderDetail;

    /**
     * The activity's content view must already be set for these lookups to find their views.
     */
    public OrderInfoBinder(OrderEditActivity activity) {
        this.activity = activity;
        payModeView = (TextView) activity.findViewById(R.id.payModeTView);
        orderStatusView = (TextView) activity.findViewById(R.id.orderStatusTView);
    }

    public void bind(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;

        this.orderDetail = orderDetail;
        // Both labels come from OrderDetail getters, so the wording is decided there.
        payModeView.setText(orderDetail.getTradeMethodName());
        orderStatusView.setText(orderDetail.getStatusName());
    }

    @Override
    public void onClick(View v) {
    }
}
