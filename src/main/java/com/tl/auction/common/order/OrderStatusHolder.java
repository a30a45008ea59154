/*
 * Shows an order's status name and tip in the status area, and picks the area's background by
 * role. Role 2 gets the seller background; any other value gets the buyer one.
 */
package com.tl.auction.common.order;

import android.view.View;
import android.widget.TextView;

import com.tl.auction.R;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.beans.AuctionOrder;

/**
 * 订单状态区域
 */
public class OrderStatusHolder implements View.OnClickListener {
    /**
     * Static and public, so a single value is shared by all callers. This class never reads it.
     */
    public static int defaultRole = 1;// 1：买家role 2：卖家
    private BaseFragmentActivity activity;
    private TextView statusView;
    private TextView statusHintView;

    public OrderStatusHolder(BaseFragmentActivity activity, int role) {
        this.activity = activity;

        if (role == 2) {// 卖家
            activity.findViewById(R.id.statusLayout).setBackgroundResource(R.drawable.bg_order_status_seller);
        } else {// 默认买家
            activity.findViewById(R.id.statusLayout).setBackgroundResource(R.drawable.bg_order_status_buyer);
        }

        statusView = activity.findViewById(R.id.statusTView);
        statusHintView = activity.findViewById(R.id.statusHintTView);
    }

    public void bindOrder(AuctionOrder order) {
        // A null order leaves the status and tip texts as they were.
        if (order == null)
            return;

        statusView.setText(order.getStatusName());
        statusHintView.setText(order.getTip());
    }

    @Override
    public void onClick(View v) {
    }
}
