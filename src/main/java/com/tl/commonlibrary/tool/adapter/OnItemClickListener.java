package com.tl.commonlibrary.tool.adapter;

import android.view.View;

/**
 * alternative click listener for {@link android.widget.AdapterView.OnItemClickListener}
 */
public interface OnItemClickListener {
    /**
     * Receives the clicked item view together with its view type and position.
     */
    void onItemClick(View convertView, int viewType, int position);
}
