/*
 * Lists earlier search terms in reverse order of the list, passing a row tap on as the term itself
 * and a delete tap as the row position. The list is kept by reference, so the caller adds or
 * removes terms there and then notifies the adapter.
 */
package com.cn2401.tendere.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn2401.tendere.R;

import java.util.List;

/**
 * Earlier searches, newest first: row 0 shows the last entry of the list.
 */
public class SearchOldInfoRecyclerAdapter extends RecyclerView.Adapter<SearchOldInfoRecyclerAdapter.Holder> {
    private final List<String> list;
    private final Context context;
    private onDeleClickLisenter onDeleClickLisenter;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public SearchOldInfoRecyclerAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnDeleClickLisenter(onDeleClickLisenter lisenter) {
        this.onDeleClickLisenter = lisenter;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_tender, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Row i shows list entry size − 1 − i: with [a, b, c], row 0 shows c and row 2 shows a.
        final String data = list.get(list.size() - 1 - position);
        holder.text.setText(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, data);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleClickLisenter != null) {
                    // This position is the row, not the list index; a listener removing from the
                    // list uses size − 1 − position, so row 0 of [a, b, c] is index 2.
                    onDeleClickLisenter.onDeleClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_search_tv);
            delete = itemView.findViewById(R.id.item_search_delete);
        }
    }

    public interface onDeleClickLisenter {
        void onDeleClick(View view, int position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
}
