/*
 * Adds a "contact service" action to the order detail title bar that dials the order operator's
 * mobile number. updateContact stores the latest number on every call with a non-null detail. It
 * creates the title bar action only on the first such call, so repeated reloads never add
 * duplicate buttons.
 */
package com.tl.cn2401.order.buyer.detail;

import android.view.View;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.DeviceUtils;
import com.tl.commonlibrary.ui.beans.OrderDetail;
import com.tl.commonlibrary.ui.widget.TitleBar;

/**
 * 类说明: 订单详情-联系
 *
 */

public class OrderContactHelper {

    private View contactView;
    private OrderDetailActivity activity;
    /**
     * Read when the action is clicked, not when it is created, so a reload that changes the number
     * is picked up by the existing button.
     */
    private String contactPhone;

    public OrderContactHelper(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void updateContact(OrderDetail orderDetail) {
        if (orderDetail != null) {
            contactPhone = orderDetail.getOperatorUserMobile();
            // contactView stays null until the first non-null detail arrives; after that, only
            // contactPhone is refreshed.
            if (contactView == null) {
                final TitleBar titleBar = activity.getTitleBar();
                contactView = titleBar.addAction(new TitleBar.TitleBarAction(activity.getString(R.string.contact_service)) {
                    @Override
                    public void onActionClick(View view) {
                        DeviceUtils.dialPhone(activity, contactPhone);
                    }
                });
            }
        }
    }
}
