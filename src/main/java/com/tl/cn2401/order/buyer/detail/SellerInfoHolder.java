/*
 * Shows the seller's store name for a buyer's order, and opens that store's page when the store
 * button is tapped, using the order saved by bindOrder.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 买家订单卖家信息展示持有类
 */
public class SellerInfoHolder implements View.OnClickListener {
    private OrderDetailActivity activity;
    private TextView sellerNameView;
    private TextView storeBtn;
    private OrderDetail orderDetail;

    public SellerInfoHolder(OrderDetailActivity activity) {
        this.activity = activity;
        this.sellerNameView = (TextView) activity.findViewById(R.id.sellerCompanyTView);
        this.storeBtn = (TextView) activity.findViewById(R.id.storeBtn);
        this.storeBtn.setOnClickListener(this);
    }

    public void bindOrder(OrderDetail order) {
        // A null order is ignored, so the previous name and order stay in place.
        if (order == null) return;
        this.orderDetail = order;

        sellerNameView.setText(order.storeName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storeBtn:
                // Taps before any order is bound do nothing. The order's stores value is formatted
                // into the store-detail format string.
                if (orderDetail == null) return;
                ShopDetailActivity.start(activity, String.format(Net.H5_STORE_DETAIL, orderDetail.stores));
                break;
        }
    }
}
