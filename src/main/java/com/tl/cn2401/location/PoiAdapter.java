/*
 * Shows the title of each PoiItem in an item_location row. Row selection is handled by the
 * item-click listener that LocationDialog sets on its ListView, so the adapter's own onClick does
 * nothing.
 */
package com.tl.cn2401.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;

import java.util.ArrayList;

public class PoiAdapter extends CommonAdapter {
    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        // The cast holds because the constructor only accepts PoiItem lists.
        bindItem(holder, (PoiItem) item, position, convertView, isScrolling, visibleItemCount, parent);
    }

    public PoiAdapter(Context context, ArrayList<PoiItem> list) {
        super(context, list, R.layout.item_location);
    }

    protected void bindItem(ViewHolder holder, PoiItem item, int position, View convertView, boolean isScrolling, int visibleItemCount, ViewGroup parent) {
        TextView locationTView = (TextView) holder.getView(R.id.locationTView);
        // Only the title is shown; other PoiItem fields are not bound.
        locationTView.setText(item.getTitle());
    }

    @Override
    public void onClick(View v) {
    }
}
