/*
 * Adapts the RecyclerView-style ListDataAdapter so the same item data, view holders and view types
 * also drive ListView, GridView and Spinner. getView asks the inherited factory methods to create,
 * bind and set up a BaseViewHolder, then returns its itemView. Change notifications flow one way:
 * a RecyclerView notifyDataSetChanged triggers onChanged, which forwards to dataSetObservable,
 * where the list views' observers are registered. The first AbsListView parent seen in getView is
 * kept and later used to answer the header and footer queries.
 */
package com.tl.commonlibrary.tool.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import java.util.List;

/**
 * base adapter for list adapter and spinner adapter functions
 */
public abstract class BaseListAdapter<T> extends ListDataAdapter<T> implements ListAdapter, SpinnerAdapter {
    /**
     * Holds the observers that AdapterView-based widgets register. Only onChanged is forwarded
     * into it, so ranged notifications such as notifyItemInserted do not reach these observers.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();
    /**
     * Stays null until getView runs with an AbsListView parent, so the header and footer queries
     * fall back to super before the first row is built.
     */
    private AbsListView listView;

    public BaseListAdapter(Context context, List<T> data, @LayoutRes int layoutRes) {
        super(context, data, layoutRes);
        // The adapter serves list views and recycler views alike: a change notified the
        // RecyclerView way also reaches the list views' observers.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataSetObservable.notifyChanged();
            }
        });
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The spinner's drop-down rows use the same layout and binding as the closed spinner.
        return getView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * notify the adapted data changed and potential views should be refreshed
     */
    public void notifyDataChanged() {
        // Reaches the recycler view's observers and, through the observer above, the list views'.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null data counts as empty, so isEmpty() returns true.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int pos) {
        // Positions past the end return null rather than throwing, e.g. with 3 items pos 3 gives
        // null, which getView then passes to bindViewHolder.
        if (pos >= data.size()) {
            return null;
        }
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is only the position, so it changes whenever items move.
        return pos;
    }

    /**
     * get or create view from the view holder
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first AbsListView parent is kept for the adapter's lifetime.
        if (listView == null && parent instanceof AbsListView) {
            listView = (AbsListView) parent;
        }
        BaseViewHolder holder =
                createViewHolder(convertView, parent, getItemViewType(position));
        T item = getItem(position);
        bindViewHolder(holder, getItemViewType(position), position, item);
        setupViewHolder(holder);
        return holder.itemView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // For ListView recycling, the value must lie between 0 and getViewTypeCount() - 1.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // With no provider every row has a single view type.
        return viewTypeProvider != null ? viewTypeProvider.getViewTypeCount() : 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean hasHeaderViews() {
        // Only ListView has header counts, so other AbsListViews such as GridView defer to super.
        if (listView != null && listView instanceof ListView) {
            return ((ListView) listView).getHeaderViewsCount() > 0;
        } else {
            return super.hasHeaderViews();
        }
    }

    @Override
    public boolean hasFooterViews() {
        if (listView != null && listView instanceof ListView) {
            return ((ListView) listView).getFooterViewsCount() > 0;
        } else {
            return super.hasFooterViews();
        }
    }
}
