/*
 * Renders each entry pound record as a list row showing goods name, weight and creation time, and
 * makes the row's info button a shortcut to release a new spot contract for that record. getView
 * fills the row and stores the bean on the button as its tag. onClick is shared by every row and
 * reads that tag back to learn which record was tapped.
 */
package com.tl.cn2401.enterprise.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 进场磅单列表
 */
public class PoundEnterAdapter extends BaseListAdapter<RepositoryPoundBean> {

    public PoundEnterAdapter(Context context, List<RepositoryPoundBean> dataList) {
        // Rows use the entry-item layout, whose view ids getView looks up.
        super(context, dataList, R.layout.item_depot_enter);
    }

    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean data, int position, View root, boolean isScrolling, int dataKey, ViewGroup parent) {
        TextView goodsNameTView = (TextView) holder.findViewById(R.id.goodsNameTView);// 商品名称
        TextView poundTView = (TextView) holder.findViewById(R.id.poundTView);// 磅重
        TextView dateTView = (TextView) holder.findViewById(R.id.dateTView);// 创建时间
        Button infoBtn = (Button) holder.findViewById(R.id.infoBtn);// 信息按钮

        goodsNameTView.setText(context.getString(R.string.depot_enter_goods_name, data.getGoodsName()));
        poundTView.setText(context.getString(R.string.depot_enter_pound_weight, new NumberUnit(data.getWeight()).getNF(3)));
        dateTView.setText(context.getString(R.string.depot_enter_create_time, data.getCreateDateStr()));
        // The tag ties this button to the bean being bound now, so a reused row's button reports
        // the latest record rather than an earlier one.
        infoBtn.setTag(data);// 信息按钮
        infoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoBtn:// 信息按钮
                RepositoryPoundBean poundBean = (RepositoryPoundBean) v.getTag();
                // Only the pound record's id is passed on, not the whole bean.
                ReleaseSpotContractActivity.startNewRelease(context, poundBean.getId());
                break;
        }
    }
}
