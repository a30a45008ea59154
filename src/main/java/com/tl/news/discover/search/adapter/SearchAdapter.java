/*
 * Binds DiscoverBean search results to rows built from item_discover_search. The base adapter
 * calls getView for each row, which casts the item and passes it to bindView to fill in the title,
 * source and date.
 */
package com.tl.news.discover.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.DiscoverBean;
import com.tl.news.R;

import java.util.List;

/**
 * 搜索发现Adapter
 */
public class SearchAdapter extends BaseListAdapter {
    @Override
    protected void getView(ViewHolder holder, Object item, int position, View convertView, boolean isScrolling,
            int writeRes, ViewGroup parent) {
        // Every item in the list must be a DiscoverBean, or this cast fails.
        bindView(holder, (DiscoverBean) item, position, convertView, isScrolling, writeRes, parent);
    }

    @Override
    public void onClick(View v) {

    }

    public SearchAdapter(Context context, List<DiscoverBean> list) {
        // The row layout is fixed here. The list passed in becomes the adapter's data, and
        // SearchActivity and SearchFragment later extend it through addData.
        super(context, list, R.layout.item_discover_search);
    }

    protected void bindView(ViewHolder holder, DiscoverBean item, int position, View convertView,
            boolean isScrolling, int writeRes, ViewGroup parent) {
        TextView titleTView = (TextView) holder.findViewById(R.id.titleTView);
        TextView fromTView = (TextView) holder.findViewById(R.id.fromTView);
        TextView dateTView = (TextView) holder.findViewById(R.id.dateTView);

        titleTView.setText(item.getTitle());
        // The source is placed into the developer_news_from string resource rather than shown raw.
        fromTView.setText(context.getString(R.string.developer_news_from, item.getSource()));
        dateTView.setText(item.getPushDateStr());
    }
}
