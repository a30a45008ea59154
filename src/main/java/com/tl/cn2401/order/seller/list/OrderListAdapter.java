/*
 * Backs the seller's order list: it hands row binding to an OrderViewBinder and routes row taps to
 * the matching detail screen. Mode 0 picks the full row layout and bindFull, and any other mode
 * picks the credit layout and bindSimple. The context must be a BaseFragmentActivity, because it
 * is cast to build the SellerActionHandler that the binder shares across all rows.
 */
package com.tl.cn2401.order.seller.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.detail.OrderDetailActivity;
import com.tl.cn2401.order.seller.detail.action.SellerActionHandler;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;
import com.tl.libmanager.AuctionEntrance;
import com.tl.libmanager.PluginManager;

import java.util.List;

public class OrderListAdapter extends BaseListAdapter {
    private SellerActionHandler actionHandler;
    private OrderViewBinder binder;

    @Override
    protected void getView(ViewHolder holder, Object data, int pos, View convertView, boolean actived, int action, ViewGroup parent) {
        bindItem(holder, (Order) data, pos, convertView, actived, action, parent);
    }

    public OrderListAdapter(Context context, List datas, int mode) {
        super(context, datas, mode == 0 ? R.layout.item_order_seller : R.layout.item_order_seller_credit);
        actionHandler = new SellerActionHandler((BaseFragmentActivity) context);
        binder = new OrderViewBinder(context, mode, this, actionHandler);
        this.context = context;
    }

    protected void bindItem(ViewHolder holder, Order goods, int pos, View convertView, boolean actived, int action, ViewGroup parent) {
        if (binder.isDefaultMode()) {
            binder.bindFull(holder, goods, pos, convertView, actived, action, parent);
        } else {
            binder.bindSimple(holder, goods, pos, convertView, actived, action, parent);
        }
    }

    private Context context;

    @Override
    public void onClick(View v) {
        // The binder tags rows with their Order under tag_id, and views without such a tag are
        // ignored.
        Object tag = v.getTag(R.id.tag_id);
        if (tag == null || !(tag instanceof Order)) return;
        switch (v.getId()) {
            case R.id.goodsLView:
            case R.id.itemOrderLayout:
                Order orderInfo = (Order) tag;
                if (orderInfo.type == 3) { // 品质竞拍订单
                    AuctionEntrance auctionEntrance = (AuctionEntrance) PluginManager.get().getEntrance(PluginManager.Module.AUCTION);
                    // The auction plugin may be absent, and then the tap does nothing. The first
                    // item's name is passed along, or an empty string when the order has no items.
                    if (auctionEntrance != null)
                        auctionEntrance.startAuctionSellerOrderDetail(context, orderInfo.id, (orderInfo.orderItem == null || orderInfo.orderItem.size() <= 0) ? "" : orderInfo.orderItem.get(0).name);
                } else {
                    // Page 0 opens the normal detail screen, and page 1 opens the operator view
                    // with the order number as well; other page values do nothing.
                    if (getBindPage() == 0) {
                        OrderDetailActivity.startForNormal(v.getContext(), orderInfo.id);
                    } else if (getBindPage() == 1) {
                        OrderDetailActivity.startForOperator(v.getContext(), orderInfo.id, orderInfo.sn);
                    }
                }
                break;
        }
    }
}
