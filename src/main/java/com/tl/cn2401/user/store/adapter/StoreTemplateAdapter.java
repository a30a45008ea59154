/*
 * Shows store templates as image tiles with a selection mark and lets a tap choose one. selectedId
 * is the only shared state. bindItem compares each template against it to pick the selected or the
 * normal icon, and onClick updates it and redraws the list.
 */
package com.tl.cn2401.user.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tl.cn2401.R;
import com.tl.commonlibrary.tool.CommonUtils;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.StoreTemplateBean;

import java.util.List;

public class StoreTemplateAdapter extends BaseListAdapter {

    /**
     * Integer.MIN_VALUE means nothing has been chosen yet, and in that case templates flagged as
     * default are drawn as selected.
     */
    private int selectedId =   Integer.MIN_VALUE;

    @Override
    protected void getView(ViewHolder viewHolder, Object o, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        bindItem(viewHolder, (StoreTemplateBean) o, i, view, b, i1, viewGroup);
    }

    public StoreTemplateAdapter(Context context, List data) {
        super(context, data, R.layout.item_store_template);
    }

    /**
     * Does not refresh the list, so callers need notifyDataSetChanged for rows already drawn to
     * show the new mark.
     */
    public void setSelectedId(int selectedId){
        this.selectedId=selectedId;
    }

    public int getSelectedId(){
        return selectedId;
    }

    protected void bindItem(ViewHolder viewHolder, StoreTemplateBean storeTemplateBean, int i, View view, boolean b, int i1, ViewGroup viewGroup) {
        ImageView selectedIView = (ImageView) viewHolder.findViewById(R.id.selectedIView);
        ImageView imageIView = (ImageView) viewHolder.findViewById(R.id.imageView);
        // Example: with no choice made, ids 3 (default) and 5 show 3 as selected. After selectedId
        // becomes 5, only 5 is marked.
        if (selectedId == Integer.MIN_VALUE) {
            if (storeTemplateBean.isDefault()) {
                selectedIView.setImageResource(R.drawable.ic_store_template_sel);
            } else {
                selectedIView.setImageResource(R.drawable.ic_store_template_nor);
            }
        } else {
            if (selectedId != storeTemplateBean.getId()) {
                selectedIView.setImageResource(R.drawable.ic_store_template_nor);
            } else {
                selectedIView.setImageResource(R.drawable.ic_store_template_sel);
            }
        }

        CommonUtils.loadImageWithSize(context,imageIView, storeTemplateBean.getModelImg(), R.drawable.ic_store_template_default, 220, 306);
        // The whole row is the click target and carries its bean for onClick.
        view.setTag(R.id.tag_id,storeTemplateBean);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Object tag =view.getTag(R.id.tag_id);
        if(tag!=null&&tag instanceof StoreTemplateBean){
            // Tapping the template that is already selected skips the redraw.
            if (selectedId != ((StoreTemplateBean) tag).getId()) {
                selectedId =((StoreTemplateBean) tag).getId();
                notifyDataSetChanged();
            }
        }
    }
}
