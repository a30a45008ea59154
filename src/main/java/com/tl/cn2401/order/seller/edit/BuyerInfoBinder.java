/*
 * Fills the buyer name-and-phone line and the address line from an order detail; clicks are not
 * handled.
 */
package com.tl.cn2401.order.seller.edit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 买家信息绑定
 */
public class BuyerInfoBinder implements View.OnClickListener {
    private TextView buyerNameAndPhoneView;//买家资料
    private TextView buyerAddressView;//买家地址
    private Activity activity;

    public BuyerInfoBinder(Activity activity) {
        this.activity = activity;
        buyerNameAndPhoneView = (TextView) activity.findViewById(R.id.buyerNameAndPhoneTView);
        buyerAddressView = (TextView) activity.findViewById(R.id.buyerAddressTView);
    }

    public void bind(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;

        // A null order is ignored. Name and phone are joined by a fixed run of spaces, and
        // String.valueOf renders a null address as the text null instead of throwing.
        buyerNameAndPhoneView.setText(orderDetail.consignee + "      " + orderDetail.getPhone());
        buyerAddressView.setText(String.valueOf(orderDetail.address));
    }

    @Override
    public void onClick(View v) {
    }
}
