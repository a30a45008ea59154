/*
 * Shows one row per weighbridge record, with its goods name, weight and creation time, and opens a
 * new spot-contract release for the record the user picks. getView fills the row and stores the
 * bean as the button's tag. The adapter itself is the button's click listener, so onClick reads
 * the exact item back from the clicked view and does not rely on the list position.
 */
package com.tl.cn2401.enterprise.market.depot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.order.seller.spotcontract.ReleaseSpotContractActivity;
import com.tl.commonlibrary.tool.NumberUnit;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.RepositoryPoundBean;

import java.util.List;

/**
 * 地磅入库适配器
 */
public class DepotEnterAdapter extends CommonAdapter<RepositoryPoundBean> {

    public DepotEnterAdapter(Context context, List<RepositoryPoundBean> listItem) {
        super(context, listItem, R.layout.item_depot_enter);
    }

    @Override
    protected void getView(ViewHolder holder, RepositoryPoundBean item, int position, View convertView, boolean attached, int resourceId, ViewGroup parent) {
        TextView goodsNameTView = (TextView) holder.getView(R.id.goodsNameTView);
        TextView poundTView = (TextView) holder.getView(R.id.poundTView);
        TextView dateTView = (TextView) holder.getView(R.id.dateTView);
        Button infoBtn = (Button) holder.getView(R.id.infoBtn);

        // Each value is inserted into a format string resource, so the row's wording comes from
        // resources and only the argument changes per item.
        goodsNameTView.setText(context.getString(R.string.depot_enter_goods_name, item.getGoodsName()));
        // The raw weight goes through NumberUnit.get2F, and the result is passed as the string
        // argument.
        poundTView.setText(context.getString(R.string.depot_enter_pound_weight, new NumberUnit(item.getWeight()).get2F()));
        dateTView.setText(context.getString(R.string.depot_enter_create_time, item.getCreateDateStr()));

        // The tag is set again on every bind because rows are recycled; a reused button would
        // otherwise still carry the previous item and open the wrong record.
        infoBtn.setTag(item);
        infoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoBtn:
                RepositoryPoundBean item = (RepositoryPoundBean) v.getTag();
                // Only the record id is handed to the release screen, which starts a new release
                // for that record.
                ReleaseSpotContractActivity.startNewRelease(context, item.getId());
                break;
        }
    }
}
