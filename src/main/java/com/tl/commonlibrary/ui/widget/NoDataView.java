/*
 * Builds the same overlay as the network-error view, with the no-data text and icon. The whole
 * view is the tap target, and a tap reaches the listener only when one is set.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * A full-window "no data" overlay. A tap on it tells the listener.
 */
public class NoDataView extends FrameLayout {

    public interface OnNoDataClickListener {
        void onNoDataClicked();
    }

    private OnNoDataClickListener listener;

    public NoDataView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.state_view_bg);
        TextView textView = new TextView(context);
        textView.setText(R.string.no_data);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoDataClicked();
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so setting it after construction takes effect on the next
     * tap, and null makes taps do nothing.
     */
    public void setNoDataClickListener(OnNoDataClickListener listener) {
        this.listener = listener;
    }
}
