/*
 * Adapter for the buyer order list. It picks the row layout from orderType, with 0 meaning
 * item_order and anything else item_order_credit, and delegates each row to OrderItemRenderer in
 * the matching mode. It also acts as the click listener for actionable rows: it reads the Order
 * tagged on the clicked view and opens the order detail or the seller's store page.
 */
package com.tl.cn2401.order.buyer.list;

import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.order.buyer.detail.OrderDetailActivity;
import com.tl.cn2401.web.ui.ShopDetailActivity;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;

import java.util.List;

public class OrderListAdapter extends CommonAdapter {

    private BaseFragmentActivity activity;
    private OrderItemRenderer renderer;

    @Override
    protected void getView(ViewHolder viewHolder, Object item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup itemLayout) {
        bindItem(viewHolder, (Order) item, position, convertView, isScrolling, viewType, itemLayout);
    }

    public OrderListAdapter(BaseFragmentActivity activity, List<Order> mData, int orderType) {
        super(activity, mData, orderType == 0 ? R.layout.item_order : R.layout.item_order_credit);
        this.activity = activity;
        // The adapter passes itself as the renderer's listener, so seller and row clicks arrive in
        // onClick below.
        renderer = new OrderItemRenderer(activity, orderType, this);
    }

    protected void bindItem(ViewHolder holder, Order item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup itemLayout) {
        if (renderer.isNormalOrder()) {
            renderer.bindActionable(holder, item, position, convertView, isScrolling, viewType, itemLayout);
        } else {
            renderer.bindReadOnly(holder, item, position, convertView, isScrolling, viewType, itemLayout);
        }
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        // Views without an Order tag are ignored; instanceof alone would already reject null.
        if (object == null || !(object instanceof Order)) {
            return;
        }
        // Only the row root id and the seller name id are handled; any other id does nothing.
        switch (v.getId()) {
            // 进入订单详情
            case R.id.itemOrderLayout:
                OrderDetailActivity.start(v.getContext(), ((Order) object).id);
                break;
            case R.id.sellerTView:
                // The store id is filled into the H5_STORE_DETAIL format to build the page
                // address.
                ShopDetailActivity.start(activity, String.format(Net.H5_STORE_DETAIL, ((Order) object).stores));
                break;
        }
    }

}
