/*
 * Cycles through a list of texts on the main thread. A Runnable posted to a main-looper Handler
 * advances currentIndex, sets the next text and reposts itself after the still time. TextSwitcher
 * builds its two TextViews through makeView and plays the slide animations on each setText. The
 * scrolling flag records that scrolling is wanted, while the posted Runnable is the actual loop.
 * Attaching and detaching pause and resume the loop without clearing the flag, and a tap reports
 * currentIndex, the text last set.
 */
package com.tl.commonlibrary.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the texts one after another, each sliding in from below, staying for
 * the still time, then sliding out upwards. A tap tells the listener the position of the text
 * shown.
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<CharSequence> texts = new ArrayList<>();
    /**
     * The main looper makes the Runnable touch the views on the UI thread, whichever thread posts
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float textSize = 14;
    private int textColor = 0xff333333;
    private long stillTime = 3000;
    /**
     * -1 means no text has been shown yet; the first run moves it to 0.
     */
    private int currentIndex = -1;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends without reposting when scrolling is off or the list is empty. Filling
            // the list later does not restart it; startAutoScroll must be called again.
            if (!scrolling || texts.isEmpty()) {
                return;
            }
            // Wraps around: with 3 texts the index runs 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % texts.size();
            setText(texts.get(currentIndex));
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check skips taps before the first text appears and after setTextList
                // resets the index.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < texts.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is in pixels, matching setTextStyle. setFactory builds both views at once, so
        // they take the field values of that moment, and setTextStyle carries any later change to
        // them.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        return textView;
    }

    /** Duration in ms of the slide between two texts. */
    public void setAnimTime(long animDuration) {
        // The incoming text slides from one own height below into place, while the outgoing one
        // slides one height up. Both run for the same duration, 300 ms by default.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** How long in ms each text stays. */
    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /** Text size in pixels and text colour (a colour value). */
    public void setTextStyle(float size, int color) {
        this.textSize = size;
        this.textColor = color;
        // Both children already exist once setFactory has run, so they are updated here directly.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setTextList(List<SpannableString> list) {
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        // The visible text stays until the next run. A tap before that reports nothing, because
        // the index is -1.
        currentIndex = -1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startAutoScroll() {
        scrolling = true;
        // Removing first keeps a single loop. Without it, two calls would post two Runnables and
        // advance twice per still time.
        handler.removeCallbacks(nextRunnable);
        handler.post(nextRunnable);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(nextRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(nextRunnable);
            // Resumes at once if no text has been shown yet, and otherwise after a full still
            // time, so the text on screen gets its full stay.
            handler.postDelayed(nextRunnable, currentIndex < 0 ? 0 : stillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses without forgetting that it scrolls; attaching again resumes.
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }
}
