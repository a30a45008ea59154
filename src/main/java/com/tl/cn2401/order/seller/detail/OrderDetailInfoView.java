/*
 * Fills the header of a seller order-detail screen from an OrderDetail: status and hint, order
 * number, creation time and an offline-trade marker. The constructor restyles two layout blocks
 * and looks up the text views once, and bindDetail can then run on every refresh. The latest
 * operator mobile is kept in a field that a title-bar action reads when tapped to dial it.
 */
package com.tl.cn2401.order.seller.detail;

import android.view.View;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.bean.OrderStatus;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.TitleBar;

public class OrderDetailInfoView implements View.OnClickListener {
    private OrderDetailActivity activity;
    private TextView statusView;
    private TextView statusHintView;
    private TextView orderIdView;
    private TextView orderTimeView;
    private TextView offLineModeView;

    public OrderDetailInfoView(OrderDetailActivity act) {
        activity = act;
        activity.findViewById(R.id.baseInfoLayout).setBackgroundResource(R.drawable.bg_order_status_buyer);
        activity.findViewById(R.id.orderBtnLayout).setBackgroundResource(R.color.base_gray02);
        statusView = (TextView) activity.findViewById(R.id.orderStatusTView);
        statusHintView = (TextView) activity.findViewById(R.id.orderStatusHintTView);
        orderIdView = (TextView) activity.findViewById(R.id.orderIDTView);
        orderTimeView = (TextView) activity.findViewById(R.id.orderTimeTView);
        offLineModeView = (TextView) activity.findViewById(R.id.offLineModeTView);
    }

    @Override
    public void onClick(View v) {

    }

    private String operatorMobile;

    /**
     * A null detail leaves every view as it was. The offline marker is hidden first and shown
     * again only for offline channels, so a refresh never keeps an earlier VISIBLE state.
     */
    public void bindDetail(OrderDetail orderDetail) {
        if (orderDetail == null) return;
        offLineModeView.setVisibility(View.GONE);
        statusView.setText(orderDetail.statusName);
        statusHintView.setText(orderDetail.getTip());
        orderIdView.setText(String.format(activity.getString(R.string.order_id_pre), String.valueOf(orderDetail.sn)));
        orderTimeView.setText(String.format(activity.getString(R.string.order_time), orderDetail.createDateStr));

        if (OrderStatus.isOffLine(orderDetail.tradeChannel)) { // 线下交易
            offLineModeView.setVisibility(View.VISIBLE);
        }
        // Kept in a field rather than captured, so the contact action created on the first bind
        // dials the number from the most recent bind.
        operatorMobile = orderDetail.getOperatorUserMobile();

        // The null check lets repeated binds add at most one contact action to the title bar.
        if (contactButton == null) {
            contactButton = activity.getTitleBar().addAction(new TitleBar.TextAction(activity.getString(R.string.contact_service)) {
                @Override
                public void onClick(View view) {
                    DeviceUtils.dialPhone(activity, operatorMobile);
                }
            });
        }
    }

    private View contactButton;
}
