/*
 * Lists store search results, showing each StoreSearchBean's name in a single title view. onClick
 * reacts only to a view tagged under R.id.tag_id with a StoreSearchBean. It then opens
 * StoreDetailActivity with that bean's getModelUrlFormat value.
 */
package com.tl.cn2401.user.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.user.store.StoreDetailActivity;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.StoreSearchBean;

import java.util.List;

public class StoreSearchAdapter extends BaseListAdapter {


    @Override
    protected void getView(ViewHolder viewHolder, Object o, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        // Every item in the data list must be a StoreSearchBean or this cast fails.
        bindItem(viewHolder, (StoreSearchBean) o, i, view, b, i1, viewGroup);
    }

    public StoreSearchAdapter(Context context, List<StoreSearchBean> data) {
        super(context, data, R.layout.item_store_search);
    }

    protected void bindItem(ViewHolder viewHolder, StoreSearchBean storeSearchBean, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        TextView titleTView = (TextView) viewHolder.findViewById(R.id.titleTView);
        titleTView.setText(storeSearchBean.getName());
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_id);
        if(tag instanceof StoreSearchBean){
            StoreDetailActivity.start(context,((StoreSearchBean) tag).getModelUrlFormat());
        }
    }
}
