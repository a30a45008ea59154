/*
 * Builds a spinner above a centred message inside a frame that fills its parent; callers only
 * change the message.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A full-window "loading" overlay: a spinner and a message. It swallows touches, so the screen
 * under it cannot be used while it shows.
 */
public class LoadingView extends FrameLayout {

    private final TextView textView;

    public LoadingView(Context context) {
        super(context);
        // Fills the parent, so it covers everything under it.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A clickable view consumes the touches that reach it, so they do not fall through to
        // views underneath.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        box.addView(textView);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
