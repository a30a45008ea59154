package com.tl.commonlibrary.tool.adapter;

import android.view.View;

/**
 * long click listener for item view
 */
public interface OnItemLongClickListener {
    /**
     * Receives the long-pressed item view together with its view type and position.
     */
    void onItemLongClick(View convertView, int viewType, int position);
}
