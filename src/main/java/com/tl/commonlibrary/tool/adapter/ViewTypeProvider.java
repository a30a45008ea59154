package com.tl.commonlibrary.tool.adapter;

import android.support.annotation.LayoutRes;

/**
 * provide layout resource id for item view type
 */
public interface ViewTypeProvider<T> {
    /**
     * @return get layout resource id for item with the view type
     */
    @LayoutRes
    int getLayoutRes(int viewType);

    /**
     * @return return view type for the item
     */
    int getItemViewType(int position, T item);

    /**
     * Must cover every value getItemViewType can return, because BaseListAdapter reports it as the
     * view type count.
     */
    int getViewTypeCount();
}
