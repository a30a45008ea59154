/*
 * Fills the header of the seller order detail screen: status name, tip, order sn, creation time,
 * and a title-bar action that dials the operator's mobile. The constructor looks up the views and
 * sets two backgrounds. bindDetail is called after every successful load and refreshes the texts.
 */
package com.tl.cn2401.order.seller.detail;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class OrderDetailInfoHolder implements View.OnClickListener {
    private OrderDetailActivity activity;

    private TextView statusView;
    private TextView statusHintView;
    private TextView orderIdView;
    private TextView orderTimeView;

    private String operatorMobile;
    private View contactItem;

    /**
     * Must be created after the activity's setContentView, since every view is looked up there.
     */
    public OrderDetailInfoHolder(OrderDetailActivity activity) {
        this.activity = activity;
        activity.findViewById(R.id.baseInfoLayout).setBackgroundResource(R.drawable.bg_seller_order_base_info);
        activity.findViewById(R.id.orderBtnLayout).setBackgroundResource(R.color.base_gray02);
        statusView = (TextView) activity.findViewById(R.id.orderStatusTView);
        statusHintView = (TextView) activity.findViewById(R.id.orderStatusHintTView);
        orderIdView = (TextView) activity.findViewById(R.id.orderIDTView);
        orderTimeView = (TextView) activity.findViewById(R.id.orderTimeTView);

    }



    public void bindDetail(OrderDetail order) {
        // A null order leaves the previous texts and the contact action untouched.
        if (order != null) {
            statusView.setText(order.statusName);
            statusHintView.setText(order.getTip());

            // The sn goes through String.valueOf before it is formatted into the order_id_pre
            // string.
            orderIdView.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(order.sn)));
            orderTimeView.setText(String.format(activity.getString(R.string.order_time), order.createDateStr));
            // Kept in a field because the title action below is created once, and its click reads
            // this field, so it always dials the number from the latest bind.
            operatorMobile = order.getOperatorUserMobile();
            // the contact action is added to the title bar only once
            if (contactItem == null) {
                contactItem = activity.getTitleBar().addAction(new TitleBar.TitleBarAction(activity.getString(R.string.contact_service)) {
                    @Override
                    public void performAction(View view) {
                        DeviceUtils.dialPhone(activity, operatorMobile);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
