package com.tl.commonlibrary.tool.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * callback for item view creation and binding
 */
interface ItemViewFactory<T, VH> {
    /**
     * @return a view holder for the convert view
     */
    VH createViewHolder(@Nullable View convertView, ViewGroup parent, int viewType);

    /**
     * bind relations with view holder within the method and item info
     */
    void bindViewHolder(VH holder, int viewType, int position, T item);
}
