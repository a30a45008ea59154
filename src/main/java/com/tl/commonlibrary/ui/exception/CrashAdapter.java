/*
 * Shows a list of strings, one row per string using the item_crash layout, with each string set as
 * the text of that row's contentTView. getView casts the generic item to String and passes it to
 * bindView.
 */
package com.tl.commonlibrary.ui.exception;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.adapter.BaseListAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;

import java.util.List;

public class CrashAdapter extends BaseListAdapter {
    public CrashAdapter(Context context, List<String> dataList) {
        super(context, dataList, R.layout.item_crash);
    }

    @Override
    protected void getView(ViewHolder holder, Object data, int position, View convertView, boolean isVisibleToUser, int viewType, ViewGroup parent) {
        // The cast relies on the list holding only strings, as the constructor's List<String>
        // parameter requires.
        bindView(holder, (String) data, position, convertView, isVisibleToUser, viewType, parent);
    }

    protected void bindView(ViewHolder holder, String data, int position, View convertView, boolean isVisibleToUser, int viewType, ViewGroup parent) {
        TextView contentView = (TextView) holder.findViewById(R.id.contentTView);
        contentView.setText(data);
    }

    /**
     * Click events are deliberately ignored.
     */
    @Override
    public void onClick(View v) {

    }
}
