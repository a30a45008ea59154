package com.tl.commonlibrary.tool.adapter;

import android.view.View;

/**
 * long click listener for item view
 */
public interface OnItemLongClickListener {
    /**
     * Receives the long-pressed item view together with its position and view type.
     */
    void onItemLongClick(View convertView, int position, int viewType);
}
