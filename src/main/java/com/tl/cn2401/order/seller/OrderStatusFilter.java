/*
 * Fills the drawer's full-payment status list with fixed status codes, labelled from a string
 * array, and hands the shared request to that list's adapter. The operator entry uses a separate
 * array. An eighth code is added only when the array holds more than seven labels.
 * setFullLayoutVisible is driven by the pay-mode group in OrderFilterDrawer.
 */
package com.tl.cn2401.order.seller;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderStatusAdapter;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.order.common.bean.OrderStatus;

import java.util.ArrayList;

public class OrderStatusFilter {
    OrderListActivity activity;

    private View fullLayout;
    private ListView statusListView;

    public OrderStatusFilter(OrderListActivity activity, OrderListRequestBean request,int from) {
        this.activity = activity;

        fullLayout = activity.findViewById(R.id.filterStatusFullLayout);
        statusListView = (ListView) activity.findViewById(R.id.orderStatusLView);
        // The request is handed to the adapter and not kept in this class.
        OrderStatusAdapter orderStatusAdapter = new OrderStatusAdapter(activity, buildStatusList(from));
        statusListView.setAdapter(orderStatusAdapter);
        orderStatusAdapter.setListRequest(request);

    }


    /**
     * GONE frees the space for the credit section, which is shown in its place.
     */
    public void setFullLayoutVisible(boolean visible) {
        if (visible) {
            fullLayout.setVisibility(View.VISIBLE);
        } else {
            fullLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Labels pair with codes by position: index 0 gets an empty id, indexes 1 to 6 get D2, A1, A2,
     * C1, C2 and B1, and index 7 gets B2 when present. The array needs at least seven entries or
     * the lookups throw ArrayIndexOutOfBoundsException; entries past the eighth are ignored.
     */
    private ArrayList<OrderStatus> buildStatusList(int from) {
        ArrayList<OrderStatus> list = new ArrayList<>();
        String[] statuses;
        if (from == OrderListActivity.FROM_OPERATOR) {
            statuses = activity.getResources().getStringArray(R.array.order_statuses_seller_enterprise);
        } else {
            statuses = activity.getResources().getStringArray(R.array.order_statuses_seller);
        }
        OrderStatus item1 = new OrderStatus();
        item1.id = "";
        item1.name = statuses[0];
        list.add(item1);

        OrderStatus item2 = new OrderStatus();
        item2.id = "D2";
        item2.name = statuses[1];
        list.add(item2);

        OrderStatus item3 = new OrderStatus();
        item3.id = "A1";
        item3.name = statuses[2];
        list.add(item3);

        OrderStatus item4 = new OrderStatus();
        item4.id = "A2";
        item4.name = statuses[3];
        list.add(item4);

        OrderStatus item5 = new OrderStatus();
        item5.id = "C1";
        item5.name = statuses[4];
        list.add(item5);

        OrderStatus item6 = new OrderStatus();
        item6.id = "C2";
        item6.name = statuses[5];
        list.add(item6);

        OrderStatus item7 = new OrderStatus();
        item7.id = "B1";
        item7.name = statuses[6];
        list.add(item7);

        // A seven-label array yields seven statuses, and one with eight or more labels yields
        // eight.
        if (statuses.length > 7) {
            OrderStatus item8 = new OrderStatus();
            item8.id = "B2";
            item8.name = statuses[7];
            list.add(item8);
        }

        return list;
    }
}
