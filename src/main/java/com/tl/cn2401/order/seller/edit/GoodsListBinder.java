/*
 * Shows the order's goods in a list through OrderGoodsAdapter and lets the owning activity close
 * or clear that adapter's item menus.
 */
package com.tl.cn2401.order.seller.edit;

import android.view.View;
import android.widget.ListView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.adapter.OrderGoodsAdapter;
import com.tl.commonlibrary.ui.beans.OrderDetail;

/**
 * 商品列表绑定
 */
public class GoodsListBinder implements View.OnClickListener {
    private ListView goodsListView;
    private OrderEditActivity activity;
    private OrderGoodsAdapter adapter;

    public GoodsListBinder(OrderEditActivity activity) {
        goodsListView = (ListView) activity.findViewById(R.id.goodsLView);
        this.activity = activity;
    }

    /**
     * Each non-null bind builds a fresh adapter. resume and destroy do nothing until the first
     * bind, because the adapter is still null.
     */
    public void bind(OrderDetail orderDetail) {
        if (orderDetail == null)
            return;

        adapter = new OrderGoodsAdapter(activity, orderDetail);
        adapter.setBindPage(1);
        goodsListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Collapses any open item menus; clearMenus in destroy is the teardown counterpart.
     */
    public void resume() {
        if (adapter != null)
            adapter.closeAllMenus();
    }

    public void destroy() {
        if (adapter != null)
            adapter.clearMenus();
    }
}
