/*
 * Shows home-screen categories as rows with a localized name and icon, and opens the goods list
 * for the category a user taps. getView casts each item and hands it to bindCategory, which fills
 * the row and stores the entity on the row view as a tag. The one onClick handler shared by all
 * rows reads that tag back to know which category was tapped.
 */
package com.tl.cn2401.home.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.goods.list.GoodsListActivity;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.CategoryEntity;

import java.util.List;

public class CategoryAdapter extends CommonAdapter {
    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        // The cast holds because the constructor only accepts a List<CategoryEntity>.
        bindCategory(holder, (CategoryEntity) item, position, convertView, isScrolling, visibleItemCount, parent);
    }

    public CategoryAdapter(Context context, List<CategoryEntity> list) {
        super(context, list, R.layout.item_home_category);
    }

    protected void bindCategory(ViewHolder holder, CategoryEntity item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        TextView nameTView = (TextView) holder.getView(R.id.nameTView);
        AppCompatImageView imageIView = (AppCompatImageView) holder.getView(R.id.imageIView);

        nameTView.setText(item.nameResId);
        imageIView.setImageResource(item.imageResId);
        // Rows are recycled, so the tag is set again on every bind and always points at the entity
        // now shown, not the one shown before.
        convertView.setTag(R.id.tag_id, item);
        convertView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_id);
        if (tag != null && tag instanceof CategoryEntity) {
            // The numeric id is sent as a string, and the title is resolved from the same string
            // resource that labels the row.
            GoodsListActivity.startForCategory(context,String.valueOf(((CategoryEntity) tag).id),context.getString(((CategoryEntity) tag).nameResId));
        }
    }
}
