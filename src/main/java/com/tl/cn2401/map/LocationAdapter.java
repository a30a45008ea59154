/*
 * Renders each PoiItem in a list as one row built from the item_location layout, showing only the
 * item's title. BaseListAdapter hands every row's item to getView, which casts it to PoiItem and
 * passes it on to bindView to fill the row's text view.
 */
package com.tl.cn2401.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.tl.cn2401.R;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;

import java.util.ArrayList;

public class LocationAdapter extends BaseListAdapter {

    @Override
    protected void getView(ViewHolder viewHolder, Object item, int position, View v, boolean isLast, int viewGroupType,
                           ViewGroup parent) {
        // The cast holds because the constructor only accepts a list of PoiItem.
        bindView(viewHolder, (PoiItem) item, position, v, isLast, viewGroupType, parent);
    }

    public LocationAdapter(Context context, ArrayList<PoiItem> list) {
        super(context, list, R.layout.item_location);
    }

    @Override
    public void onClick(View v) {

    }


    protected void bindView(ViewHolder h, PoiItem item, final int index, View v, boolean isLast, int viewGroupType,
                            ViewGroup parent) {
        TextView locationTView = (TextView) h.findViewById(R.id.locationTView);
        locationTView.setText(item.getTitle());
    }
}
