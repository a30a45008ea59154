package com.tl.commonlibrary.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tl.commonlibrary.R;

/**
 * A layer over a screen's content that shows its state: hidden while there is content, an
 * "empty" message when there is none. A tap on the message tells the retry listener.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        super(context);
        setBackgroundResource(R.color.state_view_bg);
        setClickable(true);
        TextView textView = new TextView(context);
        textView.setText(R.string.no_data);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onRetryClick();
                }
            }
        });
        setVisibility(GONE);
    }

    /**
     * Puts a hidden StateView over the activity's content.
     *
     * @param belowTitleBar leave the title bar (R.id.actionBar) uncovered
     */
    public static StateView create(Activity activity, boolean belowTitleBar) {
        StateView view = new StateView(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (belowTitleBar && activity.findViewById(R.id.actionBar) != null) {
            params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        }
        content.addView(view, params);
        return view;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }
}
