package com.tl.commonlibrary.tool.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import java.util.List;

/**
 * RecyclerView adapter with one item layout; subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends ListDataAdapter<T> {

    public CommonAdapter(Context context, List<T> data, @LayoutRes int layoutRes) {
        super(context, data, layoutRes);
    }
}
