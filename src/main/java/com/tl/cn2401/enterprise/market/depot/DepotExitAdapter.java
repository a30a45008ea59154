/*
 * Shows one row per outbound weighbridge record, with its goods name, order number, weight and
 * creation time, and starts the outbound upload screen for the chosen record. As in the other
 * depot adapters, getView tags the button with its bean, and onClick recovers it from the view.
 * The upload screen is opened for a result with request code 1, so the hosting Activity receives
 * the outcome in its own onActivityResult.
 */
package com.tl.cn2401.enterprise.market.depot;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.pound.PoundDepotOutUploadActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 地磅出库适配器
 */
public class DepotExitAdapter extends CommonAdapter<RepositoryPoundBean> {

    public DepotExitAdapter(Context context, List<RepositoryPoundBean> listItem) {
        super(context, listItem, R.layout.item_depot_exit);
    }

    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean item, int position, View convertView, boolean attached, int resourceId, ViewGroup parent) {
        TextView goodsNameView = (TextView) holder.getView(R.id.goodsNameTView);
        TextView orderNumberTView = (TextView) holder.getView(R.id.orderIdTView);
        TextView orderCountTView = (TextView) holder.getView(R.id.orderCountTView);
        TextView dateTView = (TextView) holder.getView(R.id.dateTView);
        Button repositoryExitBtn = (Button) holder.getView(R.id.repositoryExitBtn);

        // The goods-name line reuses the enter adapter's string resource, so both lists format the
        // name the same way.
        goodsNameView.setText(context.getString(R.string.depot_enter_goods_name, item.getGoodsName()));
        orderNumberTView.setText(context.getString(R.string.depot_exit_order_number, item.getOrderNo()));
        dateTView.setText(context.getString(R.string.depot_enter_create_time, item.getCreateDateStr()));
        // The weight is shown as the order count through NumberUnit.getNF(3), unlike the enter
        // list, which uses get2F for the same field.
        orderCountTView.setText(context.getString(R.string.depot_exit_order_count, new NumberUnit(item.getWeight()).getNF(3)));

        // The tag is rebound on each call so that a recycled row's button always refers to the
        // item currently shown.
        repositoryExitBtn.setTag(item);
        repositoryExitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repositoryExitBtn:
                RepositoryPoundBean item = (RepositoryPoundBean) v.getTag();
                // The context is cast to Activity, so this adapter must be built with an Activity
                // context; any other Context would throw ClassCastException on click. The whole
                // bean is passed, not just its id.
                PoundDepotOutUploadActivity.startForResult((Activity) context, item, 1);
                break;
        }
    }
}
