/*
 * Builds a full-size clickable overlay in code: one centred TextView with an error icon above its
 * text, on a background colour, with the whole overlay as the tap target. The listener field is
 * read at tap time, so it can be set or replaced after construction. With none set, a tap does
 * nothing.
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
 * A full-window "network error" overlay. A tap on it tells the listener, which usually loads
 * again.
 */
public class NetErrorView extends FrameLayout {

    public interface OnLoadFailedClickListener {
        void onNetErrorClicked();
    }

    private OnLoadFailedClickListener listener;

    public NetErrorView(Context context) {
        super(context);
        // Asks to fill its parent; a parent that adds the view with its own layout params uses
        // those instead.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.state_view_bg);
        TextView textView = new TextView(context);
        textView.setText(R.string.net_error_retry);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_net_error, 0, 0);
        // The centring comes from the gravity in these FrameLayout params; the text's own gravity
        // only aligns lines inside the wrapped box.
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNetErrorClicked();
                }
            }
        });
    }

    public void setOnLoadFailedClickListener(OnLoadFailedClickListener listener) {
        this.listener = listener;
    }
}
