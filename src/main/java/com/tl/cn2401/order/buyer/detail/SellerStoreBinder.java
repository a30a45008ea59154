/*
 * Shows the seller's store name on the order detail screen and opens the store page from the store
 * button. Views are looked up once in the constructor, so the activity's layout must already be
 * set when it is built.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.ui.beans.OrderDetail;

public class SellerStoreBinder implements View.OnClickListener {
    private OrderDetailActivity activity;

    private TextView sellerNameView;
    private TextView storeButton;
    private OrderDetail detail;

    public SellerStoreBinder(OrderDetailActivity activity) {
        this.activity = activity;

        sellerNameView = (TextView) activity.findViewById(R.id.sellerCompanyTView);
        storeButton = (TextView) activity.findViewById(R.id.storeBtn);
        storeButton.setOnClickListener(this);
    }

    /**
     * A null detail is ignored and the previous one is kept. Before the first non-null bind,
     * tapping the store button does nothing.
     */
    public void bind(OrderDetail detail) {
        if (detail == null) {
            return;
        }
        this.detail = detail;
        sellerNameView.setText(detail.storeName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storeBtn:
                if (detail != null) {
                    ShopDetailActivity.start(activity, String.format(Net.H5_STORE_DETAIL, detail.stores));
                }
                break;

            default:
                break;
        }
    }
}
