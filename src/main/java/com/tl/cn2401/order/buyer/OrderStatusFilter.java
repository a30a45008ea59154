/*
 * Fills the full-payment status list with nine fixed entries and hands it to an OrderStatusAdapter
 * that is linked to the shared order request. Each entry pairs a literal status id with the string
 * at the same position in the buyer status array. The drawer shows or hides the panel through
 * setFilterVisible when the pay mode changes.
 */
package com.tl.cn2401.order.buyer;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderStatusAdapter;
import com.tl.cn2401.order.common.bean.OrderListRequestBean;
import com.tl.cn2401.order.common.bean.OrderStatus;

import java.util.ArrayList;

/**
 * Order list status, which is a list view.
 */
public class OrderStatusFilter {

    private OrderListActivity activity;
    private View filterLayout;
    private ListView statusListView;

    /**
     * The adapter gets the request after it is set on the list view; selections in the list are
     * handled inside OrderStatusAdapter.
     */
    public OrderStatusFilter(OrderListActivity activity, OrderListRequestBean request) {
        this.activity = activity;
        filterLayout = activity.findViewById(R.id.filterStatusFullLayout);
        statusListView = (ListView) activity.findViewById(R.id.orderStatusLView);
        OrderStatusAdapter adapter = new OrderStatusAdapter(activity, buildStatusList());
        statusListView.setAdapter(adapter);
        adapter.setListRequest(request);
    }

    private ArrayList<OrderStatus> buildStatusList() {

        ArrayList<OrderStatus> statuses = new ArrayList<>();

        // The array must hold at least nine strings, and its order must match the ids below; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] values = activity.getResources().getStringArray(R.array.order_statuses_buyer);

        // The first entry carries no status code in its id, unlike the eight coded entries that
        // follow.
        OrderStatus status = new OrderStatus();
        status.id = "";
        status.name = values[0];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "D1";
        status.name = values[1];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "D2";
        status.name = values[2];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "A1";
        status.name = values[3];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "A2";
        status.name = values[4];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "C1";
        status.name = values[5];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "C2";
        status.name = values[6];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "B1";
        status.name = values[7];
        statuses.add(status);

        status = new OrderStatus();
        status.id = "B2";
        status.name = values[8];
        statuses.add(status);

        return statuses;
    }

    /**
     * Uses GONE, so the hidden list takes no room in the drawer.
     */
    public void setFilterVisible(boolean visible) {
        if (visible) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

}
