package com.tl.commonlibrary.tool.adapter;

import android.view.View;

/**
 * alternative click listener for {@link android.widget.AdapterView.OnItemClickListener}
 */
public interface OnItemClickListener {
    /**
     * Receives the clicked item view together with its position and view type.
     */
    void onItemClick(View convertView, int position, int viewType);
}
