/*
 * Fills the buyer section of the order detail screen. The constructor looks up the name/phone and
 * address text views once from the activity's layout. bindBuyerInfo then writes a loaded
 * OrderDetail into them and does nothing when the detail is null.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 类说明: 购买人信息
 *
 */

public class BuyerInfoView implements View.OnClickListener {

    private TextView nameAndPhoneText;
    private TextView addressText;

    public BuyerInfoView(OrderDetailActivity activity) {
        nameAndPhoneText = (TextView) activity.findViewById(R.id.buyerNameAndPhoneTView);
        addressText = (TextView) activity.findViewById(R.id.buyerAddressTView);
    }

    public void bindBuyerInfo(OrderDetail orderDetail) {
        if (orderDetail != null) {
            // The consignee and phone share one line, separated by a fixed run of spaces.
            nameAndPhoneText.setText(orderDetail.consignee + "      " + orderDetail.getPhone());
            // String.valueOf turns a null address into the literal text "null" instead of clearing
            // the view.
            addressText.setText(String.valueOf(orderDetail.getAddress()));
        }
    }

    @Override
    public void onClick(View v) {

    }

}
