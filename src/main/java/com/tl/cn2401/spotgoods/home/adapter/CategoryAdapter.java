/*
 * Fills each category row with the entity's string and drawable resources and, on tap, opens a web
 * page built from the category id. getView stores the row's entity as a view tag and registers the
 * adapter as the click listener, so onClick reads the entity back from the tapped view rather than
 * tracking positions.
 */
package com.tl.cn2401.spotgoods.home.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.common.network.Net;
import com.tl.cn2401.spotgoods.home.CategoryEntity;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.web_tbs.WebActivity;

import java.util.List;

public class CategoryAdapter extends CommonAdapter<CategoryEntity> {

    public CategoryAdapter(Context context, List<CategoryEntity> datas) {
        super(context, datas, R.layout.item_home_category);
    }

    @Override
    protected void getView(ViewHolder holder, CategoryEntity item, int i, View convertView, boolean isAdapter, int itemType, ViewGroup parent) {
        TextView nameTView = (TextView) holder.getView(R.id.nameTView);
        AppCompatImageView imageIView = (AppCompatImageView) holder.getView(R.id.imageIView);

        nameTView.setText(item.nameResId);
        imageIView.setImageResource(item.imageResId);

        // The tag is replaced on every bind, so a recycled row always carries the entity it
        // currently shows.
        convertView.setTag(R.id.tag_id, item);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.tag_id);
        if (object == null || !(object instanceof CategoryEntity)) {
            return;
        }

        CategoryEntity entity = (CategoryEntity)object;
        // The category id is formatted into the products URL template with the default locale.
        WebActivity.start(v.getContext(), String.format(Net.H5_PRODUCTS, entity.id));
    }
}
