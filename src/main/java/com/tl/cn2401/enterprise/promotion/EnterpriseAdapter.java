/*
 * Renders each ItemCount as a single labelled icon cell: the text comes from its limit field, and
 * its count field is used as a drawable resource placed above the text. Rows have no click
 * behaviour of their own here.
 */
package com.tl.cn2401.enterprise.promotion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.ItemCount;

import java.util.List;

/**
 * 企业条目适配器
 */
public class EnterpriseAdapter extends CommonAdapter<ItemCount> {

    public EnterpriseAdapter(Context context, List<ItemCount> listItem) {
        super(context, listItem, R.layout.item_enterprise);
    }

    @Override
    protected void getView(ViewHolder holder, ItemCount item, int position, View convertView, boolean attached, int resourceId, ViewGroup parent) {
        TextView limitTextView = (TextView) holder.getView(R.id.itemTView);
        limitTextView.setText(item.limit);
        // The count value is taken as a drawable resource id for the top position; the zeros leave
        // the left, right and bottom slots empty.
        limitTextView.setCompoundDrawablesWithIntrinsicBounds(0, item.count, 0, 0);
    }

    @Override
    public void onClick(View v) {

    }
}
