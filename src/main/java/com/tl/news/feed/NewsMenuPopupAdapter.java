/*
 * Adapter for the popup's list of sub-entries: each row shows an entry's name, and a tap reports
 * that entry to the popup listener as a committed choice.
 */
package com.tl.news.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;
import com.tl.commonlibrary.ui.beans.NewsMenu;
import com.tl.news.R;

import java.util.List;

/**
 * popup菜单的适配器
 */

public class NewsMenuPopupAdapter extends BaseListAdapter
{
    private FilterPopup.PopupListener listener;

    public NewsMenuPopupAdapter(Context context, List<NewsMenu> datas)
    {
        super(context, datas, R.layout.item_news_menu_pop);
    }

    public void setItemListener(FilterPopup.PopupListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void getView(ViewHolder holder, Object  item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {
        NewsMenu menu = (NewsMenu) item;
        bindItem(holder, menu, position, convertView, isScrolling, viewType, parent);
    }

    protected void bindItem(ViewHolder holder, NewsMenu item, int position, View convertView, boolean isScrolling, int viewType, ViewGroup parent)
    {
        TextView titleTextView = (TextView) holder.findViewById(R.id.newsMenuTView);
        titleTextView.setText(item.getName());
        // The entry is stored on the text view so onClick can read it back.
        titleTextView.setTag(R.id.tag_id, item);
        titleTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        Object tag = view.getTag(R.id.tag_id);
        // Taps made before a listener is set are ignored; the true flag makes the fragment set the
        // filter id and refresh.
        if (tag instanceof NewsMenu && listener != null)
        {
            listener.onItemSelected((NewsMenu) tag, true);
        }
    }
}
