/*
 * Feeds a grid of category cells from two parallel arrays, pairing the icon resource at a position
 * with the title at the same position and reusing cells already inflated.
 */
package com.cn2401.tendere.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn2401.tendere.R;

/**
 * The home page's category grid: one icon and title a cell, in the given order.
 */
public class HomeGvCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final int[] images;
    private final String[] titles;

    public HomeGvCategoryAdapter(Context context, int[] images, String[] titles) {
        this.context = context;
        this.images = images;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // Extra entries in the longer array are never shown; with 8 icons and 7 titles the grid
        // has 7 cells.
        return Math.min(images.length, titles.length);
    }

    @Override
    public Object getItem(int position) {
        // The title stands for the cell, so a click handler can tell categories apart by it.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_tender, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_category_iv)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.item_category_tv)).setText(titles[position]);
        return convertView;
    }
}
