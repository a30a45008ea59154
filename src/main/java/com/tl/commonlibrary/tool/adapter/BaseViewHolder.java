package com.tl.commonlibrary.tool.adapter;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * base viewHolder class to hold item view, we can find view by id or do some view binding.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Caches child views by id, so findViewById runs once per id for each holder.
     */
    private SparseArray<View> views = new SparseArray<>();
    /**
     * Position and view type of the last binding, for the item click listeners of list views.
     */
    int boundPosition = -1;
    int boundViewType;

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A new holder is tagged onto itemView. A recycled convertView must already carry a
     * BaseViewHolder tag, or the result is null or the cast throws.
     */
    public static BaseViewHolder getHolder(View convertView, View itemView) {
        BaseViewHolder holder = null;
        if (convertView == null) {
            holder = new BaseViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * find view from the holder
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // Missing ids are not cached, so each call searches again and returns null.
            if (view == null) return null;
            views.put(id, view);
        }
        // Unchecked cast: the caller's expected type must match the view, or a ClassCastException
        // occurs at the call site.
        return (T) view;
    }

    public BaseViewHolder setText(int id, CharSequence charSequence) {
        // The id must exist in the item view and belong to a TextView, or this throws.
        TextView tv = findView(id);
        tv.setText(charSequence);
        return this;
    }

    public BaseViewHolder setImageResource(int id, @DrawableRes int resId) {
        ImageView iv = findView(id);
        iv.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setViewTag(int id, Object tag) {
        View view = findView(id);
        view.setTag(tag);
        return this;
    }
}
