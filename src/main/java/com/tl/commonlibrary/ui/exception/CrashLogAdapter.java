/*
 * Adapts the list of crash report strings for the crash list, inflating item_crash for each row
 * and putting the report text in its content view.
 */
package com.tl.commonlibrary.ui.exception;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tl.commonlibrary.R;
import com.tl.commonlibrary.ui.adapter.CommonAdapter;
import com.tl.commonlibrary.ui.adapter.ViewHolder;

import java.util.List;

public class CrashLogAdapter extends CommonAdapter<String> {

    public CrashLogAdapter(Context context, List<String> dataList) {
        super(context, dataList, R.layout.item_crash);
    }

    @Override
    protected void getView(ViewHolder holder, String item, int position, View view, boolean bounds, int type, ViewGroup parent) {
        // Each row shows the entire report string; no trimming happens here.
        TextView contentView = (TextView) holder.getView(R.id.contentTView);
        contentView.setText(item);
    }

    @Override
    public void onClick(View view) {

    }
}
