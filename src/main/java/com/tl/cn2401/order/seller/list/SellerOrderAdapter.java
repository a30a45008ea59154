/*
 * Adapts a list of seller orders for display. The bindPage value picks both the row layout and the
 * binding mode of SellerOrderBinder. Each row is cast to Order and handed to the binder's full or
 * summary binding. Clicks on a row or its goods list read the Order from the view's tag and open
 * the detail screen in normal or operator mode.
 */
package com.tl.cn2401.order.seller.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.detail.OrderDetailActivity;
import com.tl.cn2401.order.seller.detail.action.OrderActionListener;
import com.tl.commonlibrary.ui.BaseFragmentActivity;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.Order;

import java.util.List;

public class SellerOrderAdapter extends CommonAdapter {

    private OrderActionListener buttonHelper;
    private Context context;
    private SellerOrderBinder binder;


    /**
     * A bindPage of 0 uses item_order_seller, and any other value uses the credit layout. The
     * context is cast to BaseFragmentActivity, so it must be one.
     */
    public SellerOrderAdapter(Context context, List data, int bindPage) {
        super(context, data, bindPage == 0 ? R.layout.item_order_seller : R.layout.item_order_seller_credit);
        this.buttonHelper = new OrderActionListener((BaseFragmentActivity)context);
        this.binder = new SellerOrderBinder(context, bindPage, this, this.buttonHelper);
        this.context = context;
    }

    @Override
    protected void getView(ViewHolder holder, Object bean, int position, View convertView, boolean isScrolling, int bindPage, ViewGroup parent) {
        bindOrder(holder, (Order)bean, position, convertView, isScrolling, bindPage, parent);
    }

    protected void bindOrder(ViewHolder holder, Order order, int position, View convertView, boolean isScrolling, int bindPage, ViewGroup parent) {
        // isNormalMode is true exactly when bindPage was 0, so full binding always pairs with the
        // item_order_seller layout.
        if (binder.isNormalMode()) {
            binder.bindFull(holder, order, position, convertView, isScrolling, bindPage, parent);
        }
        else {
            binder.bindSummary(holder, order, position, convertView, isScrolling, bindPage, parent);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        // Views without an Order under tag_id are ignored. The binder sets that tag on rows and
        // buttons.
        if (tag == null || !(tag instanceof Order)) {
            return;
        }
        switch (v.getId()) {
            case R.id.goodsLView:
            case R.id.itemOrderLayout:
                // A bindPage of 0 opens the detail for the normal origin and 1 for the operator
                // origin, which also passes sn. Any other value opens nothing.
                if (getBindPage() == 0) {
                    OrderDetailActivity.startForNormal(v.getContext(), ((Order) tag).id);
                } else if (getBindPage() == 1) {
                    OrderDetailActivity.startForOperator(v.getContext(), ((Order) tag).id, ((Order) tag).sn);
                }
                break;
        }

    }
}
