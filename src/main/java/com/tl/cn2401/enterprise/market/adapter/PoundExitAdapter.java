/*
 * Renders each exit pound record as a list row with goods name, order number, outbound weight and
 * creation time, plus a button that opens the depot-out upload screen for that record. getView
 * binds the row and stores the bean on the button's tag. The adapter itself is the click listener
 * for every row, and onClick recovers the record from that tag.
 */
package com.tl.cn2401.enterprise.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.common.pound.PoundDepotOutUploadActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 出场磅单列表
 */
public class PoundExitAdapter extends BaseListAdapter<RepositoryPoundBean> {

    public PoundExitAdapter(Context context, List<RepositoryPoundBean> dataList) {
        super(context, dataList, R.layout.item_depot_exit);
    }

    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean data, int position, View root, boolean isScrolling, int dataKey, ViewGroup parent) {
        TextView goodsNameTView = (TextView) holder.findViewById(R.id.goodsNameTView);// 商品名称
        TextView orderIdTView = (TextView) holder.findViewById(R.id.orderIdTView);// 订单号
        TextView orderCountTView = (TextView) holder.findViewById(R.id.orderCountTView);// 出库量
        TextView dateTView = (TextView) holder.findViewById(R.id.dateTView);// 创建时间
        Button exitBtn = (Button) holder.findViewById(R.id.repositoryExitBtn);// 库存出场

        goodsNameTView.setText(context.getString(R.string.depot_enter_goods_name, data.getGoodsName()));
        orderIdTView.setText(context.getString(R.string.depot_exit_order_number, data.getOrderNo()));
        dateTView.setText(context.getString(R.string.depot_enter_create_time, data.getCreateDateStr()));
        // The same weight field that entry rows show as a pound weight is shown here as the
        // outbound quantity.
        orderCountTView.setText(context.getString(R.string.depot_exit_order_count, new NumberUnit(data.getWeight()).getNF(3)));
        // Storing the bean on the button lets the single shared listener know which row was
        // tapped, even when row views are reused.
        exitBtn.setTag(data);// 库存出场
        exitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repositoryExitBtn:// 库存出场
                RepositoryPoundBean poundBean = (RepositoryPoundBean) v.getTag();
                // The context must be an Activity, or this cast throws. The result for request
                // code 1 comes back to that Activity's onActivityResult, and the whole bean is
                // handed over, not just its id.
                PoundDepotOutUploadActivity.startForResult((Activity) context, poundBean, 1);
                break;
        }
    }
}
