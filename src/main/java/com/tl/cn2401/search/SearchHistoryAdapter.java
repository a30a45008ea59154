/*
 * Lists search history entries, each row showing the entry's content with a close control and a
 * tappable body. Taps go to an OnHistoryClickListener. The close control passes the entry's time,
 * which callers use as its storage key, and a tap on the body passes its content. setHistories
 * swaps in a new list and refreshes the rows.
 */
package com.tl.cn2401.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.cn2401.R;
import com.tl.cn2401.search.model.SearchHistoryModel;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHistoryModel> histories;
    private OnHistoryClickListener historyStore;

    public SearchHistoryAdapter(Context context, List<SearchHistoryModel> histories) {
        this.context = context;
        this.histories = histories;
    }

    public void setHistories(List<SearchHistoryModel> histories) {
        // Empties the list held until now before switching to the new one by reference; at first
        // that is the caller's own list from the constructor.
        this.histories.clear();
        this.histories = histories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the row's root
            // view.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.listitem_search, null);
            viewHolder = new ViewHolder();
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_searchhistory);
            viewHolder.closeView = (LinearLayout) convertView.findViewById(R.id.ll_search_close);
            viewHolder.itemView = (LinearLayout) convertView.findViewById(R.id.ll_search_item);

            convertView.setTag(viewHolder);
        } else {
             viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.contentView.setText(histories.get(position).getContent());
        // Listeners are set on every bind, not only on inflation, so a recycled row reports its
        // current position.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no listener has been registered.
                if (historyStore != null) historyStore.onHistoryRemove(histories.get(position).getTime());
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyStore != null) historyStore.onHistorySelect(histories.get(position).getContent());
            }
        });
        return convertView;
    }

    public void setOnHistoryClickListener(OnHistoryClickListener historyStore) {
        this.historyStore = historyStore;
    }

    public interface OnHistoryClickListener {
        void onHistoryRemove(String time);

        void onHistorySelect(String content);
    }
    static  class ViewHolder {
        TextView contentView;
        LinearLayout closeView;
        LinearLayout itemView;
    }
}
