package com.tl.commonlibrary.tool.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with the item view creation and binding that
 * {@link BaseListAdapter} also uses for list views. Subclasses bind an item in convert.
 */
public abstract class ListDataAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
        implements ItemViewFactory<T, BaseViewHolder> {
    protected Context context;
    protected List<T> data;
    @LayoutRes
    protected int layoutRes;
    /**
     * Optional: several item layouts. Without it every item uses layoutRes and view type 0.
     */
    protected ViewTypeProvider<T> viewTypeProvider;
    private OnItemClickListener onItemClickListener;

    public ListDataAdapter(Context context, List<T> data, @LayoutRes int layoutRes) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<T>();
        this.layoutRes = layoutRes;
    }

    /**
     * bind the item to the view holder
     */
    public abstract void convert(BaseViewHolder holder, int viewType, int position, T item);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    /**
     * notify the adapted data changed and potential views should be refreshed
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public boolean hasHeaderViews() {
        return false;
    }

    public boolean hasFooterViews() {
        return false;
    }

    /**
     * A convertView is reused with the holder it carries; otherwise the item layout of the view
     * type is inflated.
     */
    @Override
    public BaseViewHolder createViewHolder(@Nullable View convertView, ViewGroup parent, int viewType) {
        View itemView = convertView;
        if (itemView == null) {
            int layout = viewTypeProvider != null ? viewTypeProvider.getLayoutRes(viewType) : layoutRes;
            itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        return BaseViewHolder.getHolder(convertView, itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int viewType, int position, T item) {
        holder.boundPosition = position;
        holder.boundViewType = viewType;
        convert(holder, viewType, position, item);
    }

    /**
     * Hands clicks on the item view to the listener, with the bound position.
     */
    public void setupViewHolder(RecyclerView.ViewHolder viewHolder) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, holder.boundViewType, holder.boundPosition);
                    }
                }
            });
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(null, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindViewHolder(holder, getItemViewType(position), position, data.get(position));
        setupViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeProvider != null && data != null && position < data.size()) {
            return viewTypeProvider.getItemViewType(position, data.get(position));
        }
        return 0;
    }
}
